/*
 * Exposes video cropping to a Weex page in two ways. The first launches a crop activity configured
 * through intent extras and answers from its result. The second fills a CropParam and runs a crop
 * instance in the background. Both read string options from a JSON object and turn them into
 * output width and height, quality, codec, GOP and frame rate. When the output size must follow
 * the source, they read the width, height and rotation with MediaMetadataRetriever. On success
 * each grabs a frame of the output video, writes it as a JPEG cover and reports the cover path,
 * video path, size and duration.
 */
package com.quanovex.uni_videocrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;
import com.aliyun.snap.crop.AliyunVideoCropActivity;
import com.aliyun.svideo.base.Constants;
import com.aliyun.svideo.common.utils.DateTimeUtils;
import com.aliyun.svideo.sdk.external.struct.MediaType;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * Weex module with two entry points that both set the _jsCallback field. openCrop opens an
 * interactive crop screen and answers once from onActivityResult. videoToZip runs a background
 * crop that keeps the callback it was started with and streams several messages: code 1 for
 * progress, 0 for done, -3 for an error and 2 for a cancel.
 */
public class CropPlug extends WXSDKEngine.DestroyableModule {
	/**
	 * Shared by both entry points and overwritten by each openCrop and each accepted videoToZip.
	 * onActivityResult reads it when the result arrives, so it answers whichever callback was
	 * stored last; background jobs copy it in setVideoPath instead.
	 */
	private JSCallback _jsCallback;
	/**
	 * Set to true just before startCrop. It is cleared by onError, onComplete and
	 * onCancelComplete. While it is true, videoToZip rejects new jobs.
	 */
	private boolean isCropping;
    private static String TAG = "AliyunCropApi";
    private String[] filterList;
    /**
     * Current background crop instance. It stays null until the first accepted videoToZip, is
     * replaced in setVideoPath after the old one is disposed, and is used by cancel and destroy.
     */
    private AliyunICrop crop;

	/**
	 * Validates the url, derives the crop screen settings from the options and starts
	 * AliyunVideoCropActivity. The empty-url (-1) and missing-file (-2) errors are answered at
	 * once with string codes. Success comes back later through onActivityResult.
	 */
	@JSMethod(uiThread = true)
	public void openCrop(JSONObject options,JSCallback jSCallback) {
		_jsCallback=jSCallback;
        String url = options.getString("url");
        // Objects.toString turns a missing option into an empty string before toLowerCase, so
        // resolution, mode and quality never hit null and match case-insensitively.
        String resolution = java.util.Objects.toString(options.getString("resolution"), "").toLowerCase();
        String mode = java.util.Objects.toString(options.getString("mode"), "").toLowerCase();
        // The option is negated before it goes into the "showModeButton" extra, so a missing or
        // false option sends true.
        boolean showModeButton = !options.getBooleanValue("showModeButton");
        String quality = java.util.Objects.toString(options.getString("quality"), "").toLowerCase();
        String ratio = options.getString("ratio");
        String mintime = options.getString("mintime");
        String codecs = options.getString("codecs");
        String gop = options.getString("gop");
        String fps = options.getString("fps");

		JSONObject jsonObj = new JSONObject(); 
		if (TextUtils.isEmpty(url)) {
			jsonObj.put("code","-1");
			jsonObj.put("msg","url视频路径不能为空");
			jSCallback.invoke(jsonObj);
			return;
		}

		String path = url.replace("file://","");
		if (fileIsExists(path) == false) {
            jsonObj.put("code","-2");
			jsonObj.put("msg","视频文件不存在");
			jSCallback.invoke(jsonObj);
			return;
		}

        int resolution_int; //最终作为输出宽度
        int crop_mode_int;
        int crop_ratio_int;
        int outputHeight;
        int crop_quality_int = 1;
        int VideoMinTime_int = 2000;
        int crop_gop_int = 5; //关键帧间隔
        int crop_fps = 25; //帧率

        // Each known resolution yields a target width and a crop_mode_int, which is sent as the
        // "video_resolution" extra. An unrecognised value such as "2k" gives width 0 and mode 2.
        if (TextUtils.isEmpty(resolution)==false) {
            if (resolution.equals("360p")) {
                resolution_int = 360;
                crop_mode_int = 0;
            } else if (resolution.equals("480p")) {
                resolution_int = 480;
                crop_mode_int = 1;
            } else if (resolution.equals("720p")) {
                resolution_int = 720;
                crop_mode_int = 3;
            } else if (resolution.equals("1080p")) {
                resolution_int = 1080;
                crop_mode_int = 4;
            } else {
                resolution_int = 0;
                crop_mode_int = 2;
            }

            // With no ratio, the output size follows the source aspect. Example: a 1920x1080
            // landscape source at 720p gives 720x405, since div(1080,1920,8) is 0.5625 and
            // 0.5625*720 is 405. The same source stored with rotation "90" or "270" gives 720x1280.
            if (TextUtils.isEmpty(ratio)) {
                // The source is read here only when a resolution is given without a ratio.
                // Integer.valueOf needs numeric metadata and throws NumberFormatException
                // otherwise.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(path);
                String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                int videoHeight = Integer.valueOf(height);
                int videoWidth = Integer.valueOf(width);
                String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // 判断是否为竖版视频
                Log.i("MediaMetadataRetriever","==99====outputWidth_num=="+videoHeight+"=="+videoWidth);
                // A rotation of "90" or "270" swaps the axes. Any other value uses the stored
                // width and height as they are.
                if ("90".equals(rotation) || "270".equals(rotation)){
                    // Rotated source: videoHeight here is the displayed width. A source stored as
                    // 1280x720 with rotation "90" at 480p gives 480x853, since div(1280,720,8) is
                    // 1.77777778 and 1.77777778*480 truncates to 853. If that height is not above
                    // the target, the displayed size is kept as it is.
                    if (videoHeight > resolution_int) {
                        videoWidth = (int) (div(videoWidth,videoHeight,8) * resolution_int);
                    } else {
                        resolution_int = videoHeight;
                    }
                    Log.i("MediaMetadataRetriever","==55=====outputHeight=="+videoWidth+"=="+resolution_int);
                    outputHeight = videoWidth;
                }else{
                    // The stored height is compared against the target width. A 640x360 source at
                    // 480p fails 360>480, so the output stays 640x360 rather than being scaled to
                    // a width of 480.
                    if (videoHeight > resolution_int) {
                        videoHeight = (int) (div(videoHeight,videoWidth,8) * resolution_int);
                        videoWidth = resolution_int;
                    }
                    Log.i("MediaMetadataRetriever","==44=====outputHeight=="+videoHeight+"=="+videoWidth);
                    outputHeight = videoHeight;
                    resolution_int = videoWidth;
                }

                Log.i("MediaMetadataRetriever","==22=====outputHeight=="+outputHeight+"=="+resolution_int);
                // Ratio code 2 is sent even though the size follows the source. The ratio block
                // below cannot change it because ratio is empty on this path.
                crop_ratio_int = 2;
            } else {
                // With an explicit ratio, outputHeight is sent as 0 and the ratio code is set by
                // the ratio block further down.
                crop_ratio_int = 0;
                outputHeight = 0;
            }
        }else{
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            int videoHeight = Integer.valueOf(height);
            int videoWidth = Integer.valueOf(width);

            String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // With no resolution, the displayed source size is used, with width and height swapped
            // for rotation "90" or "270".
            if ("90".equals(rotation) || "270".equals(rotation)){
                resolution_int = videoHeight;
                outputHeight = videoWidth;
            }else{
                resolution_int = videoWidth;
                outputHeight = videoHeight;
            }
            crop_mode_int = 2;
            crop_ratio_int = 0; //假如分辨率为空则直接使用源视频分辨率
        }
        Log.i("MediaMetadataRetriever","==00=====outputHeight=="+outputHeight+"=="+resolution_int);

        // Maps "hd" to 2, "ssd" to 3 and "ld" to 0. Anything else, including an absent value,
        // stays 1, which becomes VideoQuality.SD in the intent.
        if (TextUtils.isEmpty(quality)==false) {
            if (quality.equals("hd")) {
                crop_quality_int = 2;
            } else if (quality.equals("ssd")) {
                crop_quality_int = 3;
            } else if (quality.equals("ld")) {
                crop_quality_int = 0;
            } else {
                crop_quality_int = 1;
            }
        }

        // "1/1" gives code 1 and "9/16" gives code 2. Any other non-empty ratio keeps the code set
        // above: 0 when a resolution was given, and also 0 on the no-resolution path.
        if (TextUtils.isEmpty(ratio)==false) {
            if (ratio.equals("1/1")) {
                crop_ratio_int = 1;
            }else if(ratio.equals("9/16")){
                crop_ratio_int = 2;
            }
        }
        
        // Defaults to 2000, is sent as "min_crop_duration", and must parse as a decimal integer.
        if (TextUtils.isEmpty(mintime)==false) {
            VideoMinTime_int = Integer.parseInt(mintime);
        }

        VideoCodecs videoCodecs = VideoCodecs.H264_HARDWARE;
        // Codec 2 selects FFmpeg software encoding and 3 selects OpenH264. Any other number keeps
        // hardware H.264, and a non-numeric string throws from parseInt.
        if (TextUtils.isEmpty(codecs)==false) {
            if(Integer.parseInt(codecs) == 2) videoCodecs = VideoCodecs.H264_SOFT_FFMPEG;
            else if(Integer.parseInt(codecs) == 3) videoCodecs = VideoCodecs.H264_SOFT_OPENH264;
        }

        if (TextUtils.isEmpty(gop)==false) {
            crop_gop_int = Integer.parseInt(gop);
        }

        if (TextUtils.isEmpty(fps)==false) {
            crop_fps = Integer.parseInt(fps);
        }

        Intent intent = new Intent(mWXSDKInstance.getContext(), AliyunVideoCropActivity.class);
        intent.putExtra("video_path", path);
        intent.putExtra("video_resolution", crop_mode_int);
        // The display mode defaults to SCALE here and switches to FILL only for mode "fill".
        // videoToZip uses the opposite default.
        intent.putExtra("crop_mode", VideoDisplayMode.SCALE);
        if (TextUtils.isEmpty(mode)==false) {
            if(mode.equals("fill")) intent.putExtra("crop_mode", VideoDisplayMode.FILL);
        }
        intent.putExtra("video_quality", VideoQuality.SD);
        if (crop_quality_int==2) intent.putExtra("video_quality", VideoQuality.HD);
        if (crop_quality_int==3) intent.putExtra("video_quality", VideoQuality.SSD);
        if (crop_quality_int==0) intent.putExtra("video_quality", VideoQuality.LD);
        intent.putExtra("video_gop", crop_gop_int);
        intent.putExtra("video_framerate", crop_fps);
        intent.putExtra("video_ratio", crop_ratio_int);
        intent.putExtra("min_crop_duration", VideoMinTime_int);
        intent.putExtra("showModeButton", showModeButton);
        intent.putExtra("action", 0);
        intent.putExtra("video_codec", videoCodecs);
        intent.putExtra("crop_use_gpu",false);
        intent.putExtra("outputHeight",outputHeight);
        intent.putExtra("outputWidth",resolution_int);
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, 1000);
	}

    /**
     * Any exception, such as the NullPointerException that File throws for a null path, is treated
     * as "does not exist". Only existence is checked, not whether the path is a readable file.
     */
    public boolean fileIsExists(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {

            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK with data answers the callback. A cancelled screen or another result
        // code sends nothing back to the page.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String outputPath = data.getExtras().getString("crop_path");
                File videoFile = new File(outputPath);
                // The cover is a frame from the cropped output, not from the source video.
                Bitmap userCover = getVideoThumb(outputPath);
                String coverPath = saveImage(userCover);
                // saveImage always writes the same file name, so the timestamp query makes each
                // returned cover path string differ.
                coverPath += "?t=" + System.currentTimeMillis();
                String duration = data.getExtras().getString("duration");
                JSONObject res = new JSONObject();
                res.put("code",0);
                res.put("msg","裁剪视频成功");
                res.put("image",coverPath);
                res.put("mp4",outputPath);
                res.put("size",videoFile.length());
                // Integer division truncates the "duration" extra, so 5400 is reported as "5". A
                // missing extra makes parseInt throw.
                res.put("duration",""+(Integer.parseInt(duration)/1000));
                _jsCallback.invoke(res);
                Log.i("DestroyableModule","====mEndTime ======");
            }
        }
    }

    /**
     * 获取指定文件的大小
     * @param file 文件
     * @return 大小
     * @throws Exception 如果读取文件失败
     */
    public static long getFileSize(File file) throws Exception {
        // Returns 0 for a null or missing file. Otherwise it returns the byte size reported by the
        // file channel, and any I/O failure propagates to the caller.
        long size = 0;
        if (file == null) {
            return 0;
        }
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            size = fis.getChannel().size();
            fis.close();
        }
        return size;
    }

    /**
     * Opens the video and returns the frame MediaMetadataRetriever picks from getFrameAtTime with
     * no time argument. The retriever is released before returning, and release failures are only
     * printed.
     */
    public Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        Bitmap frame = media.getFrameAtTime();
        try {
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return frame;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to one fixed file under external storage, so each
     * call overwrites the previous cover. I/O errors are printed and the path is still returned.
     */
    public String saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "CropImage");
        if (!appDir.exists()) {
            // mkdir creates only this last directory level and its result is not checked.
            appDir.mkdir();
        }
        File file = new File(appDir, "imagevideoCropImage.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    @JSMethod(uiThread = true)
    public void cancel() {
        // Does nothing before the first videoToZip. isCropping is cleared by onCancelComplete, so
        // a new job waits until the cancel has completed.
        if (crop != null) {
            crop.cancel();

        }
    }

    /**
     * Starts a background crop of the whole video with no user interaction. A busy module answers
     * -4, an empty url -1 and a missing file -2, each once and with string codes. Progress and
     * results then flow through setVideoPath's callbacks.
     */
    @JSMethod(uiThread = true)
    public void videoToZip(JSONObject options,JSCallback jSCallback) {
        String path = options.getString("url");
        JSONObject res = new JSONObject();
        // This check runs before _jsCallback is replaced, so a rejected call leaves the running
        // job's callback in place.
        if (isCropping) {
            res.put("code","-4");
            res.put("msg","视频正在处理中,请稍等或取消后再操作");
            jSCallback.invoke(res);
            return;
        }
        _jsCallback = jSCallback;
		if (TextUtils.isEmpty(path)) {
            res.put("code","-1");
			res.put("msg","url视频路径不能为空");
			jSCallback.invoke(res);
			return;
		}


		path = path.replace("file://","");

		Log.i("fileIsExists=",path);


		if (fileIsExists(path) == false) {
            res.put("code","-2");
			res.put("msg","视频文件不存在");
			jSCallback.invoke(res);
			return;
		}

        String resolution = options.getString("resolution");
        String crop_mode = options.getString("mode");
        String quality = options.getString("quality");
        String ratio = options.getString("ratio");
        String codecs = options.getString("codecs");
        String gop = options.getString("gop");
        String fps = options.getString("fps");
        int outputWidth = 0;
        int outputHeight = 0;

        // Missing options are turned into "" because a Java switch on a null String throws a
        // NullPointerException.
        if (TextUtils.isEmpty(resolution)) resolution = "";
        // Each known resolution sets the width, and its nested ratio switch sets the height from a
        // fixed table; 720p with "9/16" gives 720x1280. An unknown resolution leaves both at 0,
        // and an unknown ratio leaves the height at 0.
        switch(resolution) {
            case "360p":
                outputWidth = 360;
                if (TextUtils.isEmpty(ratio)) ratio = "";
                switch(ratio) {
                    case "1/1": outputHeight=360;
                    break;
                    case "3/4": outputHeight=480;
                    break;
                    case "9/16": outputHeight=640;
                }
            break;
            case "480p":
                outputWidth = 480;
                if (TextUtils.isEmpty(ratio)) ratio = "";
                switch(ratio) {
                    case "1/1": outputHeight=480;
                    break;
                    case "3/4": outputHeight=640;
                    break;
                    case "9/16": outputHeight=848;
                }
            break;
            case "540p":
                outputWidth = 540;
                if (TextUtils.isEmpty(ratio)) ratio = "";
                switch(ratio) {
                    case "1/1": outputHeight=540;
                    break;
                    case "3/4": outputHeight=720;
                    break;
                    case "9/16": outputHeight=960;
                }
            break;
            case "720p":
                outputWidth = 720;
                if (TextUtils.isEmpty(ratio)) ratio = "";
                switch(ratio) {
                    case "1/1": outputHeight=720;
                    break;
                    case "3/4": outputHeight=960;
                    break;
                    case "9/16": outputHeight=1280;
                }
            break;
            case "1080p":
                outputWidth = 1080;
                if (TextUtils.isEmpty(ratio)) ratio = "";
                switch(ratio) {
                    case "1/1": outputHeight=1080;
                    break;
                    case "3/4": outputHeight=1440;
                    break;
                    case "9/16": outputHeight=1920;
                }
        }
        
        // Quality defaults to HD. An unrecognised value keeps HD.
        if (TextUtils.isEmpty(quality)) quality = "";
        VideoQuality crop_quality = VideoQuality.HD;
        switch(quality) {
            case "ld": crop_quality = VideoQuality.LD;
            break;
            case "sd": crop_quality = VideoQuality.SD;
            break;
            case "ssd": crop_quality = VideoQuality.SSD;
            break;
            case "hd": crop_quality = VideoQuality.HD;
        }

        // Display mode defaults to FILL here and becomes SCALE only for mode "scale".
        VideoDisplayMode videoDisplayMode = VideoDisplayMode.FILL;
        if (TextUtils.isEmpty(crop_mode)==false) {
            if(crop_mode.equals("scale")) videoDisplayMode = VideoDisplayMode.SCALE;
        }

        // Same mapping as openCrop: 1 or any other number keeps hardware encoding, 2 selects
        // FFmpeg and 3 selects OpenH264. A non-numeric string throws from parseInt.
        VideoCodecs videoCodecs = VideoCodecs.H264_HARDWARE;
        if (TextUtils.isEmpty(codecs)==false) {
            if(Integer.parseInt(codecs) == 1) videoCodecs = VideoCodecs.H264_HARDWARE;
            if(Integer.parseInt(codecs) == 2) videoCodecs = VideoCodecs.H264_SOFT_FFMPEG;
            if(Integer.parseInt(codecs) == 3) videoCodecs = VideoCodecs.H264_SOFT_OPENH264;
        }

        int crop_gop_int = 5; //关键帧间隔
        if (TextUtils.isEmpty(gop)==false) {
            crop_gop_int = Integer.parseInt(gop);
        }

        int crop_fps = 25; //帧率
        if (TextUtils.isEmpty(fps)==false) {
            crop_fps = Integer.parseInt(fps);
        }

        //没有分辨率时直接使用源视频尺寸
        if (TextUtils.isEmpty(resolution)) {
            // With no resolution, the output takes the displayed source size; rotation "90" or
            // "270" swaps width and height. Any ratio given is ignored, because the ratio switches
            // above were never reached.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            int videoHeight = Integer.valueOf(height);
            int videoWidth = Integer.valueOf(width);
            String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if ("90".equals(rotation) || "270".equals(rotation)){
                outputWidth = videoHeight;
                outputHeight = videoWidth;
            }else{
                outputWidth = videoWidth;
                outputHeight = videoHeight;
            }
        }


        //有分辨率但没有比例的情况下按源视频比例缩放
        if (TextUtils.isEmpty(ratio) && !TextUtils.isEmpty(resolution)) {
            // Same aspect scaling as openCrop, but written straight into outputWidth and
            // outputHeight. A 1920x1080 landscape source at 720p gives 720x405. A 640x360 source
            // at 720p fails 360>720 and keeps 640x360.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            int videoHeight = Integer.valueOf(height);
            int videoWidth = Integer.valueOf(width);
            String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // 判断是否为竖版视频
            if ("90".equals(rotation) || "270".equals(rotation)){
                if (videoHeight > outputWidth) {
                    outputHeight = (int) (div(videoWidth,videoHeight,8) * outputWidth);
                } else {
                    outputWidth = videoHeight;
                    outputHeight = videoWidth;
                }
            }else{
                if (videoHeight > outputWidth) {
                    outputHeight = (int) (div(videoHeight,videoWidth,8) * outputWidth);
                } else {
                    outputWidth = videoWidth;
                    outputHeight = videoHeight;
                }
            }

        }

        //裁剪输出地址
        String outPutPath = Constants.SDCardConstants.OUTPUT_PATH_DIR + DateTimeUtils
                .getDateTimeFromMillisecond(System.currentTimeMillis()) + "-crop.mp4";

        // Start time 0 with no end set on this object. The output path is built from the SDK
        // output directory plus a timestamp.
        CropParam cropParam =  new CropParam();
        cropParam.setOutputPath(outPutPath); // 视频最终输出路径
        cropParam.setInputPath(path); // 原视频src
        cropParam.setOutputWidth(outputWidth); // 输出宽度
        cropParam.setOutputHeight(outputHeight); // 输出高度
        cropParam.setStartTime(0L); // 裁剪起始时间
        cropParam.setScaleMode(videoDisplayMode);
        cropParam.setMediaType(MediaType.ANY_VIDEO_TYPE);
        cropParam.setGop(crop_gop_int);
        cropParam.setQuality(crop_quality);
        cropParam.setVideoCodec(videoCodecs);
        cropParam.setFillColor(Color.BLACK);
        cropParam.setCrf(0);
        cropParam.setFrameRate(crop_fps);
        // The output path is passed separately because the completion callback uses it for the
        // media scan, the cover and the file size.
        setVideoPath(cropParam,outPutPath);
	}

    /**
     * Divides through BigDecimal built from Double.toString, so the quotient is computed from the
     * decimal text of each double. It rounds half up to scale digits, so div(1080,1920,8) is
     * 0.5625. A negative scale throws IllegalArgumentException, and a zero divisor makes
     * BigDecimal.divide throw ArithmeticException.
     */
    public static double div(double v1,double v2,int scale){
        if(scale<0){
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2,scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Runs one background crop from the prepared parameters. The callbacks may send many messages
     * to one callback: code 1 with progress, then -3, 2, or a final progress 100 followed by code
     * 0 with the output details.
     */
    public void setVideoPath(CropParam cropParam,String path) {
        // Each job's callbacks keep the callback captured here, so a later openCrop that
        // overwrites _jsCallback does not redirect this job's messages.
        JSCallback jsCallback = _jsCallback;
        // 创建裁剪实例。
        if (crop != null) {
            // The previous instance is disposed before a new one is created, so only one crop
            // instance is held at a time.
            crop.dispose();
        }
        crop = AliyunCropCreator.createCropInstance(mWXSDKInstance.getContext());
        crop.setCropParam(cropParam);


        // Set before the listener is registered and the crop started, so a videoToZip arriving in
        // between is already rejected with -4.
        isCropping = true;
        // 注册裁剪监听器
        crop.setCropCallback(new CropCallback() {
            // invokeAndKeepAlive keeps the Weex callback usable after each message, which a
            // one-shot invoke would not.
            @Override
            public void onProgress(int progress) {
                Log.i(TAG, "裁剪进度回调====" + progress);
                JSONObject res = new JSONObject();
                res.put("code",1);
                res.put("progress",progress);
                res.put("msg","视频处理进度百分比");
                jsCallback.invokeAndKeepAlive(res);
            }

            @Override
            public void onError(int errorCode) {
                Log.i(TAG, "裁剪错误回调====" + errorCode);
                // Cleared before answering, so the page may start a new job as soon as it gets -3.
                isCropping = false;
                JSONObject res = new JSONObject();
                res.put("code",-3);
                res.put("errorCode",errorCode);
                res.put("msg","视频处理错误");
                jsCallback.invokeAndKeepAlive(res);
            }

            // The flag is cleared first, then a final progress 100 is sent, then the result with
            // code 0. A page that stops listening at progress 100 misses the output details.
            @Override
            public void onComplete(long duration) {
                Log.i(TAG, "裁剪完成回调====" + duration);
                isCropping = false;

                JSONObject res = new JSONObject();
                res.put("code",1);
                res.put("progress",100);
                res.put("msg","视频处理进度百分比");
                jsCallback.invokeAndKeepAlive(res);


                // 刷新媒体库
                File videoFile = new File(path);
                // Adds the finished MP4 to the media store with no completion listener, so the
                // result below does not wait for the scan.
                MediaScannerConnection.scanFile(mWXSDKInstance.getContext(), new String[]{path}, new String[]{"video/mp4"}, null);
                Bitmap userCover = getVideoThumb(path);
                String coverPath = saveImage(userCover);
                // The cover goes to the same fixed file openCrop uses, with a timestamp query
                // appended.
                coverPath += "?t=" + System.currentTimeMillis();

                JSONObject res2 = new JSONObject();
                res2.put("code",0);
                res2.put("msg","视频处理完成");
                res2.put("image",coverPath);
                res2.put("mp4",path);
                // Integer division truncates the callback's duration, so 5400000 is reported as
                // "5".
                res2.put("duration",String.valueOf(duration/1000000));
                res2.put("size",videoFile.length());
                jsCallback.invokeAndKeepAlive(res2);

            }

            // Sent after a cancel requested through cancel(). It also clears isCropping so a new
            // job can start.
            @Override
            public void onCancelComplete() {
                isCropping = false;
                Log.i(TAG, "取消裁剪成功====");

                JSONObject res = new JSONObject();
                res.put("code",2);
                res.put("msg","取消成功");
                jsCallback.invokeAndKeepAlive(res);
            }
        });
        // 执行裁剪。
        crop.startCrop();
    }

    /**
     * Disposes the crop instance when the Weex module is torn down. The crop and isCropping fields
     * keep their values.
     */
    @Override
    public void destroy() {
        if (crop != null) {
            crop.dispose();
        }
    }

}

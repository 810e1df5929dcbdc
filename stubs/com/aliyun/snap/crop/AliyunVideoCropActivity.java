// Stand-in for the video SDK's crop screen: one button. A tap crops the whole video through the crop engine
// stand-in with the settings in the extras and finishes with RESULT_OK, crop_path and duration (ms). Back
// finishes with RESULT_CANCELED, as any screen does.
package com.aliyun.snap.crop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;
import com.aliyun.svideo.base.Constants;
import com.aliyun.svideo.common.utils.DateTimeUtils;
import com.aliyun.svideo.sdk.external.struct.MediaType;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

/**
 * Missing size extras give 0, missing gop 5, frame rate 25. The duration goes back as text in
 * whole milliseconds, so 12,345,678 µs becomes "12345". onError finishes without setResult, so the
 * caller gets RESULT_CANCELED. Each tap starts another crop with a fresh output name.
 */
public class AliyunVideoCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("Crop");
        button.setOnClickListener(v -> crop());
        setContentView(button);
    }

    private void crop() {
        Intent extras = getIntent();
        String outputPath = Constants.SDCardConstants.OUTPUT_PATH_DIR
                + DateTimeUtils.getDateTimeFromMillisecond(System.currentTimeMillis()) + "-crop.mp4";
        CropParam param = new CropParam();
        param.setInputPath(extras.getStringExtra("video_path"));
        param.setOutputPath(outputPath);
        param.setOutputWidth(extras.getIntExtra("outputWidth", 0));
        param.setOutputHeight(extras.getIntExtra("outputHeight", 0));
        param.setScaleMode((VideoDisplayMode) extras.getSerializableExtra("crop_mode"));
        param.setMediaType(MediaType.ANY_VIDEO_TYPE);
        param.setQuality((VideoQuality) extras.getSerializableExtra("video_quality"));
        param.setVideoCodec((VideoCodecs) extras.getSerializableExtra("video_codec"));
        param.setGop(extras.getIntExtra("video_gop", 5));
        param.setFrameRate(extras.getIntExtra("video_framerate", 25));
        AliyunICrop crop = AliyunCropCreator.createCropInstance(this);
        crop.setCropParam(param);
        crop.setCropCallback(new CropCallback() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onError(int code) {
                finish();
            }

            @Override
            public void onComplete(long durationUs) {
                setResult(RESULT_OK, new Intent().putExtra("crop_path", outputPath)
                        .putExtra("duration", String.valueOf(durationUs / 1000)));
                finish();
            }

            @Override
            public void onCancelComplete() {
            }
        });
        crop.startCrop();
    }
}

// Stand-in for the video SDK's crop settings: what CropPlug sets, the two paths the crop stand-in reads, and a
// one-line text of all of them for its log.
package com.aliyun.crop.struct;

import com.aliyun.svideo.sdk.external.struct.MediaType;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

public class CropParam {
    private String outputPath;
    private String inputPath;
    private int outputWidth;
    private int outputHeight;
    private long startTime;
    private VideoDisplayMode scaleMode;
    private MediaType mediaType;
    private int gop;
    private VideoQuality quality;
    private VideoCodecs videoCodec;
    private int fillColor;
    private int crf;
    private int frameRate;

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getInputPath() {
        return inputPath;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setScaleMode(VideoDisplayMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setGop(int gop) {
        this.gop = gop;
    }

    public void setQuality(VideoQuality quality) {
        this.quality = quality;
    }

    public void setVideoCodec(VideoCodecs videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setCrf(int crf) {
        this.crf = crf;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    @Override
    public String toString() {
        return "inputPath=" + inputPath + " outputPath=" + outputPath + " outputWidth=" + outputWidth
                + " outputHeight=" + outputHeight + " startTime=" + startTime + " scaleMode=" + scaleMode
                + " mediaType=" + mediaType + " gop=" + gop + " quality=" + quality + " videoCodec=" + videoCodec
                + " fillColor=" + fillColor + " crf=" + crf + " frameRate=" + frameRate;
    }
}

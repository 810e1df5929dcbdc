// Stand-in for the video SDK's encoder choices.
package com.aliyun.svideo.sdk.external.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE, H264_SOFT_FFMPEG, H264_SOFT_OPENH264
}

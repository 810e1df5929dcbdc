// Stand-in for the video SDK's display mode: SCALE fits the picture in the frame, FILL fills the frame.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode {
    SCALE, FILL
}

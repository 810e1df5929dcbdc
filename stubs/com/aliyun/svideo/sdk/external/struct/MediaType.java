// Stand-in for the video SDK's input media type.
package com.aliyun.svideo.sdk.external.struct;

public enum MediaType {
    ANY_VIDEO_TYPE
}

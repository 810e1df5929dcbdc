// Stand-in for the video SDK's crop listener.
package com.aliyun.crop.supply;

public interface CropCallback {
    void onProgress(int percent);

    void onError(int code);

    void onComplete(long durationUs);

    void onCancelComplete();
}

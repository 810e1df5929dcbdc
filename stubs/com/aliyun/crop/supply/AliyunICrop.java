// Stand-in for the video SDK's crop job.
package com.aliyun.crop.supply;

import com.aliyun.crop.struct.CropParam;

public interface AliyunICrop {
    void setCropParam(CropParam param);

    void setCropCallback(CropCallback callback);

    void startCrop();

    void cancel();

    void dispose();
}

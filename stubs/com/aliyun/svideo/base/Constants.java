// Stand-in for the video SDK's constants: the folder, under external storage, that crops are written to.
package com.aliyun.svideo.base;

import android.os.Environment;

import java.io.File;

public class Constants {
    public static class SDCardConstants {
        public static final String OUTPUT_PATH_DIR =
                new File(Environment.getExternalStorageDirectory(), "AliyunCrop").getPath() + File.separator;
    }
}

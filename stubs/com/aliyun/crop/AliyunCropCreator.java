// Stand-in for the video SDK's crop engine, which can't be had here. Its crop logs its settings, copies the
// input to the output path as it is (no re-encoding), and reports progress and the input's duration through
// the main looper, after startCrop has returned, as the engine's own reports arrive.
package com.aliyun.crop;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AliyunCropCreator {
    /** The error code reported for an input that can't be copied. */
    private static final int ERROR_COPY = -1;

    public static AliyunICrop createCropInstance(Context context) {
        return new AliyunICrop() {
            private final Handler handler = new Handler(Looper.getMainLooper());
            private CropParam param;
            private CropCallback callback;

            @Override
            public void setCropParam(CropParam param) {
                this.param = param;
            }

            @Override
            public void setCropCallback(CropCallback callback) {
                this.callback = callback;
            }

            @Override
            public void startCrop() {
                Log.i("AliyunCrop", "startCrop " + param);
                File output = new File(param.getOutputPath());
                try (InputStream input = new FileInputStream(param.getInputPath())) {
                    output.getParentFile().mkdirs();
                    Files.copy(input, output.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    Log.e("AliyunCrop", "can't copy " + param.getInputPath(), e);
                    handler.post(() -> callback.onError(ERROR_COPY));
                    return;
                }
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(param.getInputPath());
                long durationUs = Long.parseLong(
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                for (int percent = 25; percent < 100; percent += 25) {
                    final int step = percent;
                    handler.post(() -> callback.onProgress(step));
                }
                handler.post(() -> callback.onComplete(durationUs));
            }

            @Override
            public void cancel() {
                handler.removeCallbacksAndMessages(null);
                new File(param.getOutputPath()).delete();
                handler.post(() -> callback.onCancelComplete());
            }

            @Override
            public void dispose() {
                handler.removeCallbacksAndMessages(null);
            }
        };
    }
}

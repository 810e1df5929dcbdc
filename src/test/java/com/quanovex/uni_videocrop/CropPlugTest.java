/*
 * Tests CropPlug under Robolectric with a fresh host Activity and plug for each test. Each fake
 * video is a real file, plus metadata and a frame registered with the shadow retriever. videoToZip
 * and openCrop are called with a callback that records every reply in messages. Crop reports
 * arrive only through the main looper, so nothing is seen until runLooper. codes() flattens the
 * replies for comparison, and engineLog() reads back the settings the crop engine logged. The
 * openCrop tests drive the crop screen themselves and pass its result to onActivityResult.
 */
package com.quanovex.uni_videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.snap.crop.AliyunVideoCropActivity;
import com.aliyun.svideo.base.Constants;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CropPlugTest {
    private Activity host;
    private CropPlug plug;
    /**
     * Every reply lands here in arrival order; tests clear it between scenarios.
     */
    private final List<JSONObject> messages = new ArrayList<>();
    /**
     * Field initializers run in declaration order, so messages already exists when it is captured
     * here.
     */
    private final JSCallback callback = into(messages);

    /**
     * Each reply is cast to JSONObject, so a reply of any other type fails with
     * ClassCastException; both reply kinds are recorded alike.
     */
    private static JSCallback into(List<JSONObject> messages) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                messages.add((JSONObject) data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                messages.add((JSONObject) data);
            }
        };
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        plug = new CropPlug();
        plug.mWXSDKInstance = new WXSDKInstance(host);
    }

    /** A 1920x1080 file of 12.5 s with a first frame, as a phone would read it. */
    private String video(String rotation) throws IOException {
        // A real file is needed because a missing path is answered with -2 and the engine copies
        // the file's bytes. 4096 zero bytes suffice because nothing decodes them.
        File file = File.createTempFile("input", ".mp4", host.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        String path = file.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "12500");
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        return path;
    }

    /**
     * Takes key/value pairs in turn; an odd count throws ArrayIndexOutOfBoundsException at the
     * last key.
     */
    private static JSONObject options(String... pairs) {
        JSONObject options = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            options.put(pairs[i], pairs[i + 1]);
        }
        return options;
    }

    /** Teaches the crops written so far their first frame, then lets the posted reports arrive. */
    private void runLooper() {
        // The folder is listed on every call, so crops from earlier scenarios in the same test get
        // a frame again; listFiles gives null when the folder is absent.
        File[] outputs = new File(Constants.SDCardConstants.OUTPUT_PATH_DIR).listFiles();
        for (int i = 0; outputs != null && i < outputs.length; i++) {
            ShadowMediaMetadataRetriever.addFrame(outputs[i].getPath(), 1, Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888));
        }
        // Runs every task posted to the main looper, including tasks posted by those tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the newest AliyunCrop log message, either the "startCrop ..." settings line or the
     * copy error. It throws IndexOutOfBoundsException if nothing was logged.
     */
    private static String engineLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AliyunCrop");
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * For example, four progress replies with code 1 and a final success give "1:25 1:50 1:75
     * 1:100 0".
     */
    private String codes() {
        StringBuilder codes = new StringBuilder();
        for (JSONObject message : messages) {
            codes.append(message.getString("code")).append(message.containsKey("progress") ? ":" + message.get("progress") : "").append(' ');
        }
        return codes.toString().trim();
    }

    /**
     * Checks a success reply: mp4 names an existing file whose length equals size, and the 12500
     * ms video reports duration "12", whole seconds. A trailing "?t=digits" is stripped from image
     * before checking for a non-empty .jpg.
     */
    private static void assertResult(JSONObject result) {
        File mp4 = new File(result.getString("mp4"));
        assertTrue(mp4.isFile());
        assertEquals(mp4.length(), result.getLongValue("size"));
        assertEquals("12", result.getString("duration"));
        File image = new File(result.getString("image").replaceFirst("\\?t=\\d+$", ""));
        assertTrue(image.getName().endsWith(".jpg") && image.length() > 0);
    }

    @Test
    public void videoToZipReportsProgressThenTheCrop() throws IOException {
        plug.videoToZip(options("url", "file://" + video("0"), "resolution", "720p"), callback);
        // Nothing is answered synchronously; every reply waits for the looper.
        assertTrue(messages.isEmpty());
        runLooper();
        assertEquals("1:25 1:50 1:75 1:100 0", codes());
        assertResult(messages.get(4));
        // 720p on an unrotated 1920x1080 video gives 720 wide and 1080*720/1920 = 405 high.
        assertTrue(engineLog(), engineLog().contains("outputWidth=720 outputHeight=405"));
        // Without mode or quality options, videoToZip crops with FILL and HD, while openCrop's
        // defaults are SCALE and SD.
        assertTrue(engineLog().contains("scaleMode=FILL") && engineLog().contains("quality=HD"));
    }

    /**
     * Returns "WxH" taken from the logged settings. If the log line lacks them, replaceFirst
     * leaves the whole message, so the failing assertion shows it.
     */
    private String askedSize(String rotation, String... pairs) throws IOException {
        JSONObject options = options(pairs);
        options.put("url", video(rotation));
        plug.videoToZip(options, callback);
        runLooper();
        return engineLog().replaceFirst(".*outputWidth=(\\d+) outputHeight=(\\d+).*", "$1x$2");
    }

    @Test
    public void videoToZipWorksOutTheOutputSize() throws IOException {
        // 480p at 9/16 is expected to give 848 high, not the 853.3 that 480*16/9 gives.
        assertEquals("480x848", askedSize("0", "resolution", "480p", "ratio", "9/16"));
        // A rotation of 90 or 270 swaps the sides to 1080x1920, so 720 wide gives 1920*720/1080 =
        // 1280 high.
        assertEquals("720x1280", askedSize("90", "resolution", "720p"));
        assertEquals("720x1280", askedSize("270", "resolution", "720p"));
        // With no resolution the source size is kept, with its sides swapped for 270.
        assertEquals("1920x1080", askedSize("0"));
        assertEquals("1080x1920", askedSize("270"));
    }

    @Test
    public void videoToZipRejectsBadInputAndASecondJob() throws IOException {
        List<JSONObject> second = new ArrayList<>();
        plug.videoToZip(options("url", ""), callback);
        plug.videoToZip(options("url", "/no/such.mp4"), callback);
        // An empty url gives -1 and a missing file -2, both answered straight away without the
        // looper.
        assertEquals("-1 -2", codes());
        messages.clear();
        plug.videoToZip(options("url", video("0")), callback);
        plug.videoToZip(options("url", video("0")), into(second));
        runLooper();
        // A second job started while one is running is refused once with -4, and the running job's
        // replies are unaffected.
        assertEquals("-4", second.get(0).getString("code"));
        assertEquals(1, second.size());
        assertEquals("1:25 1:50 1:75 1:100 0", codes());
        messages.clear();
        // A directory passes the existence check, but opening it for the copy fails, so the
        // engine's error reaches the callback as -3.
        plug.videoToZip(options("url", host.getCacheDir().getPath(), "resolution", "720p", "ratio", "1/1"), callback);
        runLooper();
        assertEquals("-3", codes());
    }

    @Test
    public void cancelAndDestroyStopTheRunningJob() throws IOException {
        // With no job running, cancel must neither throw nor reply.
        plug.cancel();
        plug.videoToZip(options("url", video("0")), callback);
        plug.cancel();
        runLooper();
        // Cancelling right after the start drops the posted progress, leaving only code 2 from the
        // cancel-complete report.
        assertEquals("2", codes());
        messages.clear();
        plug.videoToZip(options("url", video("0")), callback);
        // destroy drops the pending reports, and nothing is answered afterwards.
        plug.destroy();
        runLooper();
        assertTrue(messages.isEmpty());
    }

    private Intent openedScreen(String rotation, String... pairs) throws IOException {
        JSONObject options = options(pairs);
        options.put("url", video(rotation));
        plug.openCrop(options, callback);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The screen is expected under request code 1000, which onActivityResult must be given
        // back.
        assertEquals(1000, started.requestCode);
        assertEquals(AliyunVideoCropActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    private static String size(Intent screen) {
        // -1 marks an extra that was never set.
        return screen.getIntExtra("outputWidth", -1) + "x" + screen.getIntExtra("outputHeight", -1);
    }

    @Test
    public void openCropOpensTheScreenWithTheWorkedOutSettings() throws IOException {
        // The upper-case "720P" is accepted like "720p".
        Intent screen = openedScreen("0", "resolution", "720P");
        assertEquals("720x405", size(screen));
        // The screen gets resolution and ratio as integers: 2 without a ratio option, 1 for 1/1.
        assertEquals(3, screen.getIntExtra("video_resolution", -1));
        assertEquals(2, screen.getIntExtra("video_ratio", -1));
        assertEquals(VideoQuality.SD, screen.getSerializableExtra("video_quality"));
        assertEquals(VideoDisplayMode.SCALE, screen.getSerializableExtra("crop_mode"));
        assertTrue(screen.getBooleanExtra("showModeButton", false));
        screen = openedScreen("0", "resolution", "720p", "ratio", "1/1", "mode", "fill", "quality", "hd");
        assertEquals(1, screen.getIntExtra("video_ratio", -1));
        // With ratio 1/1 only the width is set and the height extra is 0.
        assertEquals("720x0", size(screen));
        assertEquals(VideoQuality.HD, screen.getSerializableExtra("video_quality"));
        assertEquals(VideoDisplayMode.FILL, screen.getSerializableExtra("crop_mode"));
        assertEquals("720x1280", size(openedScreen("90", "resolution", "720p")));
        assertEquals("720x1280", size(openedScreen("270", "resolution", "720p")));
        assertEquals("1920x1080", size(openedScreen("0")));
        assertEquals("1080x1920", size(openedScreen("270")));
        // openCrop itself answers nothing; replies come only through onActivityResult.
        assertTrue(messages.isEmpty());
    }

    private Activity screen(Intent intent) {
        return Robolectric.buildActivity(AliyunVideoCropActivity.class, intent).setup().get();
    }

    @Test
    public void openCropAnswersOnceWithTheCroppedVideo() throws IOException {
        Intent intent = openedScreen("0", "resolution", "720p");
        Activity screen = screen(intent);
        ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The looper delivers the engine's completion, which sets RESULT_OK and finishes the
        // screen.
        runLooper();
        assertTrue(screen.isFinishing());
        plug.onActivityResult(1000, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("0", codes());
        assertResult(messages.get(0));
        messages.clear();
        // The same intent is rebuilt into a new screen. Back ends it with RESULT_CANCELED, and the
        // plug then answers nothing.
        screen = screen(intent);
        screen.onBackPressed();
        plug.onActivityResult(1000, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(messages.isEmpty());
    }

    @Test
    public void openCropRejectsAMissingUrlOrFile() {
        plug.openCrop(options("url", ""), callback);
        plug.openCrop(options("url", "/no/such.mp4"), callback);
        assertEquals("-1 -2", codes());
        // A check that fails must not open the screen.
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void helpersDivideAndSizeFiles() throws Exception {
        // div rounds to the given scale, so 1080/1920 is exactly 0.5625 at 8 places; a negative
        // scale throws IllegalArgumentException.
        assertEquals(0.5625, CropPlug.div(1080, 1920, 8), 0);
        assertThrows(IllegalArgumentException.class, () -> CropPlug.div(1, 2, -1));
        // getFileSize gives 0 for null and for a missing file.
        assertEquals(0, CropPlug.getFileSize(null));
        assertEquals(0, CropPlug.getFileSize(new File("/no/such.mp4")));
        assertFalse(plug.fileIsExists("/no/such.mp4"));
    }
}

/*
 * Finds the module class registered as "uni_videocrop", builds it on a Robolectric Activity host,
 * and registers the faked video facts with the shadow retriever under the url from the options. It
 * then calls each requested @JSMethod by reflection, with a callback that prints every reply. If a
 * call started an activity for result, it builds that screen, taps its only view, gives the
 * written crops a first frame, drains the main looper, and hands the screen's result to
 * onActivityResult before destroying the module. The order matters: metadata must be in place
 * before the calls, and output frames before the looper runs the posted reports.
 */
package com.quanovex.uni_videocrop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.snap.crop.AliyunVideoCropActivity;
import com.aliyun.svideo.base.Constants;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plays the uni-app host for one run: loads the module registered in dcloud_uniplugins.json, calls the JS
 * methods named in -Dcall with the options in -Doptions, and prints every message the module sends back as a
 * JSON line. Robolectric can't decode video, so -Dwidth, -Dheight, -Drotation and -Dduration (ms) say what a
 * phone would read from the file.
 */
@RunWith(RobolectricTestRunner.class)
public class CropPlugExample {
    @Test
    public void run() throws Exception {
        JSONObject registration = JSON.parseObject(
                new String(Files.readAllBytes(Paths.get("src/main/assets/dcloud_uniplugins.json")), "UTF-8"));
        // Stays null when no plugin is named uni_videocrop, and Class.forName(null) then throws
        // NullPointerException; if the name appears twice, the last entry wins.
        String moduleClass = null;
        for (Object plugins : registration.getJSONArray("nativePlugins")) {
            for (Object plugin : ((JSONObject) plugins).getJSONArray("plugins")) {
                if ("uni_videocrop".equals(((JSONObject) plugin).getString("name"))) {
                    moduleClass = ((JSONObject) plugin).getString("class");
                }
            }
        }
        // The class must extend DestroyableModule and have a no-argument constructor, or the cast
        // or the newInstance call fails.
        WXSDKEngine.DestroyableModule module =
                (WXSDKEngine.DestroyableModule) Class.forName(moduleClass).getDeclaredConstructor().newInstance();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The module reaches its Context only through this instance, so it must be set before any
        // JS method runs.
        module.mWXSDKInstance = new WXSDKInstance(host);

        // Without -Doptions this is an empty object, so url is missing.
        JSONObject options = JSON.parseObject(System.getProperty("options", "{}"));
        String path = String.valueOf(options.getString("url")).replace("file://", "");
        // By default the video is 1920x1080, unrotated and 12500 ms long; each -D property
        // overrides one fact.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, System.getProperty("width", "1920"));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, System.getProperty("height", "1080"));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, System.getProperty("rotation", "0"));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, System.getProperty("duration", "12500"));
        // Registers a bitmap at time 1, so a frame grab from this path returns an image rather
        // than nothing.
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));

        // Single and kept-alive replies print alike, one JSON line each, so progress and result
        // are told apart only by their content.
        JSCallback callback = new JSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                System.out.println(JSON.toJSONString(data));
            }
        };
        // Names are comma-separated and trimmed, and they run in the given order on the same
        // module; the default is videoToZip.
        for (String name : System.getProperty("call", "videoToZip").split(",")) {
            Method jsMethod = null;
            // getMethods sees only public methods, inherited ones included. With overloads of one
            // name, the last one found is used, and that order is not specified.
            for (Method method : module.getClass().getMethods()) {
                if (method.getName().equals(name.trim()) && method.isAnnotationPresent(JSMethod.class)) {
                    jsMethod = method;
                }
            }
            if (jsMethod == null) {
                throw new IllegalArgumentException("no JS method " + name);
            }
            // A JSCallback parameter gets the printing callback and every other parameter gets the
            // options object. Any other parameter type makes invoke throw
            // IllegalArgumentException.
            Object[] args = new Object[jsMethod.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                args[i] = jsMethod.getParameterTypes()[i] == JSCallback.class ? callback : options;
            }
            jsMethod.invoke(module, args);
        }

        // The host's Activity: the crop screen that openCrop started is tapped, and its result handed back.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Activity screen = null;
        if (started != null) {
            // Uses the exact intent the module sent, so its extras drive the crop.
            screen = Robolectric.buildActivity(AliyunVideoCropActivity.class, started.intent).setup().get();
            ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        }
        // The click writes the crop file before it returns, so listing here finds it. listFiles
        // gives null for a missing folder, and the loop guard allows for that.
        File[] outputs = new File(Constants.SDCardConstants.OUTPUT_PATH_DIR).listFiles();
        for (int i = 0; outputs != null && i < outputs.length; i++) {
            ShadowMediaMetadataRetriever.addFrame(outputs[i].getPath(), 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        }
        // Runs the reports posted by the crop engine and the screen's finish.
        shadowOf(Looper.getMainLooper()).idle();
        if (screen != null) {
            // Passes back the request code the module chose, with the screen's result code and
            // intent, as the host would.
            module.onActivityResult(started.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        module.destroy();
    }
}

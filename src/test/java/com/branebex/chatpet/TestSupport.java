/*
 * A JUnit rule that starts a StubServer on a fixed local port before each test and stops it after,
 * plus static helpers the tests share. The helpers are a main-looper wait, raw form posts to the
 * server, a login that stores the session in the app, the next started intent, and a PNG
 * screenshot. Because the port is fixed, two tests cannot hold a server at the same time.
 */
package com.branebex.chatpet;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.branebex.chatpet.bean.User;
import com.branebex.chatpet.stubserver.StubServer;
import com.branebex.chatpet.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Starts the server stand-in for each test, and the waits and calls the tests share. */
public class TestSupport extends ExternalResource {
    /**
     * This port must match the one passed to StubServer.start in before().
     */
    public static final String BASE = "http://127.0.0.1:8092/";
    public static StubServer server; // static: helpers read the SMS codes it sent

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(8092);
        // FileProvider keeps the folders of the first test that used it; each test has folders of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        // A ten-second budget; the condition is checked after each idle, so a condition that
        // already holds returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the tasks posted to the main thread, including network answers; without
            // it the condition could never change.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // Once the deadline passes the assert fails the test, so the loop cannot run forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Calls the server directly, as a second party would; returns its JSON answer. */
    public static JSONObject call(String path, Map<String, String> params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Every entry of the map becomes a url-encoded form field.
        params.forEach(form::add);
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(BASE + path)
                .post(form.build()).build()).execute()) {
            return JSON.parseObject(r.body().string());
        }
    }

    /** Logs a seed user in through the server and keeps the session as the login screen does. */
    public static User login(String phone, String password) throws Exception {
        // The password is sent as its MD5 hash.
        JSONObject data = call("user/login", Map.of("areaCode", "86", "telephone", phone,
                "password", Md5Util.toMD5(password))).getJSONObject("data");
        User user = data.toJavaObject(User.class);
        MyApplication.getInstance().getCoreManager().setLogin(user, data.getString("access_token"));
        // The pay-password flag is stored as 1 or 0; a missing key reads as false, which gives 0.
        MyApplication.getInstance().initPayPassword(user.getUserId(), data.getBooleanValue("payPasswordSet") ? 1 : 0);
        return user;
    }

    public static String token() {
        return MyApplication.getInstance().getCoreManager().getSelfStatus().accessToken;
    }

    public static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Draws the activity's window into a PNG under target/ (README's start command). */
    public static File screenshot(Activity activity, String name) throws Exception {
        // Idles the main looper first, so that pending layout and drawing have run.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws when the decor view has not been laid out, because its width or
        // height is then 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The screenshot.dir system property overrides the target folder; mkdirs creates any
        // missing parents.
        File out = new File(System.getProperty("screenshot.dir", "target"), name);
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // The compress result is asserted, so a failed encode fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        return out;
    }
}

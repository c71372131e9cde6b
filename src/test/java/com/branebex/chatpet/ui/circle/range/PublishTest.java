/*
 * Exercises the goods-publishing screen against the test server, with helpers that stand in for
 * what a device supplies: pictures on external storage, a camera app that writes a JPEG to the Uri
 * it is given, the photo picker and the local video list. Each helper takes the Intent the screen
 * has just started, builds the target activity from it and feeds that activity's result back with
 * receiveResult, so calls must follow the screen's own order. After release, the tests query the
 * server's goods list by content text to check what was posted, or that nothing was.
 */
package com.branebex.chatpet.ui.circle.range;

import static com.branebex.chatpet.TestSupport.nextStarted;
import static com.branebex.chatpet.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.R;
import com.branebex.chatpet.TestSupport;
import com.branebex.chatpet.ui.MainActivity;
import com.branebex.chatpet.ui.me.LocalVideoActivity;
import com.branebex.chatpet.ui.tool.MultiImagePreviewActivity;
import com.branebex.chatpet.video.EasyCameraActivity;
import com.branebex.chatpet.view.photopicker.PhotoPickerActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decoded pictures keep their pixels
public class PublishTest {
    @Rule
    public TestSupport support = new TestSupport();

    /**
     * Encodes a 16×16 bitmap filled with one colour. Quality 100 still loses a little in JPEG,
     * which is why shows compares colours with a tolerance.
     */
    private static byte[] picture(int color, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(bitmap.compress(format, 100, out));
        return out.toByteArray();
    }

    /**
     * Writes the PNG into the public Pictures directory; mkdirs makes sure the directory exists
     * before the write.
     */
    public static File png(String name, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), picture(color, Bitmap.CompressFormat.PNG));
        return file;
    }

    /**
     * 拍照 as on a device: a camera app answers EasyCameraActivity by writing a JPEG to the Uri it
     * is given; returns the JPEG.
     */
    public static byte[] shoot(Activity from, int color) throws Exception {
        Intent start = nextStarted(from);
        assertEquals(EasyCameraActivity.class.getName(), start.getComponent().getClassName());
        // A made-up camera activity is registered so that the capture Intent EasyCameraActivity
        // starts can resolve. The filter needs CATEGORY_DEFAULT because implicit starts only match
        // filters that carry it.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.CaptureActivity");
        ShadowPackageManager pm = shadowOf(from.getPackageManager());
        pm.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, filter);
        EasyCameraActivity easy = Robolectric.buildActivity(EasyCameraActivity.class, start).setup().get();
        Intent capture = nextStarted(easy);
        // The camera writes through the Uri, so the Intent must grant write permission on it.
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        byte[] jpeg = picture(color, Bitmap.CompressFormat.JPEG);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writing the JPEG to EXTRA_OUTPUT and then returning RESULT_OK with no data mirrors a
        // camera app that saved to the supplied Uri. EasyCameraActivity must then finish.
        try (OutputStream os = easy.getContentResolver().openOutputStream(output)) {
            os.write(jpeg);
        }
        shadowOf(easy).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(easy.isFinishing());
        return jpeg;
    }

    /** The picture itself shows, in its colour, not Glide's error mark. */
    public static void shows(ImageView view, int color) {
        // Glide loads off the main thread, so the test waits until the current layer is a
        // GlideBitmapDrawable before reading any pixels.
        waitFor(() -> view.getDrawable() != null && view.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
        Bitmap bitmap = ((GlideBitmapDrawable) view.getDrawable().getCurrent()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Compares each 8-bit channel, shifting by 0, 8, 16 and 24 bits, within a tolerance of 8.
        // For 0xffff0000 the expected values are 0, 0, 255 and 255, so JPEG rounding still passes.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(color >>> shift & 0xff, pixel >>> shift & 0xff, 8);
        }
    }

    public static void served(byte[] expected, String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The uploaded file must come back byte for byte from its served URL.
            assertArrayEquals(expected, in.readAllBytes());
        }
    }

    public static void pick(Activity from, File file) {
        Intent pick = nextStarted(from);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        GridView pics = picker.findViewById(R.id.gv_photo_picker);
        // Every adapter item equal to the file is selected; if none matches, done is clicked with
        // nothing selected.
        for (int i = 0; i < pics.getAdapter().getCount(); i++) {
            if (pics.getAdapter().getItem(i).equals(file)) {
                pics.performItemClick(null, i, i);
            }
        }
        picker.findViewById(R.id.btn_photo_picker_done).performClick();
        // The picker's result Intent is handed straight to the waiting screen as its activity
        // result.
        shadowOf(from).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    public static ActivityController<SendShuoshuoSPActivity> open(Intent intent) {
        ActivityController<SendShuoshuoSPActivity> c = Robolectric.buildActivity(SendShuoshuoSPActivity.class, intent).setup();
        TagFlowLayout tags = c.get().findViewById(R.id.tag_flow_layout_selected);
        // The type tags arrive after setup. Waiting for all five keeps tag(a, i) from clicking a
        // child that is not there yet.
        waitFor(() -> tags.getChildCount() == 5);
        return c;
    }

    public static int grid(Activity a) {
        // The count includes the trailing cell that opens the source dialog, so one photo gives 2.
        return ((GridView) a.findViewById(R.id.grid_view)).getAdapter().getCount();
    }

    public static void release(Activity a) throws Exception {
        Thread.sleep(1000);
        a.findViewById(R.id.release_btn).performClick();
    }

    public static JSONArray posts(String token, String userId, String content) {
        try {
            // Searches up to 50 goods by content text with an explicit token, so a test can still
            // query after the app's own token has been changed.
            return TestSupport.call("b/circle/msg/goodList", Map.of("access_token", token, "pageSize", "50",
                    "userId", userId, "content", content)).getJSONArray("data");
        } catch (Exception e) {
            // Rethrown unchecked, so a failed query fails the test.
            throw new RuntimeException(e);
        }
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tag(Activity a, int i) {
        ((TagFlowLayout) a.findViewById(R.id.tag_flow_layout_selected)).getChildAt(i).performClick();
    }

    private ActivityController<SendShuoshuoSPActivity> withPhoto(String text) throws Exception {
        // Logs in through the server before MainActivity is built, so that screen starts with a
        // user.
        TestSupport.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_publish).performClick();
        ActivityController<SendShuoshuoSPActivity> c = open(nextStarted(main));
        SendShuoshuoSPActivity send = c.get();
        ((GridView) send.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        // While the grid is empty, cell 0 is the add cell; camera_select_tv1 in its dialog picks
        // the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_select_tv1).performClick();
        shoot(send, 0xffff0000);
        // Once the shot is in, the grid holds the photo plus the add cell.
        waitFor(() -> grid(send) == 2);
        shows(((GridView) send.findViewById(R.id.grid_view)).getChildAt(0).findViewById(R.id.iv), 0xffff0000);
        set(send, R.id.text_edit, text);
        set(send, R.id.et_good_price, "35");
        set(send, R.id.et_yunfei, "6");
        return c;
    }

    /** Publish: camera and album photos, preview, delete, private visibility; the post reaches the server. */
    @Test
    public void publishesGoodsWithPhotos() throws Exception {
        ActivityController<SendShuoshuoSPActivity> c = withPhoto("仓鼠笼子 九成新");
        SendShuoshuoSPActivity send = c.get();
        GridView gridView = send.findViewById(R.id.grid_view);
        // With one photo the add cell moves to position 1, and camera_select_tv2 chooses the
        // album.
        gridView.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_select_tv2).performClick();
        File album = png("album.png", 0xff00ff00);
        pick(send, album);
        waitFor(() -> grid(send) == 3);
        // Clicking a photo opens a list in which item 0 previews and item 1 deletes. Deleting the
        // camera shot leaves only the album picture, so the grid goes back to 2.
        gridView.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(MultiImagePreviewActivity.class.getName(), nextStarted(send).getComponent().getClassName());
        gridView.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(2, grid(send));

        send.findViewById(R.id.rl_see).performClick();
        Intent see = nextStarted(send);
        SeeCircleActivity seeScreen = Robolectric.buildActivity(SeeCircleActivity.class, see).setup().get();
        seeScreen.findViewById(R.id.rb_see_private).performClick();
        seeScreen.findViewById(R.id.btn_see_ok).performClick();
        // SeeCircleActivity returns private visibility as a result, and the screen's label must
        // then show it.
        shadowOf(send).receiveResult(see, Activity.RESULT_OK, shadowOf(seeScreen).getResultIntent());
        assertEquals("私密", ((TextView) send.findViewById(R.id.tv_see)).getText().toString());
        // This clicks the third type tag, and the server is later expected to report commodityType
        // 3 and visible 2.
        tag(send, 2);
        release(send);
        waitFor(send::isFinishing);
        c.destroy();

        JSONObject post = posts(TestSupport.token(), "", "仓鼠笼子").getJSONObject(0);
        // The fields are joined into one string so a single assertion shows all four: price 35,
        // freight 6, and the type and visibility set above.
        assertEquals("35/6/3/2", post.getString("moneyNew") + "/" + post.getString("freight") + "/"
                + post.getString("commodityType") + "/" + post.getString("visible"));
        JSONArray images = post.getJSONObject("body").getJSONArray("images");
        // Only the album picture remains after the delete, so exactly one image is expected,
        // carrying its bytes.
        assertEquals(1, images.size());
        served(Files.readAllBytes(album.toPath()), images.getJSONObject(0).getString("oUrl"));
    }

    /** A video from the phone is posted with its duration in seconds as its length. */
    @Test
    public void publishesLocalVideo() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        String video = new File(dir, "cat.mp4").getPath();
        Files.write(Paths.get(video), new byte[4096]);
        // The file holds only zeros, and the shadow retriever supplies the 7000 ms duration, the
        // size and a frame, so none of them has to come from a real clip.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "7000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "16");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "16");
        // The frame is registered at 3,500,000 µs, half of the 7000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(video, 3500000, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        TestSupport.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_publish).performClick();
        ActivityController<SendShuoshuoSPActivity> c = open(nextStarted(main));
        SendShuoshuoSPActivity send = c.get();
        ((GridView) send.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        // camera_select_tv3 opens the local video list, and its first row is the one picked.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_select_tv3).performClick();
        Intent pick = nextStarted(send);
        LocalVideoActivity videos = Robolectric.buildActivity(LocalVideoActivity.class, pick).setup().get();
        ((ListView) videos.findViewById(R.id.lv_local_video)).performItemClick(null, 0, 0);
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, shadowOf(videos).getResultIntent());
        set(send, R.id.text_edit, "猫咪视频");
        set(send, R.id.et_good_price, "10");
        set(send, R.id.et_yunfei, "0");
        tag(send, 0);
        release(send);
        waitFor(send::isFinishing);
        c.destroy();
        JSONObject post = posts(TestSupport.token(), "", "猫咪视频").getJSONObject(0);
        // The 7000 ms duration is expected to be posted as 7 seconds.
        assertEquals(7, post.getJSONObject("body").getJSONArray("videos").getJSONObject(0).getLongValue("length"));
    }

    /** Without a type, a price or a freight the screen says which and no post is made. */
    @Test
    public void refusesWithoutTypePriceOrFreight() throws Exception {
        ActivityController<SendShuoshuoSPActivity> c = withPhoto("鹦鹉站架");
        SendShuoshuoSPActivity send = c.get();
        release(send);
        // The checks run in a fixed order: type, then price, then freight. Between releases, each
        // one is satisfied just enough to reach the next message.
        waitFor(() -> "请选择商品类型".equals(ShadowToast.getTextOfLatestToast()));
        tag(send, 0);
        set(send, R.id.et_good_price, " ");
        release(send);
        waitFor(() -> "请输入商品金额".equals(ShadowToast.getTextOfLatestToast()));
        set(send, R.id.et_good_price, "20");
        set(send, R.id.et_yunfei, "");
        release(send);
        waitFor(() -> "请输入运费金额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isFinishing());
        c.destroy();
        // None of the three attempts reached the server.
        assertTrue(posts(TestSupport.token(), "", "鹦鹉站架").isEmpty());
    }

    /** An upload the server refuses shows 上传失败 and posts nothing. */
    @Test
    public void uploadFailureShowsAndPostsNothing() throws Exception {
        ActivityController<SendShuoshuoSPActivity> c = withPhoto("猫抓板");
        SendShuoshuoSPActivity send = c.get();
        String token = TestSupport.token();
        tag(send, 0);
        // Replacing the session token makes the server refuse the upload. The real token was saved
        // first so the query below can still run.
        MyApplication.getInstance().getCoreManager().getSelfStatus().accessToken = "expired";
        release(send);
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isFinishing());
        c.destroy();
        assertTrue(posts(token, "", "猫抓板").isEmpty());
    }
}

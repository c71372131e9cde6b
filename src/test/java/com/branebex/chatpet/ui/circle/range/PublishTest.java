package com.branebex.chatpet.ui.circle.range;

import static com.branebex.chatpet.TestSupport.nextStarted;
import static com.branebex.chatpet.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.R;
import com.branebex.chatpet.TestSupport;
import com.branebex.chatpet.ui.MainActivity;
import com.branebex.chatpet.ui.tool.MultiImagePreviewActivity;
import com.branebex.chatpet.video.EasyCameraActivity;
import com.branebex.chatpet.video.MessageEventGpu;
import com.branebex.chatpet.view.photopicker.PhotoPickerActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    @Rule
    public TestSupport support = new TestSupport();

    public static File png(String name, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream os = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        return file;
    }

    public static void served(File file, String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    public static void pick(Activity from, File file) {
        Intent pick = nextStarted(from);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        GridView pics = picker.findViewById(R.id.gv_photo_picker);
        for (int i = 0; i < pics.getAdapter().getCount(); i++) {
            if (pics.getAdapter().getItem(i).equals(file)) {
                pics.performItemClick(null, i, i);
            }
        }
        picker.findViewById(R.id.btn_photo_picker_done).performClick();
        shadowOf(from).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    public static ActivityController<SendShuoshuoSPActivity> open(Intent intent) {
        ActivityController<SendShuoshuoSPActivity> c = Robolectric.buildActivity(SendShuoshuoSPActivity.class, intent).setup();
        TagFlowLayout tags = c.get().findViewById(R.id.tag_flow_layout_selected);
        waitFor(() -> tags.getChildCount() == 5);
        return c;
    }

    public static int grid(Activity a) {
        return ((GridView) a.findViewById(R.id.grid_view)).getAdapter().getCount();
    }

    public static void release(Activity a) throws Exception {
        Thread.sleep(1000);
        a.findViewById(R.id.release_btn).performClick();
    }

    public static JSONArray posts(String token, String userId, String content) {
        try {
            return TestSupport.call("b/circle/msg/goodList", Map.of("access_token", token, "pageSize", "50",
                    "userId", userId, "content", content)).getJSONArray("data");
        } catch (Exception e) {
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
        TestSupport.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_publish).performClick();
        ActivityController<SendShuoshuoSPActivity> c = open(nextStarted(main));
        SendShuoshuoSPActivity send = c.get();
        ((GridView) send.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_select_tv1).performClick();
        assertEquals(EasyCameraActivity.class.getName(), nextStarted(send).getComponent().getClassName());
        EventBus.getDefault().post(new MessageEventGpu(png("cam.png", 0xffff0000).getPath()));
        waitFor(() -> grid(send) == 2);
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
        gridView.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_select_tv2).performClick();
        File album = png("album.png", 0xff00ff00);
        pick(send, album);
        waitFor(() -> grid(send) == 3);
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
        shadowOf(send).receiveResult(see, Activity.RESULT_OK, shadowOf(seeScreen).getResultIntent());
        assertEquals("私密", ((TextView) send.findViewById(R.id.tv_see)).getText().toString());
        tag(send, 2);
        release(send);
        waitFor(send::isFinishing);
        c.destroy();

        JSONObject post = posts(TestSupport.token(), "", "仓鼠笼子").getJSONObject(0);
        assertEquals("35/6/3/2", post.getString("moneyNew") + "/" + post.getString("freight") + "/"
                + post.getString("commodityType") + "/" + post.getString("visible"));
        JSONArray images = post.getJSONObject("body").getJSONArray("images");
        assertEquals(1, images.size());
        served(album, images.getJSONObject(0).getString("oUrl"));
    }

    /** Without a type, a price or a freight the screen says which and no post is made. */
    @Test
    public void refusesWithoutTypePriceOrFreight() throws Exception {
        ActivityController<SendShuoshuoSPActivity> c = withPhoto("鹦鹉站架");
        SendShuoshuoSPActivity send = c.get();
        release(send);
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
        assertTrue(posts(TestSupport.token(), "", "鹦鹉站架").isEmpty());
    }

    /** An upload the server refuses shows 上传失败 and posts nothing. */
    @Test
    public void uploadFailureShowsAndPostsNothing() throws Exception {
        ActivityController<SendShuoshuoSPActivity> c = withPhoto("猫抓板");
        SendShuoshuoSPActivity send = c.get();
        String token = TestSupport.token();
        tag(send, 0);
        MyApplication.getInstance().getCoreManager().getSelfStatus().accessToken = "expired";
        release(send);
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isFinishing());
        c.destroy();
        assertTrue(posts(token, "", "猫抓板").isEmpty());
    }
}

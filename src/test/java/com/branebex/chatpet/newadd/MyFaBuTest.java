/*
 * Runs the 我发布的 screen against the test server. A goods post with an uploaded picture is added
 * through the API, the screen is reached from the main screen, and its polish, 降价 and 编辑 buttons
 * are clicked in turn. Each result is checked on screen and through PublishTest's posts lookup.
 * row finds a button by the product name shown in its row. feedIndex gives a post's place in the
 * posts list, where a lower index means nearer the top.
 */
package com.branebex.chatpet.newadd;

import static com.branebex.chatpet.TestSupport.nextStarted;
import static com.branebex.chatpet.TestSupport.waitFor;
import static com.branebex.chatpet.ui.circle.range.PublishTest.grid;
import static com.branebex.chatpet.ui.circle.range.PublishTest.png;
import static com.branebex.chatpet.ui.circle.range.PublishTest.posts;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.branebex.chatpet.R;
import com.branebex.chatpet.TestSupport;
import com.branebex.chatpet.helper.UploadService;
import com.branebex.chatpet.ui.MainActivity;
import com.branebex.chatpet.ui.circle.range.PublishTest;
import com.branebex.chatpet.ui.circle.range.SendShuoshuoSPActivity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyFaBuTest {
    @Rule
    public TestSupport support = new TestSupport();

    /**
     * Only rows currently attached as children of the list are searched, so a row not laid out is
     * reported as missing with an AssertionError.
     */
    private static View row(RecyclerView list, String text, int button) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (((TextView) item.findViewById(R.id.text_product_name)).getText().toString().equals(text)) {
                return item.findViewById(button);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * indexOf gives -1 when no post has that text.
     */
    private static int feedIndex(String token, String text) {
        return posts(token, "", "").stream().map(p -> ((JSONObject) p).getJSONObject("body").getString("text"))
                .collect(Collectors.toList()).indexOf(text);
    }

    /** 我发布的: polish moves a post up, 降价 sets price and freight, 编辑 republishes the same post. */
    @Test
    public void polishLowerPriceAndEdit() throws Exception {
        String me = TestSupport.login("13800000001", "123456").getUserId();
        String token = TestSupport.token();
        // The images array from the upload reply is passed on as the new post's images, so the
        // post carries exactly one picture.
        JSONObject up = JSON.parseObject(new UploadService().uploadFile(TestSupport.BASE + "upload/UploadServlet",
                Map.of("access_token", token), List.of(png("food.png", 0xff336699).getPath())));
        TestSupport.call("b/circle/msg/add", Map.of("access_token", token, "isCommodity", "1", "text", "冻干鸡胸",
                "money", "30", "freight", "5", "commodityType", "2",
                "images", up.getJSONObject("data").getJSONArray("images").toJSONString()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_published).performClick();
        MyFaBuActivity mine = Robolectric.buildActivity(MyFaBuActivity.class, nextStarted(main)).setup().get();
        RecyclerView list = mine.findViewById(R.id.my_fa_bu_list);
        // Two rows: the new 冻干鸡胸 post and the 柯基幼犬 post this user already has.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // 我发布的 opened a second time: this screen still gets its own clicks
        main.findViewById(R.id.main_published).performClick();
        Robolectric.buildActivity(MyFaBuActivity.class, nextStarted(main)).setup();

        row(list, "柯基幼犬 疫苗已打", R.id.click_polish).performClick();
        // Polish is checked on the server: 柯基幼犬 疫苗已打 must now come before 宠物逗猫棒 in the posts list.
        waitFor(() -> feedIndex(token, "柯基幼犬 疫苗已打") < feedIndex(token, "宠物逗猫棒"));

        row(list, "柯基幼犬 疫苗已打", R.id.click_down_price).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_money)).setText("650");
        ((EditText) dialog.findViewById(R.id.et_yunfei)).setText("15");
        dialog.findViewById(R.id.tv_sure).performClick();
        // The row shows the new price and freight together; the server keeps the new price as
        // moneyNew.
        waitFor(() -> ((TextView) row(list, "柯基幼犬 疫苗已打", R.id.text_product_price)).getText().toString()
                .equals("￥650  运费：15"));
        JSONObject lowered = posts(token, me, "柯基").getJSONObject(0);
        assertEquals("650/15", lowered.getString("moneyNew") + "/" + lowered.getString("freight"));
        row(list, "冻干鸡胸", R.id.click_edit).performClick();
        Intent edit = nextStarted(mine);
        assertEquals(SendShuoshuoSPActivity.class.getName(), edit.getComponent().getClassName());
        // The id is read before editing so the later check can prove the edit kept the same
        // messageId rather than adding a post.
        String id = posts(token, me, "冻干鸡胸").getJSONObject(0).getString("messageId");
        ActivityController<SendShuoshuoSPActivity> c = PublishTest.open(edit);
        SendShuoshuoSPActivity send = c.get();
        // The publish screen opens already filled with the post's current price of 30.
        assertEquals("30", ((EditText) send.findViewById(R.id.et_good_price)).getText().toString());
        waitFor(() -> grid(send) == 2);
        ((EditText) send.findViewById(R.id.et_good_price)).setText("28");
        PublishTest.release(send);
        waitFor(send::isFinishing);
        c.destroy();

        // After the edit there are still 2 posts, and the edited post keeps its messageId,
        // commodityType 2 and single picture while its price becomes 28. So the edit republished
        // the post in place.
        assertEquals(2, posts(token, me, "").size());
        JSONObject edited = posts(token, me, "冻干鸡胸").getJSONObject(0);
        assertEquals(id + "/28/2", edited.getString("messageId") + "/" + edited.getString("moneyNew") + "/"
                + edited.getString("commodityType"));
        assertEquals(1, edited.getJSONObject("body").getJSONArray("images").size());
    }
}

/*
 * Drives GoodDetailsActivity end to end against the local server. Helpers log seed users in,
 * create a goods post through the circle API, fetch it back, and open the activity with that post
 * as its bean extra. Each test then acts on the screen and checks both the views and the server's
 * stored state, waiting on the main looper wherever the activity answers asynchronously. get and
 * open use the session that login stores, so login must run before them.
 */
package com.branebex.chatpet.newadd;

import static com.branebex.chatpet.TestSupport.call;
import static com.branebex.chatpet.TestSupport.login;
import static com.branebex.chatpet.TestSupport.nextStarted;
import static com.branebex.chatpet.TestSupport.token;
import static com.branebex.chatpet.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.branebex.chatpet.R;
import com.branebex.chatpet.TestSupport;
import com.branebex.chatpet.bean.circle.PublicMessage;
import com.branebex.chatpet.ui.map.MapActivity;
import com.branebex.chatpet.ui.me.PrivacySettingActivity;
import com.branebex.chatpet.ui.other.BasicInfoActivity;
import com.branebex.chatpet.ui.tool.MultiImagePreviewActivity;
import com.branebex.chatpet.util.Md5Util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodDetailsTest {
    @Rule
    public TestSupport support = new TestSupport();

    /**
     * Logs in on the server only, with the shared seed password, and returns just the token; the
     * app's own session is untouched, so a test can act as a second user.
     */
    static String tokenOf(String phone) throws Exception {
        return call("user/login", Map.of("areaCode", "86", "telephone", phone, "password", Md5Util.toMD5("123456")))
                .getJSONObject("data").getString("access_token");
    }

    static String addGoods(String token, Map<String, String> more) throws Exception {
        // The defaults describe a commodity post with comments allowed. Entries in more override
        // them, because putAll runs afterwards. The HashMap copy is needed because Map.of is
        // immutable.
        Map<String, String> p = new HashMap<>(Map.of("access_token", token, "text", "布偶猫", "money", "3000",
                "freight", "0", "isCommodity", "1", "isAllowComment", "1"));
        p.putAll(more);
        // The data field of the answer is taken as the new message id.
        return call("b/circle/msg/add", p).getString("data");
    }

    static JSONObject get(String id) throws Exception {
        // Uses the app's stored token, so login must have run first.
        return call("b/circle/msg/get", Map.of("access_token", token(), "messageId", id)).getJSONObject("data");
    }

    static GoodDetailsActivity open(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailsActivity.class)
                .putExtra("bean", get(id).toJavaObject(PublicMessage.class));
        // setup runs create, start, resume and visible, so the views are filled before the test
        // reads them.
        return Robolectric.buildActivity(GoodDetailsActivity.class, intent).setup().get();
    }

    static String started(GoodDetailsActivity a) {
        return nextStarted(a).getComponent().getClassName();
    }

    static void send(String text) {
        // The cast requires the custom view of the latest AlertDialog to be an EditText.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) Shadows.shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Builds a JSON array of n image entries, each with the same local-server URL under both keys.
     */
    static String images(int n) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < n; i++) {
            a.add(Map.of("oUrl", TestSupport.BASE + "u/" + i + ".png", "originalUrl", TestSupport.BASE + "u/" + i + ".png"));
        }
        return a.toJSONString();
    }

    // Details: like/unlike keep count and likers, collect/uncollect, report the author, and location, buy, chat, nickname open their screens.
    @Test
    public void detailsLikeCollectReportAndOpenTheOtherScreens() throws Exception {
        login("13800000001", "123456");
        // The post belongs to a second user, so the app user likes, collects and reports someone
        // else's post.
        String her = tokenOf("13800000002");
        String id = addGoods(her, Map.of("location", "杭州", "latitude", "30.25", "longitude", "120.5"));
        // The author likes the post first, so the count starts at 1 and the app user's like makes
        // it 2.
        call("b/circle/msg/praise/add", Map.of("access_token", her, "messageId", id));
        GoodDetailsActivity a = open(id);
        TextView thumbs = a.findViewById(R.id.tvThumb);
        assertEquals("1", thumbs.getText().toString());

        // The count text changes at once, before the server answers; the waits then confirm that
        // the model and the server agree.
        a.findViewById(R.id.llThumb).performClick();
        assertEquals("2", thumbs.getText().toString());
        waitFor(() -> a.message.getPraise() == 2);
        assertEquals(2, get(id).getIntValue("praise"));
        a.findViewById(R.id.llThumb).performClick();
        assertEquals("1", thumbs.getText().toString());
        waitFor(() -> a.message.getPraise() == 1);
        assertEquals(1, get(id).getIntValue("praise"));
        // After the unlike, the author's like is the only one left.
        assertEquals("100101", a.message.getPraises().get(0).getUserId());
        assertEquals(1, a.message.getPraises().size());

        // Each tap flips the collect state; the test waits on the model before it checks the
        // server and the checkable icon.
        a.findViewById(R.id.llCollection).performClick();
        waitFor(() -> a.message.getIsCollect() == 1);
        assertEquals(1, get(id).getIntValue("isCollect"));
        assertTrue(a.ivCollection.isChecked());
        a.findViewById(R.id.llCollection).performClick();
        waitFor(() -> a.message.getIsCollect() == 0);
        assertEquals(0, get(id).getIntValue("isCollect"));
        assertFalse(a.ivCollection.isChecked());

        a.findViewById(R.id.llReport).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ListView reasons = report.findViewById(R.id.report_dialog_list);
        // Picks the second reason, at position 1, so the reason stored is 2 under ReportDialog's
        // position-plus-one ids.
        reasons.performItemClick(null, 1, 1);
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the server's private reports list by reflection to see what was stored.
        Field f = support.server.getClass().getDeclaredField("reports");
        f.setAccessible(true);
        JSONObject stored = ((List<JSONObject>) f.get(support.server)).get(0);
        assertEquals("100101", stored.getString("toUserId"));
        assertEquals("2", stored.getString("reason"));

        // The map screen built from the started intent must show the post's place name and
        // latitude.
        a.findViewById(R.id.location_tv).performClick();
        Intent toMap = nextStarted(a);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();
        assertEquals("杭州", ((TextView) map.findViewById(R.id.tv_map_name)).getText().toString());
        assertTrue(((TextView) map.findViewById(R.id.tv_map_position)).getText().toString().contains("30.25"));

        a.findViewById(R.id.tv_goumai).performClick();
        Intent toOrder = nextStarted(a);
        assertEquals(SubOrderActivity.class.getName(), toOrder.getComponent().getClassName());
        assertEquals(id, ((PublicMessage) toOrder.getSerializableExtra("bean")).getMessageId());
        a.findViewById(R.id.tv_liaoliao).performClick();
        assertEquals(PrivacySettingActivity.class.getName(), started(a));
        TextView nick = a.findViewById(R.id.nick_name_tv);
        ((Spanned) nick.getText()).getSpans(0, nick.length(), ClickableSpan.class)[0].onClick(nick);
        Intent toUser = nextStarted(a);
        assertEquals(BasicInfoActivity.class.getName(), toUser.getComponent().getClassName());
        assertEquals("100101", toUser.getStringExtra("userId"));
    }

    // Comments: more load at the end, a comment and a reply are sent and shown, an own comment is copied and deleted.
    @Test
    public void commentReplyCopyDeleteAndLoadMore() throws Exception {
        login("13800000001", "123456");
        String her = tokenOf("13800000002");
        String id = addGoods(her, Map.of());
        // 21 comments are one more than the 20 the screen shows first, so load more fetches
        // exactly one.
        for (int i = 0; i < 21; i++) {
            call("b/circle/msg/comment/add", Map.of("access_token", her, "messageId", id, "body", "评论" + i));
        }
        GoodDetailsActivity a = open(id);
        ListView list = a.findViewById(R.id.command_listView);
        assertEquals(20, list.getAdapter().getCount());
        a.findViewById(R.id.tvLoadMore).performClick();
        waitFor(() -> list.getAdapter().getCount() == 21);
        // Once everything is loaded, the load-more control hides.
        assertEquals(View.GONE, a.findViewById(R.id.tvLoadMore).getVisibility());

        a.findViewById(R.id.llComment).performClick();
        send("我要了");
        waitFor(() -> list.getAdapter().getCount() == 22);
        // The server lists the newest comment first, so index 0 is the one just sent.
        JSONObject top = get(id).getJSONArray("comments").getJSONObject(0);
        assertEquals("我要了", top.getString("body"));
        assertEquals("100100", top.getString("userId"));
        // The counter shows 21 seeded comments plus the new one.
        assertEquals("22", ((TextView) a.findViewById(R.id.tvComment)).getText().toString());

        // Row 0 is now the app user's own comment, so row 1 is the author's latest; tapping it
        // starts a reply to the author.
        list.getAdapter().getView(1, null, list).findViewById(R.id.text_view).performClick();
        send("能便宜吗");
        waitFor(() -> list.getAdapter().getCount() == 23);
        top = get(id).getJSONArray("comments").getJSONObject(0);
        assertEquals("能便宜吗", top.getString("body"));
        assertEquals("100101", top.getString("toUserId"));
        assertEquals("小红", top.getString("toNickname"));

        // Row 0 is now the reply just sent, an own comment, so tapping it brings up a menu whose
        // first item copies and whose second deletes.
        View own = list.getAdapter().getView(0, null, list).findViewById(R.id.text_view);
        own.performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("能便宜吗", cm.getPrimaryClip().getItemAt(0).getText().toString());
        own.performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> list.getAdapter().getCount() == 22);
        // After the delete, the server count is 22 and the earlier own comment is the newest
        // again.
        assertEquals(22, get(id).getIntValue("commnet"));
        assertEquals("我要了", get(id).getJSONArray("comments").getJSONObject(0).getString("body"));
    }

    // The content follows body type and image count: text, one image, a grid that opens the preview, no images, a video, a voice.
    @Test
    public void contentFollowsBodyTypeAndImageCount() throws Exception {
        login("13800000001", "123456");
        // With no images the content frame is hidden; with one image the single image view shows.
        assertEquals(View.GONE, open(addGoods(token(), Map.of())).findViewById(R.id.content_fl).getVisibility());
        assertEquals(View.VISIBLE, open(addGoods(token(), Map.of("images", images(1)))).findViewById(R.id.image_view).getVisibility());

        GoodDetailsActivity a = open(addGoods(token(), Map.of("images", images(3))));
        GridView grid = a.findViewById(R.id.grid_view);
        assertEquals(3, grid.getAdapter().getCount());
        // Tapping the second tile opens the preview, whose label is 1-based, so it reads 2 of 3.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent toPreview = nextStarted(a);
        MultiImagePreviewActivity preview = Robolectric.buildActivity(MultiImagePreviewActivity.class, toPreview).setup().get();
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.tv_multi_image_preview_index)).getText().toString());

        // An images-type post with no images is treated as text, and the model's type reads 1
        // afterwards.
        a = open(addGoods(token(), Map.of("type", "2")));
        assertEquals(View.GONE, a.findViewById(R.id.content_fl).getVisibility());
        assertEquals(1, a.message.getBody().getType());
        // Video and voice posts also keep the content frame hidden, and their text stays in the
        // body.
        a = open(addGoods(token(), Map.of("type", "4", "videos", "[{\"oUrl\":\"" + TestSupport.BASE + "u/v.mp4\"}]")));
        assertEquals(View.GONE, a.findViewById(R.id.content_fl).getVisibility());
        assertEquals("布偶猫", ((TextView) a.findViewById(R.id.body_tv)).getText().toString());
        a = open(addGoods(token(), Map.of("type", "3")));
        assertEquals(View.GONE, a.findViewById(R.id.content_fl).getVisibility());
        assertEquals("布偶猫", ((TextView) a.findViewById(R.id.body_tv)).getText().toString());
    }

    // The collect JSON by type: image URLs joined, text, video with its resource, images type without images as text.
    @Test
    public void collectJsonFollowsTheType() throws Exception {
        login("13800000001", "123456");
        GoodDetailsActivity a = open(addGoods(token(), Map.of()));
        // collectionParam is private, so it is called by reflection; it returns a JSON array
        // string, and the test checks its first object.
        Method param = GoodDetailsActivity.class.getDeclaredMethod("collectionParam", PublicMessage.class);
        param.setAccessible(true);
        // Image post: only originalUrl values are joined, so the entry with only oUrl is left out
        // and msg is a,b.
        PublicMessage m = JSON.parseObject("{messageId:'7',body:{type:2,text:'t',images:[{originalUrl:'a'},"
                + "{oUrl:'x'},{originalUrl:'b'}]}}", PublicMessage.class);
        JSONObject json = JSON.parseArray((String) param.invoke(a, m)).getJSONObject(0);
        assertEquals("1", json.getString("type"));
        assertEquals("a,b", json.getString("msg"));
        assertEquals("t", json.getString("collectContent"));
        assertEquals(1, json.getIntValue("collectType"));
        assertEquals("7", json.getString("collectMsgId"));

        // Without images, the images type falls back to text, type 5, with the text as msg.
        m.getBody().setImages(null);
        json = JSON.parseArray((String) param.invoke(a, m)).getJSONObject(0);
        assertEquals("5", json.getString("type"));
        assertEquals("t", json.getString("msg"));

        // Video post: the first video's originalUrl becomes msg, and its size goes into fileSize.
        m = JSON.parseObject("{messageId:'8',body:{type:4,text:'v',videos:[{originalUrl:'m.mp4',size:9}]}}",
                PublicMessage.class);
        json = JSON.parseArray((String) param.invoke(a, m)).getJSONObject(0);
        assertEquals("2", json.getString("type"));
        assertEquals("m.mp4", json.getString("msg"));
        assertEquals(9, json.getIntValue("fileSize"));

        // Type 1 is handled as text as well, giving type 5.
        m.getBody().setType(1);
        json = JSON.parseArray((String) param.invoke(a, m)).getJSONObject(0);
        assertEquals("5", json.getString("type"));
        assertEquals("v", json.getString("msg"));
    }
}

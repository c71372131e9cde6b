/*
 * Drives the goods feed on the main screen and the goods search screen under Robolectric against
 * the test server from TestSupport. Each test posts through the server API, then checks what the
 * screens render and which activities they start. addPost, text and bean are the shared helpers,
 * and each test logs in before calling addPost, which sends token(). The feed and search both read
 * the server's posts, so every count asserted below is the posts the server starts with plus the
 * ones the test added.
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

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.R;
import com.branebex.chatpet.TestSupport;
import com.branebex.chatpet.bean.circle.PublicMessage;
import com.branebex.chatpet.newadd.adapter.YouQuanListAdapter;
import com.branebex.chatpet.ui.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsFeedTest {
    @Rule
    public TestSupport support = new TestSupport();

    /**
     * Posts through b/circle/msg/add and fails the test unless resultCode is 1. With goods set it
     * also sends price 30, freight 5 and isCommodity 1, the fields that make a post show up in the
     * goods feed and in search.
     */
    static void addPost(String text, boolean goods) throws Exception {
        // Map.of is immutable, so it is copied into a HashMap before putAll adds the goods fields.
        Map<String, String> p = new HashMap<>(Map.of("access_token", token(), "text", text));
        if (goods) {
            p.putAll(Map.of("money", "30", "freight", "5", "isCommodity", "1"));
        }
        assertEquals(1, call("b/circle/msg/add", p).getIntValue("resultCode"));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads back the PublicMessage that a details intent carries as its Serializable extra "bean".
     */
    static PublicMessage bean(Intent intent) {
        return (PublicMessage) intent.getSerializableExtra("bean");
    }

    // Feed: only goods, newest first, one page of 20; pull down reloads; a row opens its details; the magnifier opens search.
    @Test
    public void feedListsGoodsReloadsAndOpensDetailsAndSearch() throws Exception {
        login("13800000001", "123456");
        // A plain post, not goods: the count of 3 below shows the feed leaves it out.
        addPost("闲聊一句", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshListView ptr = main.findViewById(R.id.pull_refresh_list);
        ListView feed = ptr.getRefreshableView();
        // PullToRefreshListView adds a header to the list, so the adapter is a
        // HeaderViewListAdapter. Counts come from the wrapped adapter, which excludes headers,
        // while getView positions include them, which makes position 1 the first post.
        HeaderViewListAdapter wrapper = (HeaderViewListAdapter) feed.getAdapter();
        waitFor(() -> wrapper.getWrappedAdapter().getCount() == 3);
        View row = wrapper.getView(1, null, feed);
        assertEquals("小红", text(row, R.id.tv_name));
        assertEquals("宠物逗猫棒", text(row, R.id.tv_good_name));
        assertEquals("￥12.5", text(row, R.id.tv_good_price));

        // The 3 goods already listed plus these 18 make 21, one more than a page of 20. So after
        // the reload the count is 20, and the newest post, 新品18, is on top.
        for (int i = 1; i <= 18; i++) {
            addPost("新品" + i, true);
        }
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to y 600 in 20-pixel moves is fed to the refresh layout as a pull-down,
        // which starts the reload.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        waitFor(() -> wrapper.getWrappedAdapter().getCount() == 20);
        row = wrapper.getView(1, null, feed);
        assertEquals("新品18", text(row, R.id.tv_good_name));
        assertEquals("￥30", text(row, R.id.tv_good_price));

        // Position 1 is the header-adjusted position of the row just checked.
        feed.performItemClick(row, 1, 1);
        Intent toDetails = nextStarted(main);
        assertEquals(GoodDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        GoodDetailsActivity details = Robolectric.buildActivity(GoodDetailsActivity.class, toDetails).setup().get();
        assertEquals("新品18", ((TextView) details.findViewById(R.id.body_tv)).getText().toString());
        assertEquals("30元", ((TextView) details.findViewById(R.id.tv_price)).getText().toString());

        // The magnifier is in the view of the main screen's first fragment, not in the activity's
        // own layout.
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.iv_title_left).performClick();
        Intent toSearch = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());
        assertEquals("1", toSearch.getStringExtra("type"));
    }

    // Search: matches by text; blank text only toasts; the swipe refresh reruns; a result opens its details.
    @Test
    public void searchFindsByTextRerunsAndOpensDetails() throws Exception {
        login("13800000001", "123456");
        // SearchActivity is opened directly with type 1, the same extra the feed's magnifier
        // sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", "1");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText name = search.findViewById(R.id.et_name);
        RecyclerView grid = search.findViewById(R.id.theme_grre);
        name.setText("猫");
        search.findViewById(R.id.tv_right).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        // This match is added before the blank search, so a request reaching the server would
        // raise the count to 3. A count still at 2 after the sleep and looper drain shows that
        // only the toast happened.
        addPost("猫抓板", true);
        name.setText("  ");
        search.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入搜索名称", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(2, grid.getAdapter().getItemCount());

        // The field was left blank, so 猫 is typed back before onRefresh reruns the search; the
        // third match is the 猫抓板 post added above.
        name.setText("猫");
        search.onRefresh();
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // this pass findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        // Position 0 holds the newest match, and search shows the bare price "30" with no ￥ sign
        // as the feed uses.
        assertEquals("猫抓板", text(first, R.id.tv_shangpinname));
        assertEquals("30", text(first, R.id.tv_price));
        first.performClick();
        Intent toDetails = nextStarted(search);
        assertEquals(GoodDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        assertEquals("猫抓板", bean(toDetails).getBody().getText());
    }

    // Feed: a reload the server refuses closes its progress dialog; a reused row of a post without images keeps the icon.
    @Test
    public void refusedReloadClosesDialogAndReusedRowKeepsItsPicture() throws Exception {
        login("13800000001", "123456");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ListView feed = ((PullToRefreshListView) c.get().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor(() -> ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter().getCount() == 3);
        // Replacing the stored access token makes the next feed request carry "expired", which is
        // refused with the "bad token" message.
        MyApplication.getInstance().getCoreManager().getSelfStatus().accessToken = "expired";
        // Pausing and resuming reloads the feed, so the progress dialog is showing at once and
        // must be closed once the refused reply's toast appears.
        c.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> "bad token".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The adapter is built directly from two posts: a has one image URL and b has none. The
        // row view made for a is then passed as convertView when b is bound.
        YouQuanListAdapter adapter = new YouQuanListAdapter(c.get(), List.of(
                JSON.parseObject("{body:{text:'a',images:[{oUrl:'" + TestSupport.BASE + "u/none.png'}]}}", PublicMessage.class),
                JSON.parseObject("{body:{text:'b'}}", PublicMessage.class)));
        View row = adapter.getView(1, adapter.getView(0, null, feed), feed);
        // The sleep and looper drain let work started while the row showed a finish before the
        // drawable is checked.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertTrue(((ImageView) row.findViewById(R.id.good_img)).getDrawable() instanceof BitmapDrawable);
    }
}

/*
 * Tests the MySellingActivity and MyBuyActivity order lists. Orders are made and moved along
 * through the server API with OrderTest's helpers, then rows are checked, their buttons clicked
 * and the results read back from the server. tab switches tabs and settles the fragment change,
 * and list then waits for the shown list to reach a size, so the two are called in that order.
 */
package com.branebex.chatpet.newadd.order;

import static com.branebex.chatpet.TestSupport.login;
import static com.branebex.chatpet.TestSupport.token;
import static com.branebex.chatpet.TestSupport.waitFor;
import static com.branebex.chatpet.newadd.order.OrderTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.R;
import com.branebex.chatpet.TestSupport;
import com.branebex.chatpet.newadd.MyBuyActivity;
import com.branebex.chatpet.newadd.MySellingActivity;
import com.branebex.chatpet.newadd.OrderDetailsActivity_01215;
import com.branebex.chatpet.newadd.WoYaoFaHuoActivity;
import com.branebex.chatpet.ui.other.BasicInfoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    @Rule
    public TestSupport support = new TestSupport();

    /**
     * The list lives in a fragment view that may not exist yet, and the null check keeps the poll
     * from failing before it does. The list is looked up through the activity on every poll, so
     * the one returned is whichever is shown when the size is reached.
     */
    private static RecyclerView list(MySellingActivity a, int size) {
        waitFor(() -> a.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) find(a, R.id.recyclerView)).getAdapter().getItemCount() == size);
        return find(a, R.id.recyclerView);
    }

    private static void tab(MySellingActivity a, int id) {
        // executePendingTransactions runs the tab's fragment change now instead of on a later
        // looper turn, so the next lookup sees the new tab's views.
        click(a, id);
        a.getSupportFragmentManager().executePendingTransactions();
    }

    @Test // the seller changes the price of an unpaid order, contacts the buyer, opens the details
    public void sellerChangesPriceAndContactsBuyer() throws Exception {
        String orderId = order(tokenOf(BUYER), "猫粮");
        login(SELLER, "123456");
        MySellingActivity a = open(MySellingActivity.class);
        RecyclerView rv = list(a, 1);
        assertEquals("[待付款]", text(row(rv, 0), R.id.text_status));
        click(row(rv, 0), R.id.gaijia);
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.et_money, "49.9");
        type(edit, R.id.et_yunfei, "5");
        click(edit, R.id.tv_sure);
        // The freight, typed as 5, comes back formatted as 5.0 in the row.
        waitFor(() -> text(row(rv, 0), R.id.text_product_price).equals("￥49.9  运费：5.0"));
        JSONObject o = orderOf(token(), orderId);
        // 49.9 + 5 = 54.9; the sum is compared with a 1e-9 tolerance because both parts are
        // doubles.
        assertEquals(54.9, o.getDoubleValue("money") + o.getDoubleValue("freight"), 1e-9);
        // The new price is also written to the post itself as moneyNew.
        assertEquals("49.9", post(token(), "猫粮").getString("moneyNew"));

        // another 我卖出的 screen, opened and closed, takes none of this list's clicks
        Robolectric.buildActivity(MySellingActivity.class).setup().destroy();
        click(row(rv, 0), R.id.click_maijia);
        assertEquals("100100", started(a, BasicInfoActivity.class).getStringExtra("userId"));
        row(rv, 0).performClick();
        Intent details = started(a, OrderDetailsActivity_01215.class);
        assertEquals(orderId, details.getStringExtra("orderId"));
        assertEquals("1", details.getStringExtra("isMai"));
    }

    @Test // a paid order on the 待发货 tab is shipped; tracking number and note are both required
    public void sellerShipsPaidOrder() throws Exception {
        String buyer = tokenOf(BUYER);
        String orderId = order(buyer, "猫粮");
        pay(buyer, orderId);
        login(SELLER, "123456");
        MySellingActivity a = open(MySellingActivity.class);
        // Only the paid order appears on the second tab, hence a list of 1.
        tab(a, R.id.my_selling_tab2);
        click(row(list(a, 1), 0), R.id.click_down_right);
        WoYaoFaHuoActivity ship = open(WoYaoFaHuoActivity.class, started(a, WoYaoFaHuoActivity.class));
        assertEquals("北京路1号", text(ship, R.id.text_buyer_address));
        // The tracking number is checked first and the note second, and each empty field stops the
        // commit with its own toast.
        click(ship, R.id.click_commit);
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        type(ship, R.id.edit_text_num, "SF123");
        click(ship, R.id.click_commit);
        assertEquals("请输入发货说明", ShadowToast.getTextOfLatestToast());
        type(ship, R.id.edit_text_com, "顺丰");
        click(ship, R.id.click_commit);
        waitFor(ship::isFinishing);
        JSONObject o = orderOf(token(), orderId);
        assertEquals("2", o.getString("status"));
        assertEquals("SF123", o.getString("expressNum"));
        // automaticDate is compared against seconds since the epoch and must lie after now.
        assertTrue(o.getLongValue("automaticDate") > System.currentTimeMillis() / 1000);
    }

    @Test // the buyer confirms receipt of a shipped order, contacts the seller, opens the details
    public void buyerConfirmsReceipt() throws Exception {
        login(BUYER, "123456");
        String orderId = order(token(), "猫粮");
        pay(token(), orderId);
        // Shipped through the API with the seller's token; the order id key is orderrId, the same
        // key order() reads from its reply.
        call("order/ship", tokenOf(SELLER), "orderrId", orderId, "expressNum", "SF1", "expressVal", "顺丰");
        MyBuyActivity a = open(MyBuyActivity.class);
        RecyclerView rv = find(a, R.id.my_buy_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("[待收货]", text(row(rv, 0), R.id.text_status));
        // The same click_down_right button ships on the seller's paid row and confirms receipt on
        // the buyer's shipped row.
        click(row(rv, 0), R.id.click_down_right);
        waitFor(() -> "[已完成]".equals(text(row(rv, 0), R.id.text_status)));
        assertEquals("3", orderOf(token(), orderId).getString("status"));
        // 117.9 is the 50.0 balance the seller keeps in
        // payRefusesWithoutPasswordWrongPasswordOrLowBalance plus this order's 67.9 total. So
        // confirming receipt credits the seller with the whole amount.
        assertEquals(117.9, balance(tokenOf(SELLER), "100101"), 1e-9);

        click(row(rv, 0), R.id.click_maijia);
        // 100101 is the sellerUserId that buyerPicksAddressAndSubmitsOrder finds on a 猫粮 order, so
        // from the buyer's list this button leads to the seller.
        assertEquals("100101", started(a, BasicInfoActivity.class).getStringExtra("userId"));
        row(rv, 0).performClick();
        assertEquals(orderId, started(a, OrderDetailsActivity_01215.class).getStringExtra("orderId"));
    }

    @Test // a row reused for an order without a picture shows the default, not the last order's picture
    public void rowWithoutPictureShowsNoOtherPicture() throws Exception {
        String buyer = tokenOf(BUYER);
        call("b/circle/msg/add", tokenOf(SELLER), "isCommodity", "1", "text", "猫抓板", "money", "30", "freight", "5",
                "commodityType", "2", "images", "[{\"oUrl\":\"" + TestSupport.BASE + "u/0.png\"}]");
        order(buyer, "猫抓板");
        login(SELLER, "123456");
        ActivityController<MySellingActivity> c = Robolectric.buildActivity(MySellingActivity.class,
                new Intent(MyApplication.getContext(), MySellingActivity.class)).setup();
        ImageView logo = find(row(list(c.get(), 1), 0), R.id.iv_logo);
        // The row first shows the ffb default, and the wait ends once the order's picture has
        // replaced it.
        waitFor(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.ffb);
        order(buyer, "猫粮");
        // After the reload the new order without a picture comes first, so the row that showed the
        // picture is bound to it and must show ffb again.
        c.pause().resume();
        RecyclerView rv = list(c.get(), 2);
        assertEquals("天然猫粮 2kg", text(row(rv, 0), R.id.text_product_name));
        assertEquals(R.drawable.ffb, shadowOf(((ImageView) find(row(rv, 0), R.id.iv_logo)).getDrawable()).getCreatedFromResId());
    }

    @Test // sold tabs filter by status; load more appends the next page; a return reloads without repeats
    public void soldTabsFilterAndPage() throws Exception {
        String buyer = tokenOf(BUYER);
        // 11 unpaid orders plus one paid order make 12 sold orders in all.
        for (int i = 0; i < 11; i++) {
            order(buyer, "逗猫棒");
        }
        pay(buyer, order(buyer, "猫粮"));
        login(SELLER, "123456");
        ActivityController<MySellingActivity> c = Robolectric.buildActivity(MySellingActivity.class,
                new Intent(MyApplication.getContext(), MySellingActivity.class)).setup();
        MySellingActivity a = c.get();
        // A page holds 10: the first load shows 10, load more adds the last 2, and the resume
        // reload starts over at 10 instead of appending to 12.
        list(a, 10);
        ((SmartRefreshLayout) find(a, R.id.refreshLayout)).autoLoadMore();
        list(a, 12);
        c.pause().resume();
        list(a, 10);

        // The first tab's 10, then 11 after load more, matches the 11 unpaid orders; the second
        // tab holds only the paid one.
        tab(a, R.id.my_selling_tab1);
        list(a, 10);
        ((SmartRefreshLayout) find(a, R.id.refreshLayout)).autoLoadMore();
        list(a, 11);
        tab(a, R.id.my_selling_tab2);
        assertEquals("[待发货]", text(row(list(a, 1), 0), R.id.text_status));
    }
}

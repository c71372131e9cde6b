/*
 * Covers buying: address management, submitting an order from a goods post, the order details
 * screen with its countdown and balance payment, and the pay password screen with its SMS code.
 * The static helpers are shared with OrderListTest. call, tokenOf, post, order, payPassword and
 * pay make orders and move them through the server API; orderOf and balance read server state
 * back; open, find, text, type, click, row, started and fillForm drive the screens. As asserted
 * here, order status reads 0 after order/add, 1 after payment, 2 after shipping and 3 after
 * receipt.
 */
package com.branebex.chatpet.newadd.order;

import static com.branebex.chatpet.TestSupport.login;
import static com.branebex.chatpet.TestSupport.token;
import static com.branebex.chatpet.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.R;
import com.branebex.chatpet.TestSupport;
import com.branebex.chatpet.bean.circle.PublicMessage;
import com.branebex.chatpet.newadd.GoodDetailsActivity;
import com.branebex.chatpet.newadd.OrderDetailsActivity_01215;
import com.branebex.chatpet.newadd.SubOrderActivity;
import com.branebex.chatpet.newadd.addressmanager.ActivityAddressManagement01215;
import com.branebex.chatpet.ui.me.redpacket.UpdatePayPasswordActivity;
import com.branebex.chatpet.ui.me.redpacket.WxPayAdd;
import com.branebex.chatpet.ui.message.ChatActivity;
import com.branebex.chatpet.ui.other.BasicInfoActivity;
import com.branebex.chatpet.util.Md5Util;
import com.branebex.chatpet.util.PreferenceUtils;

import java.time.Duration;
import java.util.HashMap;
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
public class OrderTest {
    static final String BUYER = "13800000001", SELLER = "13800000002", MD5 = Md5Util.toMD5("123456");
    @Rule
    public TestSupport support = new TestSupport();

    /**
     * kv holds key and value in turn, so an odd count fails on the missing value, and a pair named
     * access_token replaces the token. Checked exceptions are rethrown unchecked so these helpers
     * can run inside waitFor lambdas, as addresses() does.
     */
    static JSONObject call(String path, String token, String... kv) {
        Map<String, String> p = new HashMap<>(Map.of("access_token", token));
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        try {
            return TestSupport.call(path, p);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Logs in through the API alone, giving a token for an account other than the one the app
     * logged in with.
     */
    static String tokenOf(String phone) {
        return call("user/login", "", "telephone", phone, "password", MD5).getJSONObject("data").getString("access_token");
    }

    /**
     * Takes the first goods post whose content matches text, so text must pick out the intended
     * post; an empty result fails here.
     */
    static JSONObject post(String token, String text) {
        return call("b/circle/msg/goodList", token, "content", text).getJSONArray("data").getJSONObject(0);
    }

    /**
     * Adds a fresh address on every call, orders the matched post with it, and returns the new
     * order id read from orderrId.
     */
    static String order(String token, String text) {
        String address = call("address/add", token, "addressNickName", "王五", "addressPhone", "139",
                "addressAddress", "北京路1号").getJSONObject("data").getString("userAddressId");
        return call("order/add", token, "msgId", post(token, text).getString("msgId"), "userAddressId", address)
                .getJSONObject("data").getString("orderrId");
    }

    /** Sets the pay password 123456 with the SMS code sent to the phone, as the pay password screen does. */
    static void payPassword(String token, String phone) {
        call("basic/randcode/sendSms", token, "areaCode", "86", "telephone", phone);
        assertEquals(1, call("user/update/payPassword", token, "payPassword", MD5,
                "randcode", TestSupport.server.smsCode("86", phone)).getIntValue("resultCode"));
    }

    /** The buyer (BUYER, whose token this is) pays the order. */
    static void pay(String token, String orderId) {
        payPassword(token, BUYER);
        // total is the double sum of money and freight turned into a string. The same string goes
        // into moneyStr and into the secret, which is the MD5 of the hashed pay password, the
        // total and the time 1 joined in that order.
        JSONObject o = orderOf(token, orderId);
        String total = String.valueOf(o.getDoubleValue("money") + o.getDoubleValue("freight"));
        assertEquals(1, call("order/pay", token, "orderId", orderId, "moneyStr", total, "time", "1",
                "secret", Md5Util.toMD5(MD5 + total + "1")).getIntValue("resultCode"));
    }

    static JSONObject orderOf(String token, String orderId) {
        return call("order/get", token, "msgOrderId", orderId).getJSONObject("data");
    }

    static double balance(String token, String userId) {
        return call("user/get", token, "userId", userId).getJSONObject("data").getDoubleValue("balance");
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> c) {
        return open(c, new Intent(MyApplication.getContext(), c));
    }

    /**
     * The result is cast to whatever type the caller assigns it to, unchecked; anything that is
     * neither an Activity nor a Dialog is treated as a View.
     */
    static <V extends View> V find(Object o, int id) {
        return o instanceof Activity ? ((Activity) o).findViewById(id)
                : o instanceof Dialog ? ((Dialog) o).findViewById(id) : ((View) o).findViewById(id);
    }

    static String text(Object o, int id) {
        return ((TextView) find(o, id)).getText().toString();
    }

    static void type(Object o, int id, String s) {
        ((EditText) find(o, id)).setText(s);
    }

    static void click(Object o, int id) {
        find(o, id).performClick();
    }

    /**
     * A RecyclerView builds holders only for rows laid out in its bounds, so it is measured and
     * laid out at a fixed, very tall size before the holder at position i is fetched. The pass
     * repeats on every call because the adapter may have changed since the last one.
     */
    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 30000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * peekNextStartedActivity waits without consuming; getNextStartedActivity then removes the
     * intent, so each started activity is checked once and the next call sees the one after it.
     */
    static Intent started(Activity a, Class<?> c) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Fills the EditTexts that are direct children of the latest alert dialog's view, in order,
     * then presses the positive button. Giving fewer values than there are fields leaves the
     * remaining fields as they were.
     */
    static void fillForm(String... values) {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < values.length; i++) {
            ((EditText) ((ViewGroup) shadowOf(form).getView()).getChildAt(i)).setText(values[i]);
        }
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static JSONArray addresses() {
        return call("address/list", token()).getJSONArray("data");
    }

    /**
     * Opens the details for orderId and waits until tv_price shows price, that is, until the order
     * has loaded.
     */
    static OrderDetailsActivity_01215 details(String orderId, String price) {
        OrderDetailsActivity_01215 d = open(OrderDetailsActivity_01215.class,
                new Intent(MyApplication.getContext(), OrderDetailsActivity_01215.class).putExtra("orderId", orderId));
        waitFor(() -> price.equals(text(d, R.id.tv_price)));
        return d;
    }

    /**
     * Typing the full password into the dialog is what submits the payment; no confirm button is
     * pressed.
     */
    static void payWith(Activity d, String password) {
        click(d, R.id.fukuan);
        type(ShadowDialog.getLatestDialog(), R.id.et_pay_password_verify, password);
    }

    @Test // buy from goods details; no address is refused; the picked address makes the order
    public void buyerPicksAddressAndSubmitsOrder() throws Exception {
        login(BUYER, "123456");
        // The details screen gets the post as its Serializable extra bean, the same way the feed
        // passes it.
        PublicMessage bean = post(token(), "猫粮").toJavaObject(PublicMessage.class);
        GoodDetailsActivity goods = open(GoodDetailsActivity.class,
                new Intent(MyApplication.getContext(), GoodDetailsActivity.class).putExtra("bean", bean));
        click(goods, R.id.tv_goumai);
        SubOrderActivity sub = open(SubOrderActivity.class, started(goods, SubOrderActivity.class));
        assertEquals("￥67.9", text(sub, R.id.actual_pay0));
        click(sub, R.id.pay_submit);
        // Submitting before an address is picked is refused with a toast.
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());

        click(sub, R.id.alo_address);
        Intent pick = started(sub, ActivityAddressManagement01215.class);
        ActivityAddressManagement01215 a = open(ActivityAddressManagement01215.class, pick);
        click(a, R.id.address_management_add);
        fillForm("张三", "13900000000", "上海路2号");
        RecyclerView list = find(a, R.id.address_management_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        click(row(list, 0), R.id.ll_all);
        assertTrue(a.isFinishing());
        // Robolectric does not deliver a finished activity's result to another activity built
        // separately, so the pick's result code and intent are handed to the order screen by hand.
        shadowOf(sub).receiveResult(pick, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("张三", text(sub, R.id.recipient_name));

        click(sub, R.id.pay_submit);
        JSONObject o = orderOf(token(), started(sub, OrderDetailsActivity_01215.class).getStringExtra("orderId"));
        assertEquals("0", o.getString("status"));
        assertEquals(100101, o.getIntValue("sellerUserId"));
        assertEquals(67.9, o.getDoubleValue("money") + o.getDoubleValue("freight"), 1e-9);
        assertEquals("张三", o.getJSONObject("userAddress").getString("addressNickName"));
    }

    @Test // add (all fields required), make another the default, edit, delete; a tap selects nothing here
    public void managesAddresses() throws Exception {
        login(BUYER, "123456");
        ActivityAddressManagement01215 a = open(ActivityAddressManagement01215.class);
        RecyclerView list = find(a, R.id.address_management_list);
        click(a, R.id.address_management_add);
        // The phone field is left empty. The toast shows and the same dialog stays open, so the
        // next fillForm fills that dialog again.
        fillForm("张三", "", "上海路2号");
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        fillForm("张三", "13900000000", "上海路2号");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        click(a, R.id.address_management_add);
        fillForm("李四", "13900000001", "广州路3号");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A newly added second address is not the default: its addressStatus is 0.
        assertEquals("0", addresses().getJSONObject(1).getString("addressStatus"));

        // Making row 1 the default clears the default from row 0, so only one address is the
        // default at a time.
        click(row(list, 1), R.id.button);
        waitFor(() -> "1".equals(addresses().getJSONObject(1).getString("addressStatus")));
        assertEquals("0", addresses().getJSONObject(0).getString("addressStatus"));
        click(row(list, 0), R.id.L1);
        // Only the first field, the name, is changed; the address check below shows the other
        // fields kept their values.
        fillForm("张三丰");
        waitFor(() -> "张三丰".equals(text(row(list, 0), R.id.name)));
        assertEquals("上海路2号", addresses().getJSONObject(0).getString("addressAddress"));
        click(row(list, 1), R.id.L2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, addresses().size());
        // Opened directly rather than to pick an address, the screen stays open after a tap.
        click(row(list, 0), R.id.ll_all);
        assertFalse(a.isFinishing());
    }

    @Test // details count down, pay with the pay password from the balance, contact the seller
    public void buyerPaysAndContactsSeller() throws Exception {
        String me = login(BUYER, "123456").getUserId();
        String orderId = order(token(), "猫粮");
        payPassword(token(), BUYER);
        // Together with payPassword above, this makes the pay button open the password dialog.
        // payRefusesWithoutPasswordWrongPasswordOrLowBalance shows that without both it opens
        // UpdatePayPasswordActivity instead.
        MyApplication.getInstance().initPayPassword(me, 1);
        OrderDetailsActivity_01215 d = details(orderId, "67.9元");
        // The countdown has only just started from 30:00, so it reads 30:00 or something between
        // 29:00 and 29:59.
        assertTrue(text(d, R.id.tv_count_down).matches("(29:[0-5]\\d|30:00)"));
        click(d, R.id.fukuan);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("￥67.9", text(pay, R.id.tv_pay_password_verify_money));
        type(pay, R.id.et_pay_password_verify, "123456");
        waitFor(() -> "已付款".equals(text(d, R.id.tv_pay_status)));
        assertEquals("1", orderOf(token(), orderId).getString("status"));
        // 932.1 plus the 67.9 paid gives the same 1000 that 999.7 plus 0.3 gives in
        // tenthsAddUpExactly, so payment takes exactly the total from the balance.
        assertEquals(932.1, balance(token(), me), 1e-9);

        // The first tap opens the seller's profile. Only after basic_info_add has gone through,
        // shown by basic_info_send appearing, does the same button open the chat with the order id
        // and goods name.
        click(d, R.id.tv_call_seller);
        BasicInfoActivity info = open(BasicInfoActivity.class, started(d, BasicInfoActivity.class));
        waitFor(() -> find(info, R.id.basic_info_add).getVisibility() == View.VISIBLE);
        click(info, R.id.basic_info_add);
        waitFor(() -> find(info, R.id.basic_info_send).getVisibility() == View.VISIBLE);
        click(d, R.id.tv_call_seller);
        Intent chat = started(d, ChatActivity.class);
        assertEquals(orderId, chat.getStringExtra("orderId"));
        assertEquals("天然猫粮 2kg", chat.getStringExtra("goodname"));
    }

    @Test // price 0.1 and freight 0.2: the details show and ask 0.3, the server takes 0.3 with the signature
    public void tenthsAddUpExactly() throws Exception {
        String me = login(BUYER, "123456").getUserId();
        // The seller reprices the post through b/circle/msg/price before the order is made, so the
        // order takes price 0.1 and freight 0.2.
        call("b/circle/msg/price", tokenOf(SELLER), "msgId", post(token(), "猫粮").getString("msgId"), "type", "1",
                "money", "0.1", "freight", "0.2");
        String orderId = order(token(), "猫粮");
        payPassword(token(), BUYER);
        MyApplication.getInstance().initPayPassword(me, 1);
        // In double arithmetic 0.1 + 0.2 is 0.30000000000000004. Seeing 0.3元 here and a balance of
        // exactly 999.7 shows that the raw double sum is neither displayed nor charged.
        OrderDetailsActivity_01215 d = details(orderId, "0.3元");
        payWith(d, "123456");
        waitFor(() -> "已付款".equals(text(d, R.id.tv_pay_status)));
        assertEquals(999.7, balance(token(), me), 1e-9);
    }

    @Test // closing the details stops the countdown; a network failure on pay or on load ends the wait with a toast
    public void detailsStopCountdownAndReportNetworkFailure() throws Exception {
        String me = login(BUYER, "123456").getUserId();
        String orderId = order(token(), "猫粮");
        payPassword(token(), BUYER);
        MyApplication.getInstance().initPayPassword(me, 1);
        Intent intent = new Intent(MyApplication.getContext(), OrderDetailsActivity_01215.class).putExtra("orderId", orderId);
        ActivityController<OrderDetailsActivity_01215> c = Robolectric.buildActivity(OrderDetailsActivity_01215.class, intent).setup();
        waitFor(() -> "67.9元".equals(text(c.get(), R.id.tv_price)));
        String left = text(c.get(), R.id.tv_count_down);
        // After the screen is destroyed, 5 seconds of main looper time pass. The countdown text
        // staying as it was shows that no tick reached the view.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(left, text(c.get(), R.id.tv_count_down));

        OrderDetailsActivity_01215 d = details(orderId, "67.9元");
        // With the server stopped, both payment and a fresh load of the details fail with the same
        // toast, and each time the progress dialog must be closed.
        support.server.stop();
        payWith(d, "123456");
        waitFor(() -> "网络异常，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clears the earlier toast so the next wait can only pass on a new one.
        ShadowToast.reset();
        open(OrderDetailsActivity_01215.class, intent);
        waitFor(() -> "网络异常，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test // pay refused: no pay password set, a wrong pay password, a balance too low
    public void payRefusesWithoutPasswordWrongPasswordOrLowBalance() throws Exception {
        String me = login(SELLER, "123456").getUserId();
        String orderId = order(token(), "柯基");
        // The seller orders the 820.0 柯基 post, which costs more than the 50.0 balance.
        OrderDetailsActivity_01215 d = details(orderId, "820.0元");
        click(d, R.id.fukuan);
        // With no pay password set, pay leads to UpdatePayPasswordActivity instead of opening the
        // dialog.
        started(d, UpdatePayPasswordActivity.class);

        payPassword(token(), SELLER);
        MyApplication.getInstance().initPayPassword(me, 1);
        payWith(d, "654321");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        payWith(d, "123456");
        // The right password with too little balance leads to WxPayAdd, while the order stays
        // unpaid and the balance is unchanged.
        started(d, WxPayAdd.class);
        assertEquals("0", orderOf(token(), orderId).getString("status"));
        assertEquals(50.0, balance(token(), me), 1e-9);
    }

    /**
     * errorField is cleared first so an error left by the previous call cannot be read as this
     * one's. Idling runs the click's posted work before the error is read, and a null error means
     * the input passed.
     */
    private static CharSequence passwords(Activity a, String password, String confirm, int errorField) {
        ((EditText) find(a, errorField)).setError(null);
        type(a, R.id.password_edit, password);
        type(a, R.id.confirm_password_edit, confirm);
        click(a, R.id.send_again_btn);
        shadowOf(Looper.getMainLooper()).idle();
        return ((EditText) find(a, errorField)).getError();
    }

    @Test // the password rules, the SMS code with its 60 s countdown, the stored pay password
    public void setsPayPasswordWithSmsCode() throws Exception {
        String me = login(BUYER, "123456").getUserId();
        ActivityController<UpdatePayPasswordActivity> c = Robolectric.buildActivity(UpdatePayPasswordActivity.class).setup();
        UpdatePayPasswordActivity a = c.get();
        // The checks run in order: six digits in the first field, six in the second, then the two
        // matching. Only when all pass is the SMS sent and the send button disabled.
        assertEquals("请输入6位支付密码", passwords(a, "12345", "12345", R.id.password_edit).toString());
        assertEquals("请再次输入6位支付密码", passwords(a, "123456", "12345", R.id.confirm_password_edit).toString());
        assertEquals("两次输入的密码不一致", passwords(a, "123456", "654321", R.id.confirm_password_edit).toString());
        assertTrue(find(a, R.id.send_again_btn).isEnabled());
        assertNull(passwords(a, "123456", "123456", R.id.confirm_password_edit));
        waitFor(() -> !find(a, R.id.send_again_btn).isEnabled());
        // While disabled, the button shows the seconds left; after 61 seconds of looper time it
        // reads 发送 and is enabled again.
        assertEquals("60 S", text(a, R.id.send_again_btn));
        type(a, R.id.et_yanzhengma, "x");
        // A wrong code is refused with a toast, and the screen stays open.
        click(a, R.id.login_btn);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送", text(a, R.id.send_again_btn));
        assertTrue(find(a, R.id.send_again_btn).isEnabled());

        // the screen made anew (closed by the system while the user read the SMS) takes the code all the same
        UpdatePayPasswordActivity b = c.recreate().get();
        // The right code is read from the test server. Success is stored both in preferences,
        // under isPayPasswordSet followed by the user id, and on the server, whose login reply
        // then reports payPasswordSet.
        type(b, R.id.et_yanzhengma, TestSupport.server.smsCode("86", BUYER));
        click(b, R.id.login_btn);
        waitFor(b::isFinishing);
        assertTrue(PreferenceUtils.getBoolean(b, "isPayPasswordSet" + me, false));
        assertTrue(call("user/login", "", "telephone", BUYER, "password", MD5).getJSONObject("data")
                .getBooleanValue("payPasswordSet"));
    }
}

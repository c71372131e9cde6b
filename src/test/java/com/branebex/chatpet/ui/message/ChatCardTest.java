/*
 * Robolectric tests of the goods card in ChatActivity and of the ways into that chat. The chat is
 * reached from an order's contact-seller button, from the sold-goods list, or from Intents with
 * goodname, orderId or messageId extras. order() makes an address and an order through server
 * calls. chat, card and started build the chat, wait for its single list row and poll for the next
 * started Intent. Each test checks the extras and target class of the Intents that taps start, and
 * the card's fields and visibility.
 */
package com.branebex.chatpet.ui.message;

import static com.branebex.chatpet.TestSupport.call;
import static com.branebex.chatpet.TestSupport.login;
import static com.branebex.chatpet.TestSupport.nextStarted;
import static com.branebex.chatpet.TestSupport.token;
import static com.branebex.chatpet.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.branebex.chatpet.R;
import com.branebex.chatpet.TestSupport;
import com.branebex.chatpet.bean.Friend;
import com.branebex.chatpet.bean.ShangPinSendBean;
import com.branebex.chatpet.bean.circle.PublicMessage;
import com.branebex.chatpet.bean.message.ChatMessage;
import com.branebex.chatpet.db.dao.FriendDao;
import com.branebex.chatpet.newadd.GoodDetailsActivity;
import com.branebex.chatpet.newadd.MySellingActivity;
import com.branebex.chatpet.newadd.OrderDetailsActivity_01215;
import com.branebex.chatpet.ui.circle.BusinessCircleActivity;
import com.branebex.chatpet.ui.other.BasicInfoActivity;
import com.branebex.chatpet.view.chatHolder.AChatHolderInterface;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatCardTest {
    @Rule
    public TestSupport support = new TestSupport();

    /**
     * Leaves buyer 13800000001 logged in. order/add refuses an order without one of the caller's
     * addresses, so an address is added first. The order id key is read as "orderrId", spelled as
     * the server spells it. Post 1001 is expected to be a goods post of user 100101.
     */
    private static String order() throws Exception {
        login("13800000001", "123456");
        String address = call("address/add", Map.of("access_token", token(), "addressNickName", "小明",
                "addressPhone", "13800000001", "addressAddress", "北京")).getJSONObject("data").getString("userAddressId");
        return call("order/add", Map.of("access_token", token(), "msgId", "1001", "userAddressId", address))
                .getJSONObject("data").getString("orderrId");
    }

    private static ChatActivity chat(Intent intent) {
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /**
     * Waits for exactly one row, since each chat here is expected to show only the goods card.
     * Returns that row view.
     */
    private static View card(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.chat_activity_list);
        waitFor(() -> list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    /**
     * The one-element array lets the lambda keep the Intent it found. Polling covers starts that
     * come later than the click, for example after a server answer.
     */
    private static Intent started(ChatActivity chat) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(chat)) != null);
        return next[0];
    }

    @Test // contact from an order opens the profile; after 加好友 it opens the chat with the goods card
    public void contactAddsFriendThenOpensChatWithCard() throws Exception {
        String orderId = order();
        OrderDetailsActivity_01215 details = Robolectric.buildActivity(OrderDetailsActivity_01215.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        TextView orderNo = details.findViewById(R.id.tv_order);
        waitFor(() -> orderNo.length() > 0);
        details.findViewById(R.id.tv_call_seller).performClick();
        // The first contact, before any friendship, opens the seller's profile with userId 100101
        // rather than a chat.
        Intent toProfile = nextStarted(details);
        assertEquals("100101", toProfile.getStringExtra("userId"));
        BasicInfoActivity profile = Robolectric.buildActivity(BasicInfoActivity.class, toProfile).setup().get();
        View add = profile.findViewById(R.id.basic_info_add);
        // The add button only appears once the profile has loaded and shows that the two are not
        // friends.
        waitFor(() -> add.getVisibility() == View.VISIBLE);
        assertEquals("小红", ((TextView) profile.findViewById(R.id.basic_info_nick_name)).getText().toString());
        add.performClick();
        // Adding hides the add button and shows the send button. The server records the friendship
        // in both directions.
        waitFor(() -> add.getVisibility() == View.GONE);
        assertEquals("已添加好友", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.basic_info_send).getVisibility());

        // The same contact button, now that they are friends, opens the chat titled with the
        // seller's nickname.
        details.findViewById(R.id.tv_call_seller).performClick();
        ChatActivity chat = chat(nextStarted(details));
        assertEquals("小红", chat.getTitle().toString());
        View card = card(chat);
        assertEquals("天然猫粮 2kg", ((TextView) card.findViewById(R.id.tv_good_name)).getText().toString());
        assertEquals("￥67.9", ((TextView) card.findViewById(R.id.tv_good_price)).getText().toString());
    }

    @Test // the seller's contact opens the card; its order button inverts isMai, a tap opens the commodity
    public void soldOrderCardOpensOrderAndGoods() throws Exception {
        // The order is made by the buyer; the test then switches to the seller's account. Saving
        // the buyer as the seller's friend in FriendDao lets the seller's contact open the chat
        // directly.
        String orderId = order();
        login("13800000002", "123456");
        Friend buyer = new Friend();
        buyer.setOwnerUserId("100101");
        buyer.setUserId("100100");
        buyer.setNickName("小明");
        FriendDao.getInstance().createOrUpdateFriend(buyer);
        MySellingActivity sold = Robolectric.buildActivity(MySellingActivity.class).setup().get();
        RecyclerView list = sold.findViewById(R.id.recyclerView);
        // The sold list holds one row, the order just made.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.click_maijia).performClick();
        ChatActivity chat = chat(nextStarted(sold));
        assertEquals("小明", chat.getTitle().toString());

        View card = card(chat);
        card.findViewById(R.id.bt_order).performClick();
        Intent toOrder = nextStarted(chat);
        assertEquals(OrderDetailsActivity_01215.class.getName(), toOrder.getComponent().getClassName());
        assertEquals(orderId, toOrder.getStringExtra("orderId"));
        // The card opened from the seller's side passes isMai "0" to the order screen.
        assertEquals("0", toOrder.getStringExtra("isMai"));
        card.findViewById(R.id.chat_warp_view).performClick();
        Intent toGoods = started(chat);
        assertEquals(GoodDetailsActivity.class.getName(), toGoods.getComponent().getClassName());
        // The goods tap passes the whole post as the serializable "bean", here post 1001.
        assertEquals("1001", ((PublicMessage) toGoods.getSerializableExtra("bean")).getMessageId());
    }

    @Test // a reused card row shows the order button again for a card with an order
    public void reusedCardShowsOrderButton() throws Exception {
        login("13800000001", "123456");
        View card = card(chat(new Intent().putExtra("goodname", "遛狗").putExtra("orderId", "")));
        // First bind: with an empty orderId, the order button is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.bt_order).getVisibility());
        ShangPinSendBean bean = new ShangPinSendBean();
        bean.setGoodname("猫粮");
        bean.setOrderId("2001");
        ChatMessage message = new ChatMessage();
        message.setContent(JSON.toJSONString(bean));
        ((AChatHolderInterface) card.getTag()).bind(message);
        assertEquals(View.VISIBLE, card.findViewById(R.id.bt_order).getVisibility());
    }

    @Test // a card of a plain post opens the circle page; a post the server refuses opens nothing
    public void cardTapOnPlainOrMissingPost() throws Exception {
        login("13800000001", "123456");
        // isCommodity "0" makes a plain post. The call's data is the new messageId.
        String plain = call("b/circle/msg/add", Map.of("access_token", token(), "text", "遛狗", "isCommodity", "0"))
                .getString("data");
        ChatActivity chat = chat(new Intent().putExtra("goodname", "遛狗").putExtra("messageId", plain));
        card(chat).findViewById(R.id.chat_warp_view).performClick();
        Intent toCircle = started(chat);
        assertEquals(BusinessCircleActivity.class.getName(), toCircle.getComponent().getClassName());
        // The circle page gets the id under "messageid", in lower case, unlike the chat's
        // "messageId" extra.
        assertEquals(plain, toCircle.getStringExtra("messageid"));

        // Post 9999 does not exist, so b/circle/msg/get fails with the "商品不存在" message. The card
        // shows it as a toast and starts nothing.
        ChatActivity missing = chat(new Intent().putExtra("goodname", "x").putExtra("messageId", "9999"));
        card(missing).findViewById(R.id.chat_warp_view).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        // Checked only after the toast has appeared, so no late start can slip past the check.
        assertNull(nextStarted(missing));
    }
}

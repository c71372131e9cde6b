/*
 * Opens a chat titled after the friend extra. When the goods extras are present, it turns them
 * into one self-sent message whose content is the goods bean as JSON. The in-memory messages list
 * feeds an anonymous BaseAdapter on the ListView, which renders every row through ShangPinHolder.
 * Without goods extras the list stays empty and the empty view shows instead. Nothing is loaded
 * from storage or network, so the list is fixed for the life of the screen.
 */
package com.branebex.chatpet.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.Friend;
import com.branebex.chatpet.bean.ShangPinSendBean;
import com.branebex.chatpet.bean.message.ChatMessage;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.util.TimeUtils;
import com.branebex.chatpet.view.chatHolder.AChatHolderInterface;
import com.branebex.chatpet.view.chatHolder.ShangPinHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat with the "friend" extra. There is no chat transport: the screen only shows the goods
 * card of an order or post when opened with the goods extras (imghead, goodname, goodmoney,
 * status, orderId, messageId, isMai).
 */
public class ChatActivity extends BaseActivity {
    /**
     * Filled at most once in onCreate, before the adapter is attached, and never changed
     * afterwards, so no notifyDataSetChanged call is needed.
     */
    private final List<ChatMessage> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is already finishing after super.onCreate, the layout and extras are
        // not set up at all.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.chat_activity);
        Friend friend = (Friend) getIntent().getSerializableExtra("friend");
        if (friend != null) {
            // The remark name wins when set; a null or empty remark falls back to the nickname.
            // Without a friend extra the default title stays.
            setTitle(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickName() : friend.getRemarkName());
        }
        // Only goodname decides whether the card is built; any other goods extra that is absent
        // becomes a null field on the bean.
        if (getIntent().hasExtra("goodname")) {
            ShangPinSendBean bean = new ShangPinSendBean();
            bean.setImghead(getIntent().getStringExtra("imghead"));
            bean.setGoodname(getIntent().getStringExtra("goodname"));
            bean.setGoodmoney(getIntent().getStringExtra("goodmoney"));
            bean.setStatus(getIntent().getStringExtra("status"));
            bean.setOrderId(getIntent().getStringExtra("orderId"));
            bean.setMessageId(getIntent().getStringExtra("messageId"));
            bean.setIsMai(getIntent().getStringExtra("isMai"));
            ChatMessage message = new ChatMessage();
            // The goods data travels as JSON text in the message content rather than as typed
            // fields on the message.
            message.setContent(JSON.toJSONString(bean));
            message.setMySend(true);
            message.setTimeSend(TimeUtils.sk_time_current_time());
            messages.add(message);
        }
        ListView listView = (ListView) findViewById(R.id.chat_activity_list);
        // With an empty list the ListView hides itself and shows chat_activity_empty instead.
        listView.setEmptyView(findViewById(R.id.chat_activity_empty));
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ChatMessage message = messages.get(position);
                AChatHolderInterface holder;
                // Recycled rows reuse the holder stored in the view's tag, so the cast only holds
                // when createView has put the holder there.
                if (convertView == null) {
                    holder = new ShangPinHolder();
                    // isMySend is read only when the row view is first made; a recycled view keeps
                    // the form it was created with.
                    convertView = holder.createView(ChatActivity.this, parent, message.isMySend());
                } else {
                    holder = (AChatHolderInterface) convertView.getTag();
                }
                holder.bind(message);
                return convertView;
            }
        });
    }
}

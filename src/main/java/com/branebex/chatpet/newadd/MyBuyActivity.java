/*
 * Lists the current user's orders as buyer in a RecyclerView and handles three row actions:
 * contact the seller, confirm receipt and open the order details. The list field is shared with
 * MyBuyAdapter, so loadList refills it in place and notifies the adapter instead of replacing it.
 * The list is fetched on every onResume, so coming back from chat or details shows fresh state,
 * and confirmReceipt reloads after a success. Both requests send the logged-in user's access token
 * and report network errors with a toast.
 */
package com.branebex.chatpet.newadd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.Friend;
import com.branebex.chatpet.db.dao.FriendDao;
import com.branebex.chatpet.newadd.adapter.MyBuyAdapter;
import com.branebex.chatpet.newadd.bean.MyBuyListBean;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.ui.message.ChatActivity;
import com.branebex.chatpet.ui.other.BasicInfoActivity;
import com.branebex.chatpet.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我买到的: the orders of the current user as buyer; confirm receipt, contact the seller, details.
 */
public class MyBuyActivity extends BaseActivity {
    /**
     * Handed to the adapter by reference; assigning a new list here would detach the adapter from
     * the data.
     */
    private final List<MyBuyListBean> list = new ArrayList<>();
    private MyBuyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If super.onCreate already finished the activity, setup stops here and adapter stays
        // null, which onResume checks.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.my_buy_activity);
        setTitle("我买到的");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_buy_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyBuyAdapter(this, coreManager, list);
        recyclerView.setAdapter(adapter);
        adapter.setmOnItemClickListener(new MyBuyAdapter.OnItemClickListener() {
            @Override
            public void onCallMaiJiaItemClick(View view, int position, List<MyBuyListBean> items) {
                MyBuyListBean item = items.get(position);
                // The seller id is turned into text with + "" to match the text userId key of the
                // friend table.
                String sellerId = item.getSellerUserId() + "";
                Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), sellerId);
                // A local friend row means chat is possible, so the chat screen gets the friend
                // plus the order's fields as string extras, with the same isMai "0" the details
                // screen gets. Without a row, the seller's profile screen opens instead.
                if (friend != null) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("friend", friend);
                    intent.putExtra("imghead", item.getUrlImage());
                    intent.putExtra("goodname", item.getText());
                    intent.putExtra("goodmoney", item.getMoney() + "");
                    intent.putExtra("status", item.getStatus() + "");
                    intent.putExtra("orderId", item.getOrderrId());
                    intent.putExtra("messageId", item.getMsgId() + "");
                    intent.putExtra("isMai", "0");
                    startActivity(intent);
                } else {
                    BasicInfoActivity.start(mContext, sellerId, 3);
                }
            }

            @Override
            public void onRightItemClick(View view, int position, List<MyBuyListBean> items) {
                // Only the order id is sent; the row changes once the server confirms and the list
                // is reloaded.
                confirmReceipt(items.get(position).getOrderrId());
            }

            @Override
            public void onItemClick(View view, int position, List<MyBuyListBean> items) {
                Intent intent = new Intent(mContext, OrderDetailsActivity_01215.class);
                intent.putExtra("orderId", items.get(position).getOrderrId());
                intent.putExtra("isMai", "0");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is null only when onCreate stopped early, so a finishing activity sends no
        // request.
        if (adapter != null) {
            loadList();
        }
    }

    private void loadList() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // Only page 0 with at most 50 orders is requested, so orders beyond the first 50 are not
        // loaded.
        params.put("pageIndex", "0");
        params.put("pageSize", "50");
        HttpUtils.get().url(coreManager.getConfig().MyBuyOrder)
                .params(params)
                .build()
                .execute(new ListCallback<MyBuyListBean>(MyBuyListBean.class) {
                    @Override
                    public void onResponse(ArrayResult<MyBuyListBean> result) {
                        // When checkSuccess returns false, the current list stays as it was.
                        if (Result.checkSuccess(mContext, result)) {
                            // The list is cleared and refilled in place with one notify after, so
                            // the adapter never sees a half-filled list between notifications.
                            list.clear();
                            list.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                            // The empty view follows the list on every load, so it hides again
                            // once orders arrive.
                            findViewById(R.id.my_buy_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    private void confirmReceipt(String orderrId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("orderrId", orderrId);
        HttpUtils.get().url(coreManager.getConfig().ConfirmReceipt)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, "已确认收货");
                            // Reloading pulls the order's new status from the server instead of
                            // editing the row locally.
                            loadList();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}

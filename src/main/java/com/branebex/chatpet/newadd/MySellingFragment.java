/*
 * Shows a paged list of MyBuyListBean orders from the MyOrder endpoint, with an optional status
 * filter taken from the fragment's type argument. Pull-to-refresh, onResume and a successful price
 * change all reset pageIndex to 0 and reload, while load more moves pageIndex forward by one. The
 * response handler clears the shared myRealease list only for page 0 and otherwise appends to it,
 * and the adapter draws from that same list. Adapter callbacks open the order details, a chat or
 * profile for the other user, a price-edit dialog that sends new money and freight, or the
 * shipping screen. A second chain fetches a user, adds them as a friend and then opens a chat
 * carrying the order's goods fields.
 */
package com.branebex.chatpet.newadd;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.AddAttentionResult;
import com.branebex.chatpet.bean.Friend;
import com.branebex.chatpet.bean.User;
import com.branebex.chatpet.bean.message.ChatMessage;
import com.branebex.chatpet.bean.message.NewFriendMessage;
import com.branebex.chatpet.broadcast.CardcastUiUpdateUtil;
import com.branebex.chatpet.db.InternationalizationHelper;
import com.branebex.chatpet.db.dao.FriendDao;
import com.branebex.chatpet.db.dao.NewFriendDao;
import com.branebex.chatpet.helper.DialogHelper;
import com.branebex.chatpet.helper.FriendHelper;
import com.branebex.chatpet.newadd.adapter.MySellngAdapter;
import com.branebex.chatpet.newadd.bean.MyBuyListBean;
import com.branebex.chatpet.newadd.utils.WinDialog;
import com.branebex.chatpet.ui.base.CoreManager;
import com.branebex.chatpet.ui.base.EasyFragment;
import com.branebex.chatpet.ui.message.ChatActivity;
import com.branebex.chatpet.ui.other.BasicInfoActivity;
import com.branebex.chatpet.util.TimeUtils;
import com.branebex.chatpet.util.ToastUtil;
import com.branebex.chatpet.xmpp.ListenerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Created through newInstance, whose arguments Bundle holds the type that onActivityCreated reads
 * into the type field.
 */
public class MySellingFragment extends EasyFragment {

    private SwipeRecyclerView mPullToRefreshListView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Status filter for getMaiChuList: 0 sends no status, and any larger value n sends status n-1.
     */
    private int type;
    /**
     * This list object is handed to the adapter, so it is only changed in place with clear and
     * addAll followed by notifyDataSetChanged; assigning a new list to the field would detach it
     * from what is shown.
     */
    List<MyBuyListBean> myRealease = new ArrayList<>();
    private MySellngAdapter myReleaseAdapter;
    /**
     * Set by loadOthersInfoFromNet just before it calls doAddAttention, which builds the
     * NewFriendMessage from it.
     */
    User mUser;
    // 页数
    int pageIndex = 0;
    /**
     * Sent as pageSize on every request, next to pageIndex.
     */
    int pageSize = 10;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_my_selling;
    }

    /**
     * The type goes into the arguments Bundle under the "type" key, so it survives the fragment
     * being re-created and is read back in onActivityCreated.
     */
    public static MySellingFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        MySellingFragment instance = new MySellingFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean rootViewChanged) {
        type = getArguments().getInt("type");
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mPullToRefreshListView = findViewById(R.id.recyclerView);
        mPullToRefreshListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives myRealease itself, which is how the clear and addAll calls in
        // getMaiChuList reach the screen.
        myReleaseAdapter = new MySellngAdapter(getActivity(), coreManager, myRealease);
        mPullToRefreshListView.setAdapter(myReleaseAdapter);
        myReleaseAdapter.setmOnItemClickListener(new MySellngAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, List<MyBuyListBean> items) {
                Intent intent = new Intent(getContext(), OrderDetailsActivity_01215.class);
                intent.putExtra("orderId", items.get(position).getOrderrId());
                intent.putExtra("isMai", "1");
                startActivity(intent);
            }

            @Override
            public void onCallMaiJiaItemClick(View view, int position, List<MyBuyListBean> items) {

                // Looks up the row's userId in the local friend table of the signed-in user. A
                // stored friend opens ChatActivity with the goods, price, status, order and
                // message id extras as strings. With no friend row, the profile screen opens
                // instead, with 3 passed as given.
                Friend mFriend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), items.get(position).getUserId() + "");
                if (mFriend != null) {
                    Intent intent = new Intent(getContext(), ChatActivity.class);
                    intent.putExtra("friend", mFriend);
                    intent.putExtra("imghead", items.get(position).getUrlImage());
                    intent.putExtra("goodname", items.get(position).getText());
                    intent.putExtra("goodmoney", items.get(position).getMoney() + "");
                    intent.putExtra("status", items.get(position).getStatus() + "");
                    intent.putExtra("orderId", items.get(position).getOrderrId());
                    intent.putExtra("messageId", items.get(position).getMsgId() + "");
                    intent.putExtra("isMai", "1");
                    startActivity(intent);
                }else {
                    BasicInfoActivity.start(getContext(), items.get(position).getUserId() + "", 3);
                }


            }

            @Override
            public void onGaiJiaItemClick(View view, int position, List<MyBuyListBean> items) {
                // Falls back to "1" when the row has no image URL, because TextUtils.isEmpty
                // treats both null and "" as empty, so the dialog always gets a non-empty string.
                String picurl = "1";
                if (!TextUtils.isEmpty(myRealease.get(position).getUrlImage()))
                    picurl = myRealease.get(position).getUrlImage();
                // The dialog's callback returns money first and freight second, while
                // getCaLiang_Jiang takes freight before money, so the two arguments are given in
                // reverse order below.
                WinDialog.showEditDialog(getContext(), myRealease.get(position).getText(), myRealease.get(position).getMoney() + "", myRealease.get(position).getFreight() + "", picurl, new WinDialog.OnEditDiaClick() {
                    @Override
                    public void onEditClick(String moneyStr, String freightStr) {
                        getCaLiang_Jiang(position, "1", freightStr, moneyStr);
                    }
                });
            }

            @Override
            public void onBtnRightItemClick(View view, int position, List<MyBuyListBean> items) {
                // Passes the order id and the buyer's name, phone and address, all read from the
                // row's getUserAddress(), to the shipping screen.
                Intent intent = new Intent(getContext(), WoYaoFaHuoActivity.class);
                intent.putExtra("orderrId", items.get(position).getOrderrId());
                intent.putExtra("name", items.get(position).getUserAddress().getAddressNickName());
                intent.putExtra("phone", items.get(position).getUserAddress().getAddressPhone());
                intent.putExtra("address", items.get(position).getUserAddress().getAddressAddress());
                startActivity(intent);
            }
        });
        // A refresh starts again at page 0, so the response handler clears the list before adding
        // the new rows.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 0;
            getMaiChuList();
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // pageIndex goes up before the request, so the next page is asked for; if the
                // request fails, onError in getMaiChuList steps it back.
                pageIndex++;
                getMaiChuList();
            }
        });



    }

    /**
     * Sends the new money and freight for the order at the given position, identified by its msgId.
     */
    public void getCaLiang_Jiang(int position, String type, String freight, String moneyStr) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.requireSelfStatus(MyApplication.getContext()).accessToken);
        // msgId is read from myRealease when the dialog is confirmed, so position must still point
        // at the same row at that moment.
        params.put("msgId", myRealease.get(position).getMsgId());
        params.put("type", "1");
        params.put("freight", freight);
        params.put("money", "" + moneyStr);

        HttpUtils.get().url(CoreManager.requireConfig(MyApplication.getContext()).CaLiangJJ)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // When checkSuccess rejects the result, the method returns without
                        // reloading the list.
                        if (!Result.checkSuccess(getContext(), result)) {
                            return;
                        }
                        ToastUtil.showToast(getContext(), "操作成功");
                        // After a success the whole list is reloaded from page 0 so the changed
                        // price appears, instead of patching the one row.
                        pageIndex = 0;
                        getMaiChuList();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getContext());
                    }
                });
    }

    /**
     * 先从服务器获取该用户的信息
     *
     * @param userId the new friend's user id
     */
    private void loadOthersInfoFromNet(final String userId, final int position, List<MyBuyListBean> items) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", userId);

        // Fetches the user by id. Only on success is the data stored in mUser and doAddAttention
        // called, so the friend message is built from this userId's profile. position and items
        // pass through unchanged and are used only for the chat extras.
        HttpUtils.get().url(coreManager.getConfig().USER_GET_URL)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {

                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        if (Result.checkSuccess(getContext(), result)) {
                            mUser = result.getData();
                            doAddAttention(userId, position, items);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(getContext());
                    }
                });
    }

    private void doAddAttention(String userId, int position, List<MyBuyListBean> items) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", userId);
        // 添加好友的方式
        params.put("fromAddType", String.valueOf(6));

        // Shown before the request; onResponse and onError both dismiss it first.
        DialogHelper.showDefaulteMessageProgressDialog(getContext());
        HttpUtils.get().url(coreManager.getConfig().FRIENDS_ATTENTION_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<AddAttentionResult>(AddAttentionResult.class) {

                    @Override
                    public void onResponse(ObjectResult<AddAttentionResult> result) {
                        DialogHelper.dismissProgressDialog();
                        // Success needs both the success code and non-null data; any other result
                        // shows the server's message as a toast.
                        if (result.getResultCode() == Result.CODE_SUCCESS && result.getData() != null) {
                            // Built from mUser, which loadOthersInfoFromNet must set first; 508 is
                            // passed as given.
                            NewFriendMessage message = NewFriendMessage.createWillSendMessage(coreManager.getSelf(),
                                    508,
                                    null, mUser);
                            // 存到数据库当中
                            NewFriendDao.getInstance().createOrUpdateNewFriend(message);
                            // 发送添加好友的消息,同意消息，被动方成为主动方的好友
                            coreManager.sendNewFriendMessage(userId, message);
                            // 先更新本地数据
                            NewFriendDao.getInstance().ascensionNewFriend(message, 2);
                            FriendHelper.addFriendExtraOperation(coreManager.getSelf().getUserId(), userId);

                            // 改变最近聊天界面的最近消息的提示
                            ChatMessage tipMessage = new ChatMessage();
                            // The tip text is the localized string, a colon and the user id, for
                            // example "<text>:123" for userId "123". It is stored as the last
                            // message of the "10001" conversation.
                            tipMessage.setContent(InternationalizationHelper.getString("JXNearVC_AddFriends") + ":" + userId);
                            tipMessage.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
                            FriendDao.getInstance().updateLastChatMessage(coreManager.getSelf().getUserId(), "10001", tipMessage);
                            // 改变状态变成已添加
                            NewFriendDao.getInstance().changeNewFriendState(userId, 22);
                            // 改变好友的内容
                            FriendDao.getInstance().updateFriendContent(coreManager.getSelf().getUserId(), userId, InternationalizationHelper.getString("JXMessageObject_BeFriendAndChat"), 1, TimeUtils.sk_time_current_time());

                            ListenerManager.getInstance().notifyNewFriend(coreManager.getSelf().getUserId(), message, true);
                            CardcastUiUpdateUtil.broadcastUpdateUi(getContext());

                            // Read after the friend rows above are written, so the lookup sees the
                            // new friend. Here money is put in as getMoney returns it, not as a
                            // string, and no orderId or messageId extras are added.
                            Friend mFriend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), userId);
                            Intent intent = new Intent(getContext(), ChatActivity.class);
                            intent.putExtra("friend", mFriend);
                            intent.putExtra("imghead", items.get(position).getUrlImage());
                            intent.putExtra("goodname", items.get(position).getText());
                            intent.putExtra("goodmoney", items.get(position).getMoney());
                            intent.putExtra("status", items.get(position).getStatus() + "");
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), "" + result.getResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        Toast.makeText(getContext(), R.string.tip_hello_failed, Toast.LENGTH_SHORT).show();
                        ToastUtil.showErrorNet(getContext());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the fragment from the first page, so loaded pages are not repeated.
        pageIndex = 0;
        getMaiChuList();
    }

    /**
     * Requests one page for the current pageIndex. The callback then replaces or extends
     * myRealease depending on the value pageIndex has when the answer arrives.
     */
    public void getMaiChuList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.requireSelfStatus(MyApplication.getContext()).accessToken);
        // type 为 0 时不按状态筛选
        if (type - 1 >= 0)
            params.put("status", (type - 1) + "");
        // Example: with type 2 after two load-mores, the query carries status "1", pageIndex "2"
        // and pageSize "10".
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);

        HttpUtils.get().url(CoreManager.requireConfig(MyApplication.getContext()).MyOrder)
                .params(params)
                .build()
                .execute(new ListCallback<MyBuyListBean>(MyBuyListBean.class) {
                    @Override
                    public void onResponse(ArrayResult<MyBuyListBean> result) {
                        // pageIndex is read when the response arrives, not when the request was
                        // sent. A page-0 answer replaces the list, and any other page is appended
                        // after the rows already shown.
                        if (pageIndex == 0) {
                            myRealease.clear();
                        }
                        myRealease.addAll(result.getData());
                        myReleaseAdapter.notifyDataSetChanged();
                        // The indicators end only when the answer is in, so no other load starts
                        // while this one is on its way.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getContext());
                        // The failed page is asked for again by the next load more.
                        if (pageIndex > 0) {
                            // Page 0 is never decremented, so pageIndex stays at 0 or above.
                            pageIndex--;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });

    }
}

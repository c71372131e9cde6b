/*
 * Shows one order's details, loaded from the server by the orderId passed in the Intent, and lets
 * a buyer pay from balance or open a chat with the other party. onCreate reads the orderId and
 * isMai extras and binds the views. onResume then calls subOrder, whose response fills the views
 * and sets the shared fields bean, allMoney and userId that the pay and contact clicks read later.
 * Paying runs checkHasPayPassword, then the password dialog, then fukuan, which calls subOrder
 * again on success so the screen shows the new status. A TimeCount started by subOrder counts the
 * payment or receipt deadline down in tv_count_down; it is cancelled on each reload and in
 * onDestroy.
 */
package com.branebex.chatpet.newadd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.branebex.chatpet.newadd.adapter.RCommentAdapter;
import com.branebex.chatpet.newadd.bean.OrderDetailsBean;
import com.branebex.chatpet.newadd.bean.OrderDetailsEntity;
import com.branebex.chatpet.newadd.utils.CalcEndTimeEvent;
import com.branebex.chatpet.newadd.utils.TimeCount;
import com.branebex.chatpet.newadd.utils.TimeUtil;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.ui.me.redpacket.UpdatePayPasswordActivity;
import com.branebex.chatpet.ui.me.redpacket.PayPasswordVerifyDialog;
import com.branebex.chatpet.ui.me.redpacket.WxPayAdd;
import com.branebex.chatpet.ui.message.ChatActivity;
import com.branebex.chatpet.ui.other.BasicInfoActivity;
import com.branebex.chatpet.util.PreferenceUtils;
import com.branebex.chatpet.util.TimeUtils;
import com.branebex.chatpet.util.ToastUtil;
import com.branebex.chatpet.xmpp.ListenerManager;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * An isMai of "1" switches the labels and the counterpart user to the buyer. Any other value,
 * including the default "0", treats the viewer as the buyer and shows the pay countdown.
 */
public class OrderDetailsActivity_01215 extends BaseActivity implements View.OnClickListener {

    private static final String ARGS_KEY_LIST_ORDER_TYPE = "735";

    public static final int LIST_ORDER_TYPE_BUYER = 0X01B2;
    public static final int LIST_ORDER_TYPE_SELLER_ = 0X359;
    private Context mContext;
    @Override
    public void onClick(View v) {

    }

    private RCommentAdapter mRCommentAdapter; // 评论

    RecyclerView recycler_view_comment ;

     LinearLayout ll_time;
     TextView tv_xinxi;
     TextView tv_time_hint;
     TextView tv_order;
     TextView tv_call_seller;
     TextView tv2;
     TextView tv3;
     TextView tv4;
     TextView tv5;
     TextView tv_price;
     TextView tv_pay_status;
     TextView tv_count_down;
     TextView tv_consignee;
     TextView tv_consignee_phone;
     TextView tv_shipping_address;
     ImageView goods_photo;
     TextView tv_goods_name;
     TextView tv_goods_sum;
     TextView tv_buyer_name;
     TextView tv_seller_name;
     TextView tv_seller_phone;
     TextView tv_orderno;
     TextView tv_order_time;
     Button jieshu;
     Button fukuan;
    private OrderDetailsEntity order;
    ImageView paixia;
    ImageView daifu;
    ImageView daifa;
    ImageView daishou;
    ImageView daiping;
    OrderDetailsBean bean;
    private int orderListType;
    /**
     * Countdown writing into tv_count_down. It holds the timer from the latest subOrder, because
     * each reload cancels the old one before any new one starts.
     */
    TimeCount count;
     protected String goods_id = "";
    private double payPrice = -1;
    private StringBuilder stringBuilder = new StringBuilder();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_ddxq_260);
        mContext = this;
        initActionBar();

        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        sdfs = new SimpleDateFormat("dd HH:mm:ss", Locale.CHINA);
        // If an extra is absent, getStringExtra returns null and replaces the field default. A
        // null isMai fails every "1".equals check, so the screen then behaves as the buyer's.
        orderId = getIntent().getStringExtra("orderId");
        isMai = getIntent().getStringExtra("isMai");
        initView();

    }

    public void initView() {

        ll_time = findViewById(R.id.ll_time);
        tv_xinxi = findViewById(R.id.tv_xinxi);
        tv_time_hint = findViewById(R.id.tv_time_hint);
        tv_order = findViewById(R.id.tv_order);
        tv_call_seller = findViewById(R.id.tv_call_seller);
        tv2 = findViewById(R.id.tv2);
        tv3 =  findViewById(R.id.tv3);
        tv4 =  findViewById(R.id.tv4);
        tv5 =  findViewById(R.id.tv5);
        // Relabels the four status steps and the contact button for the seller side. For the buyer
        // side the labels stay as the layout sets them.
        if ("1".equals(isMai)) {       // 卖家视角
            tv2.setText("待付款");
            tv3.setText("待发货");
            tv4.setText("已发货");
            tv5.setText("已完成");
            tv_call_seller.setText("联系买家");
        }


        tv_price = findViewById(R.id.tv_price);
        tv_pay_status = findViewById(R.id.tv_pay_status);
        tv_count_down = findViewById(R.id.tv_count_down);
        tv_consignee = findViewById(R.id.tv_consignee);
        tv_consignee_phone = findViewById(R.id.tv_consignee_phone);
        tv_shipping_address = findViewById(R.id.tv_shipping_address);
        goods_photo = findViewById(R.id.goods_photo);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_goods_sum = findViewById(R.id.tv_goods_sum);
        tv_buyer_name = findViewById(R.id.tv_buyer_name);
        tv_seller_name = findViewById(R.id.tv_seller_name);
        tv_seller_phone = findViewById(R.id.tv_seller_phone);
        tv_orderno = findViewById(R.id.tv_orderno);
        tv_order_time = findViewById(R.id.tv_order_time);
        jieshu = findViewById(R.id.jieshu);
        fukuan = findViewById(R.id.fukuan);
        recycler_view_comment = findViewById(R.id.recycler_view_comment);
        paixia = findViewById(R.id.paixia);
        daifu = findViewById(R.id.daifu);
        daifa = findViewById(R.id.daifa);
        daishou = findViewById(R.id.daishou);
        daiping = findViewById(R.id.daiping);

        // subOrder shows this button for an unpaid order with time left on the buyer side, and
        // hides it for statuses "1" to "3". A click therefore normally comes after allMoney has
        // been loaded.
        fukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        checkHasPayPassword();

            }
        });
        tv_call_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId is the counterpart set by subOrder: the buyer when isMai is "1",
                // otherwise the seller. With a stored friend, the chat opens with the order's
                // image, name, total, status, id and message id; with no friend record, the
                // counterpart's profile page opens instead. The extras read bean and allMoney, so
                // they depend on a successful subOrder.
                Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), userId);
                if (friend != null) {
                    Intent intent = new Intent(OrderDetailsActivity_01215.this, ChatActivity.class);
                    intent.putExtra("friend", friend);
                    intent.putExtra("imghead", bean.getUrlImage());
                    intent.putExtra("goodname", bean.getText());
                    intent.putExtra("goodmoney", allMoney + "");
                    intent.putExtra("status", bean.getStatus() + "");
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("isMai",isMai);
                    intent.putExtra("messageId", bean.getMsgId() + "");
                    startActivity(intent);
                } else {
                    BasicInfoActivity.start(mContext, userId, 3);
                }
            }
        });
    }


    /**
     * Set by loadOthersInfoFromNet and read by doAddAttention when it builds the new-friend
     * message.
     */
    User mUser;

    // 获取好友的公开信息
    private void loadOthersInfoFromNet() {
        // Fetches the counterpart's user record first, so that mUser is set before doAddAttention
        // uses it. If the result check fails or the request errors, the chain stops here and
        // doAddAttention is not called.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", userId);

        HttpUtils.get().url(coreManager.getConfig().USER_GET_URL)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {

                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        if (Result.checkSuccess(OrderDetailsActivity_01215.this, result)) {
                            mUser = result.getData();
                            doAddAttention();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(mContext);
                    }
                });
    }

    /**
     * Sends a follow request for userId while a progress dialog is up. On success it records the
     * new friend locally, sends the friend message, updates the friend list and chat summaries,
     * and opens the chat.
     */
    private void doAddAttention() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", userId);
        params.put("fromAddType", String.valueOf(6));
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().FRIENDS_ATTENTION_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<AddAttentionResult>(AddAttentionResult.class) {

                    @Override
                    public void onResponse(ObjectResult<AddAttentionResult> result) {
                        DialogHelper.dismissProgressDialog();
                        // Success needs both the success code and a non-null data body; anything
                        // else toasts the server's message.
                        if (result.getResultCode() == Result.CODE_SUCCESS && result.getData() != null) {
                            // 1.构建一个新的新的朋友消息
                            NewFriendMessage message = NewFriendMessage.createWillSendMessage(
                                    coreManager.getSelf(), 508, null, mUser);
                            // 2.先保存在自己本地做显示
                            NewFriendDao.getInstance().createOrUpdateNewFriend(message);
                            // 3.发送添加好友的请求给服务器下发
                            coreManager.sendNewFriendMessage(userId, message);
                            // 4.直接标记为已同意
                            NewFriendDao.getInstance().ascensionNewFriend(message, 2);
                            /**
                             * 刷新其他客户端好友数量
                             */
                            FriendHelper.addFriendExtraOperation(coreManager.getSelf().getUserId(), userId);

                            // Sets the last chat message of the entry with id "10001" to a note
                            // holding userId, stamped with the current time.
                            ChatMessage chatMessage = new ChatMessage();
                            chatMessage.setContent(InternationalizationHelper.getString("JXNearVC_AddFriends") + ":" + userId);
                            chatMessage.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
                            FriendDao.getInstance().updateLastChatMessage(coreManager.getSelf().getUserId(), "10001", chatMessage);

                            // These marks come after sendNewFriendMessage, so the locally stored
                            // request is already there when its state and the friend's content
                            // line are changed.
                            NewFriendDao.getInstance().changeNewFriendState(userId, 22);
                            FriendDao.getInstance().updateFriendContent(coreManager.getSelf().getUserId(), userId,
                                    InternationalizationHelper.getString("JXMessageObject_BeFriendAndChat"), 1, TimeUtils.sk_time_current_time());

                            ListenerManager.getInstance().notifyNewFriend(coreManager.getSelf().getUserId(), message, true);
                            CardcastUiUpdateUtil.broadcastUpdateUi(mContext);
                            // The friend is read back only after the updates above, so the chat
                            // opens with the record as they left it.
                            Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), userId);
                            Intent intent = new Intent(OrderDetailsActivity_01215.this, ChatActivity.class);
                            intent.putExtra("friend", friend);
                            startActivity(intent);
                        } else {
                            Toast.makeText(OrderDetailsActivity_01215.this, result.getResultMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The dialog is dismissed before the toasts, so it does not stay up after
                        // a network failure.
                        DialogHelper.dismissProgressDialog();
                        Toast.makeText(mContext, R.string.tip_hello_failed, Toast.LENGTH_SHORT).show();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    private void checkHasPayPassword() {
        // The flag defaults to true, so a user with no stored value goes straight to the password
        // dialog. Only a stored false sends them to set a password first.
        boolean isPayPasswordSet = PreferenceUtils.getBoolean(this, "isPayPasswordSet" + coreManager.getSelf().getUserId(), true);
        if (!isPayPasswordSet) {
            ToastUtil.showToast(this, R.string.tip_no_pay_password);
            startActivity(new Intent(this, UpdatePayPasswordActivity.class));
        } else {
            PayPasswordVerifyDialog payPasswordVerifyDialog = new PayPasswordVerifyDialog(this);
            payPasswordVerifyDialog.setAction("余额支付");
            payPasswordVerifyDialog.setMoney(allMoney + "");
            // The entered password goes to fukuan; no payment request is made until input is
            // finished.
            payPasswordVerifyDialog.setOnInputFinishListener(payPassword -> {
                fukuan(payPassword);
            });
            payPasswordVerifyDialog.show();
        }
    }

     private String orderId = "";
     private String isMai = "0";
     /**
      * money holds the goods price alone. allMoney adds freight and is the figure shown on screen
      * and charged.
      */
     double money = 0.0;
     double allMoney = 0.0;
    /**
     * Charges allMoney from the balance for orderId while a progress dialog is up. On success it
     * reloads through subOrder, which redraws the status and sets the countdown and pay button for
     * the new state.
     */
    public void fukuan(String payPassword) {
        DialogHelper.showDefaulteMessageProgressDialog(this);


        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("orderId", orderId);
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("moneyStr", allMoney + "");

        HttpUtils.get().url(coreManager.getConfig().BalancePayl)
                .params(params)
                .addSecret(payPassword, allMoney + "") // 此处加密
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(OrderDetailsActivity_01215.this, result)) {
                            ToastUtil.showToast(OrderDetailsActivity_01215.this, "付款成功");
                            subOrder();
                        } else {
                            // A failure message containing the insufficient-balance text opens the
                            // top-up screen instead of a toast. Any other failure shows the
                            // server's message.
                            if (result.getResultMsg().indexOf("余额不足") != -1) {

                                Intent intent = new Intent(OrderDetailsActivity_01215.this, WxPayAdd.class);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(OrderDetailsActivity_01215.this, result.getResultMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(OrderDetailsActivity_01215.this);
                    }
                });
    }

    private void initActionBar() {
        // Hides the system action bar; the layout's own title bar replaces it, and its left icon
        // closes the screen.
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = findViewById(R.id.tv_title_center);
        textView.setText("订单详情");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so returning from the chat, top-up or password screens shows
        // the current status.
        subOrder();

    }

    /**
     * Counterpart used by the contact click and the friend requests. It stays empty until subOrder
     * succeeds.
     */
    private String userId = "";
    private String sellerUserId = "" ;

    /**
     * Loads the order by orderId, sent as msgOrderId, behind a progress dialog and redraws the
     * screen from the response. Both the response and the error path dismiss the dialog first.
     */
    public void subOrder() {

        DialogHelper.showDefaulteMessageProgressDialog(this);

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);

        params.put("msgOrderId", orderId);


        HttpUtils.get().url(coreManager.getConfig().OrderDetails)
                .params(params)
                .build()
                .execute(new BaseCallback<OrderDetailsBean>(OrderDetailsBean.class) {

                    @Override
                    public void onResponse(ObjectResult<OrderDetailsBean> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(OrderDetailsActivity_01215.this, result)) {
                            money = result.getData().getMoney();
                            bean = result.getData();
                            // The payable total is goods price plus freight, e.g. money 20.0 and
                            // freight 5.0 give 25.0, shown as "25.0元"; it is added in decimal, so
                            // 0.1 and 0.2 give 0.3. This same figure is what the password dialog
                            // shows and what fukuan sends as moneyStr and to addSecret, so all
                            // three stay in step.
                            allMoney = BigDecimal.valueOf(result.getData().getMoney()).add(BigDecimal.valueOf(result.getData().getFreight())).doubleValue();
                            if ("1".equals(isMai)) {
                                userId = result.getData().getUserId() + "";
                            } else {
                                userId = result.getData().getSellerUserId() + "";
                            }
                            tv_order.setText(result.getData().getOrderNo());
                            tv_price.setText(allMoney + "元");
                            tv_consignee.setText("收货人：" + result.getData().getUserAddress().getAddressNickName());
                            tv_consignee_phone.setText("电话：" + result.getData().getUserAddress().getAddressPhone());
                            tv_shipping_address.setText("地址：" + result.getData().getUserAddress().getAddressAddress());
                            Glide.with(mContext)
                                    .load(result.getData().getUrlImage())
                                    .placeholder(R.mipmap.default_error)
                                    .error(R.mipmap.default_error)
                                    .centerCrop()
                                    .into(goods_photo);
                            tv_goods_name.setText(result.getData().getText());
                            // The quantity label is fixed at x1 rather than taken from the order.
                            tv_goods_sum.setText("x1");
                            tv_seller_name.setText(result.getData().getText());
                            tv_seller_phone.setText(result.getData().getSellerUserPhone());
                            tv_orderno.setText(result.getData().getOrderNo() + "");
                            // createDate is in seconds. The string overload appends three zeros to
                            // turn it into milliseconds before formatting.
                            tv_order_time.setText(timeStamp2Date(result.getData().getCreateDate() + "", null));
                            tv_buyer_name.setText(result.getData().getUserAddress().getAddressNickName());

                            // Express details are written only when the value is non-empty and not
                            // the literal text "null"; otherwise tv_xinxi keeps its current text.
                            if (!TextUtils.isEmpty(result.getData().getExpressVal()) && !"null".equals(result.getData().getExpressVal())) {
                                tv_xinxi.setText("快递单号：" + result.getData().getExpressNum() + " 快递信息：" + result.getData().getExpressVal());
                            }
                            /*倒计时*/
                            long end = result.getData().getCreateDate() + 1800;
                            // The deadline is 1800 seconds after creation, with both sides in
                            // seconds. For example, createDate 1000 and now 2500 give end 2800 and
                            // shicha 300, so the timer runs 300000 ms in 1000 ms ticks.
                            long now = System.currentTimeMillis() / 1000;
                            long shicha = end - now;
                            Log.e("shicha","end:"+end+"---------nowtime:"+now+"------shicha:"+shicha);
                            // A reload (every resume) stops the last load's countdown first, so
                            // only one timer writes into tv_count_down.
                            if (count != null) {
                                count.cancel();
                            }
                            // Status "0" means unpaid. On the buyer side the countdown and pay
                            // button appear while time remains and are hidden once it has run out.
                            // The seller side leaves both as they were.
                            if ("0".equals(result.getData().getStatus())) {
                                /*未支付*/
                                if (!"1".equals(isMai)) {
                                if (shicha > 0) {
                                    count = new TimeCount(OrderDetailsActivity_01215.this, shicha * 1000, 1000, tv_count_down);// 构造CountDownTimer对象
                                    count.start();// 开始计时
                                ll_time.setVisibility(View.VISIBLE);
                                fukuan.setVisibility(View.VISIBLE);
                                 } else {
                                    // 取消了
                                     ll_time.setVisibility(View.GONE);
                                     fukuan.setVisibility(View.GONE);
                                 }
                                tv_time_hint.setText("后，如果您未付款，将自动取消");
                            }
                                // Step icons: each later status marks one more of the five steps
                                // as done, from one for "0" up to four for "3".
                                tv_pay_status.setText("未付款");
                                paixia.setImageResource(R.drawable.dui3_01260);
                                daifu.setImageResource(R.drawable.dian3_01260);
                                daifa.setImageResource(R.drawable.dian3_01260);
                                daishou.setImageResource(R.drawable.dian3_01260);
                                daiping.setImageResource(R.drawable.dian3_01260);
                            } else if ("1".equals(result.getData().getStatus())) {
                                tv_pay_status.setText("已付款");
                                paixia.setImageResource(R.drawable.dui3_01260);
                                daifu.setImageResource(R.drawable.dui3_01260);
                                daifa.setImageResource(R.drawable.dian3_01260);
                                daishou.setImageResource(R.drawable.dian3_01260);
                                daiping.setImageResource(R.drawable.dian3_01260);
                                ll_time.setVisibility(View.GONE);
                                fukuan.setVisibility(View.GONE);
                            } else if ("2".equals(result.getData().getStatus())) {
                                // Status "2" counts down to automaticDate, also in seconds, for
                                // automatic receipt. For example, automaticDate 5000 and now 4000
                                // give a 1000000 ms timer.
                                long automaticDate = result.getData().getAutomaticDate();
                                long shicha1 = automaticDate - now;
                                count = new TimeCount(OrderDetailsActivity_01215.this, shicha1 * 1000, 1000, tv_count_down);// 构造CountDownTimer对象
                                count.start();// 开始计时
                                ll_time.setVisibility(View.VISIBLE);
                                tv_pay_status.setText("已付款");
                                tv_time_hint.setText("后，将自动确认收货");
                                paixia.setImageResource(R.drawable.dui3_01260);
                                daifu.setImageResource(R.drawable.dui3_01260);
                                daifa.setImageResource(R.drawable.dui3_01260);
                                daishou.setImageResource(R.drawable.dian3_01260);
                                daiping.setImageResource(R.drawable.dian3_01260);
                                fukuan.setVisibility(View.GONE);
                            } else if ("3".equals(result.getData().getStatus())) {
                                tv_pay_status.setText("已付款");
                                paixia.setImageResource(R.drawable.dui3_01260);
                                daifu.setImageResource(R.drawable.dui3_01260);
                                daifa.setImageResource(R.drawable.dui3_01260);
                                daishou.setImageResource(R.drawable.dui3_01260);
                                daiping.setImageResource(R.drawable.dian3_01260);
                                // Status "3" is the only branch that changes jieshu, hiding it
                                // along with the countdown and pay button.
                                jieshu.setVisibility(View.GONE);
                                ll_time.setVisibility(View.GONE);
                                fukuan.setVisibility(View.GONE);
                            } else if("10".equals(result.getData().getStatus())) {
                                tv_pay_status.setText("订单已超时");
                            } else {
                                // Any other status is shown as paid, with the rest of the screen
                                // unchanged.
                                tv_pay_status.setText("已付款");
                            }


                        } else {
                            // A failed check shows the server's message and leaves the previous
                            // content on screen.
                            ToastUtil.showToast(OrderDetailsActivity_01215.this, result.getResultMsg());
                        }


                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(OrderDetailsActivity_01215.this);
                    }
                });
    }


    /**
     * The value goes straight into Date, which takes milliseconds.
     */
    public static String timeStamp2Date(long millis, String format) {
        // A null or empty format falls back to year-to-second. SimpleDateFormat built this way
        // uses the device's default locale.
        if (format == null || format.isEmpty()) format = "yyyy-MM-dd HH:mm:ss";
        return new SimpleDateFormat(format).format(new Date(millis));
    }


    /**
     * Takes seconds as text; for example, "1800" becomes 1800000 ms by appending three zeros.
     * Null, empty or "null" returns an empty string, and non-numeric text makes Long.valueOf throw
     * NumberFormatException.
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        } else {
            if (format == null || format.isEmpty()) format = "yyyy-MM-dd HH:mm:ss";
            return new SimpleDateFormat(format).format(new Date(Long.valueOf(seconds + "000")));

        }
    }

    /**
     * Both threads are stopped in onDestroy through their exit flags.
     */
    private CalcEndTimeThread calcEndTimeThread;
    private CalcEndReceiptTimeThread calcEndReceiptTimeThread;
    private CountDownTimer countDownTimer;

    private SimpleDateFormat sdf;
    private SimpleDateFormat sdfs;

    @Override
    protected void onDestroy() {
        // Setting exit lets each loop end at its next check, within about one second of sleep.
        // Nulling the field drops the reference.
        if (calcEndTimeThread != null) {
            calcEndTimeThread.exit = true;
            calcEndTimeThread = null;
        }
        if (calcEndReceiptTimeThread != null) {
            calcEndReceiptTimeThread.exit = true;
            calcEndReceiptTimeThread = null;
        }
        // Cancelling count stops further ticks into the view of a screen being destroyed.
        if (count != null) {
            count.cancel();
        }
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Every second, computes the remaining time from the order time plus 1800000 ms (30 minutes)
     * and posts it as a type-0 CalcEndTimeEvent, until exit is set.
     */
    class CalcEndTimeThread extends Thread {
        /**
         * volatile, so this loop sees the flag when it is set from the main thread in onDestroy.
         */
        public volatile boolean exit = false;

        @Override
        public void run() {
            while (!exit) {
                String calc_time = TimeUtil.calcEndTime(order.getTime(), 1800000);
                EventBus.getDefault().post(new CalcEndTimeEvent(0, calc_time));
                // An interrupt only cuts the current sleep short; the loop keeps running until
                // exit is set.
                try {
                    Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same loop for the receipt deadline: type 1, with 100800000 ms (28 hours) added to the
     * delivery time.
     */
    class CalcEndReceiptTimeThread extends Thread {
        public volatile boolean exit = false;

        @Override
        public void run() {
            while (!exit) {
                String calc_time = TimeUtil.calcEndTime(order.getDelivery_time(), 100800000);
                EventBus.getDefault().post(new CalcEndTimeEvent(1, calc_time));
                // As above, an interrupt only shortens this sleep, and exit alone ends the loop.
                try {
                    Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

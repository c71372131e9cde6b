/*
 * Renders a product card inside a chat conversation and routes taps on it to other screens.
 * fillData parses the message content JSON into the shared bean field and fills the name, price,
 * image and order-button visibility from it. The click listeners set up in initView read that bean
 * when tapped, so fillData must have run before any click. A root tap fetches the linked post by
 * messageId over HTTP and opens a goods detail screen or a business circle screen depending on the
 * post's isCommodity flag.
 */
package com.branebex.chatpet.view.chatHolder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.ShangPinSendBean;
import com.branebex.chatpet.bean.circle.PublicMessage;
import com.branebex.chatpet.bean.message.ChatMessage;
import com.branebex.chatpet.newadd.OrderDetailsActivity_01215;
import com.branebex.chatpet.newadd.GoodDetailsActivity;
import com.branebex.chatpet.ui.base.CoreManager;
import com.branebex.chatpet.ui.circle.BusinessCircleActivity;
import com.branebex.chatpet.util.CustomRoundAngleImageView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ShangPinHolder extends AChatHolderInterface {
    TextView tv_good_name;
    TextView tv_good_price;
    LinearLayout ll_order;
    CustomRoundAngleImageView iv_good_img;
    TextView bt_order;

    /**
     * Null until fillData runs; both click handlers dereference it and rely on it holding the
     * current row's data.
     */
    ShangPinSendBean bean;

    @Override
    public void initView(View convertView) {
        tv_good_name = convertView.findViewById(R.id.tv_good_name);
        tv_good_price = convertView.findViewById(R.id.tv_good_price);
        ll_order = convertView.findViewById(R.id.ll_order);
        iv_good_img = convertView.findViewById(R.id.iv_good_img);
        bt_order = convertView.findViewById(R.id.bt_order);
        mRootView=convertView.findViewById(R.id.chat_warp_view);
        // The fire-time label is looked up only when isMysend is false, so tvFireTime stays null
        // otherwise and showFireTime then does nothing.
        if (!isMysend)
            tvFireTime = convertView.findViewById(R.id.tv_fire_time);
        bt_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailsActivity_01215.class);
                intent.putExtra("orderId", bean.getOrderId());
                // The flag passed on is inverted: "1" sends "0", while any other value, null
                // included, sends "1".
                if("1".equals(bean.getIsMai())){
                    intent.putExtra("isMai","0");
                }else{
                    intent.putExtra("isMai","1");
                }

                mContext.startActivity(intent);
            }
        });

    }

    @Override
    protected void onRootClick(View view) {
        // TextUtils.isEmpty is true for null as well as "", so a card without a messageId makes no
        // request and the tap does nothing.
        if (!TextUtils.isEmpty(bean.getMessageId())){
            requestSpacedongtai(bean.getMessageId());
        }

    }
    public void showFireTime(boolean isShow) {
        if(tvFireTime!=null){
            tvFireTime.setVisibility(isShow? View.VISIBLE:View.GONE);
        }
    }
    public TextView tvFireTime;

    @Override
    public boolean enableFire() {
        return true;
    }

    @Override
    public boolean enableSendRead() {
        return true;
    }


    private void requestSpacedongtai(String messageId) {
        String access_token = CoreManager.requireSelfStatus(mContext).accessToken;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("messageId", messageId);

        HttpUtils.get().url(CoreManager.requireConfig(mContext).MSG_GET)
                .params(params)
                .build()
                .execute(new BaseCallback<PublicMessage>(PublicMessage .class) {
                    @Override
                    public void onResponse(ObjectResult<PublicMessage> result) {
                        // A failed result check or a missing body returns without navigating or
                        // showing anything further here.
                        if (!Result.checkSuccess(mContext, result) || result.getData() == null) {
                            return;
                        }
                        PublicMessage publicMessage = result.getData();
                        // The list holds only the one fetched message, so index 0 below is always
                        // that message.
                        List<PublicMessage> publicMessageList=new ArrayList<>();
                        publicMessageList.add(publicMessage);
                        if(publicMessageList.size()>0){
                            // Only an isCommodity of exactly "1" opens the goods detail screen
                            // with the whole message serialized under "bean"; any other value,
                            // null included, opens the circle screen.
                            if("1".equals(publicMessageList.get(0).getIsCommodity())){

                                Intent  intent=new Intent(mContext, GoodDetailsActivity.class);
                                Bundle  bundle=new Bundle();
                                bundle.putSerializable("bean", publicMessageList.get(0));
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }else{
                                Intent  intent=new Intent(mContext, BusinessCircleActivity.class);
                                // The circle screen gets the forwarding user's id and nickname,
                                // plus the requested messageId, with isdongtai set so it targets
                                // that one post.
                                intent.putExtra("circle_type",1);

                                intent.putExtra("userId",
                                        publicMessageList.get(0).getFowardUserId());
                                intent.putExtra("nickName",
                                        publicMessageList.get(0).getFowardNickname());
                                intent.putExtra("isdongtai", true);
                                intent.putExtra("messageid", messageId);
                                mContext.startActivity(intent);
                            }

                        }
                    }

                    // Network failures are swallowed, so a failed tap gives the user no feedback.
                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }


    @Override
    public void fillData(ChatMessage message) {
        Log.e("dayin", message.getContent());
        // The content is expected to be a JSON object whose keys match ShangPinSendBean's
        // properties.
        JSONObject jsonObject=JSONObject.parseObject(message.getContent());

        bean =JSON.toJavaObject(jsonObject, ShangPinSendBean.class);
        tv_good_name.setText(bean.getGoodname());
        // The price is shown as the yuan sign followed by the raw value, e.g. a goodmoney of
        // "12.5" displays as "￥12.5".
        tv_good_price.setText("￥" + bean.getGoodmoney());

        // The same default_error image serves as both the loading placeholder and the failure
        // image.
        Glide.with(mContext)
                .load(bean.getImghead())
                .placeholder(R.mipmap.default_error)
                .error(R.mipmap.default_error)
                .centerCrop()
                .into(iv_good_img);
        // Only an exactly empty orderId hides the button; any other id, null included, shows it,
        // so a reused row does not keep the previous card's hidden button.
        if ("".equals(bean.getOrderId())) {
            bt_order.setVisibility(View.GONE);
        } else {
            bt_order.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int itemLayoutId(boolean isMysend) {
        // The sent-by-me flag picks between the two mirrored product-card layouts.
        return isMysend ? R.layout.chat_from_item_shangpin : R.layout.chat_to_item_shangpin;
    }

}

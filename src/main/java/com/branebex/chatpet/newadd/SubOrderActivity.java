/*
 * Builds an order-confirmation screen for one listing and submits it as an order. The listing
 * arrives as a serialized PublicMessage under the "bean" extra. It fills in the title, unit price,
 * freight, total and a preview picture. The buyer must pick a delivery address through the
 * address-management screen, whose answer comes back in onActivityResult and sets addressId. The
 * submit button stays a no-op with a toast until that id is set. After that, subOrder posts the
 * order and hands the returned order id to the order-details screen.
 */
package com.branebex.chatpet.newadd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.circle.PublicMessage;
import com.branebex.chatpet.helper.DialogHelper;
import com.branebex.chatpet.newadd.addressmanager.ActivityAddressManagement01215;
import com.branebex.chatpet.newadd.bean.AddressListBean;
import com.branebex.chatpet.newadd.bean.SubOrderBean;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.util.CustomRoundAngleImageView;
import com.branebex.chatpet.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 提交订单
 */
public class SubOrderActivity extends BaseActivity {

    /**
     * The listing being ordered, read from the intent extras before initView runs; initView and
     * subOrder both read it.
     */
    PublicMessage message;
    LinearLayout have_address_lin ;
    TextView alt_address,shop_signtrue,shop_price,alo_freght,phone_num,actual_pay0,pay_submit,no_adress_text,recipient_name;
    CustomRoundAngleImageView alo_photo ;
    RelativeLayout alo_address ;
    AddressListBean bean;
    /**
     * Starts empty and is only set by onActivityResult. The submit handler checks it with
     * TextUtils.isEmpty, so an order cannot be sent without a chosen address.
     */
    private String addressId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_order_01165);
        initActionBar();
    }

    /**
     * Besides the title bar, this reads the "bean" extra into message and only then calls
     * initView. The order matters, because initView dereferences message straight away.
     */
    private void initActionBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView=findViewById(R.id.tv_title_center);
        textView.setText("提交订单");
        Bundle bundle=getIntent().getExtras();
        message= (PublicMessage) bundle.getSerializable("bean");
        initView();
    }

    public void  initView(){
        alt_address=findViewById(R.id.alt_address);
        phone_num=findViewById(R.id.phone_num);
        recipient_name=findViewById(R.id.recipient_name);
        shop_signtrue=findViewById(R.id.shop_signtrue);
        shop_price=findViewById(R.id.shop_price);
        alo_photo=findViewById(R.id.alo_photo);
        alo_address=findViewById(R.id.alo_address);
        alo_freght=findViewById(R.id.alo_freght);
        have_address_lin=findViewById(R.id.have_address_lin);
        actual_pay0=findViewById(R.id.actual_pay0);
        pay_submit=findViewById(R.id.pay_submit);
        no_adress_text=findViewById(R.id.no_adress_text);

        // Opens address management with isSelect "1" and request code 100; the chosen address
        // comes back through onActivityResult.
        alo_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SubOrderActivity.this, ActivityAddressManagement01215.class);
                intent.putExtra("isSelect","1");
                startActivityForResult(intent,100);
            }
        });

        pay_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(addressId)){
                    ToastUtil.showToast(SubOrderActivity.this,"请添加收货地址");
                }else {
                    subOrder();
                }
            }
        });
        shop_signtrue.setText(message.getBody().getText());
        shop_price.setText(message.getMoneyNew());
        alo_freght.setText(message.getFreight());
        // Both price and freight must be decimal strings, or Double.parseDouble throws. For example
        // "12.5" and "3" display "￥15.5", and "10" and "5" display "￥15.0"; the sum is taken in
        // decimal, so "0.1" and "0.2" display "￥0.3".
        double money=Double.parseDouble(message.getMoneyNew());
        double freight=Double.parseDouble(message.getFreight());
        double total=BigDecimal.valueOf(money).add(BigDecimal.valueOf(freight)).doubleValue();
        actual_pay0.setText("￥"+total);

        // Preview picks the first image URL if there are images, otherwise a frame from the first
        // video, otherwise the app icon; an image entry with an empty URL clears the picture
        // instead.
        if (message.getBody().getImages() != null && message.getBody().getImages().size() > 0) {
            if (! TextUtils.isEmpty(message.getBody().getImages().get(0).getoUrl())) {
                Glide.with(mContext).load(message.getBody().getImages().get(0).getoUrl())
                        .centerCrop().placeholder(R.drawable.default_gray).error(R.drawable.default_gray).into(alo_photo);
                alo_photo.setVisibility(View.VISIBLE);
            } else {
                alo_photo.setImageBitmap(null);
                alo_photo.setVisibility(View.VISIBLE);
            }
        } else if (message.getBody().getVideos() != null && message.getBody().getVideos().size() > 0) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                media.setDataSource(message.getBody().getVideos().get(0).getoUrl(), new HashMap<String, String>());
                // getFrameAtTime takes microseconds, so 1 asks for the sync frame nearest the very
                // start of the video.
                Bitmap bitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                alo_photo.setImageBitmap(bitmap);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Released in finally so the retriever is freed whether or not a frame was
                    // read.
                    media.release();
                } catch (Exception ignored) {
                }
            }
        } else {
            alo_photo.setImageResource(R.mipmap.icon);
        }
    }

    /**
     * Sends the order as a GET with the token, listing id, payType "0", the listing price as
     * money, freight and the chosen address id. The progress dialog shown here is closed in both
     * callbacks.
     */
    public void subOrder(){
        DialogHelper.showDefaulteMessageProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("msgId", message.getMsgId());
        params.put("payType", "0");
        params.put("money", message.getMoneyNew()+"");
        params.put("userAddressId", addressId+"");
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("freight",message.getFreight());
        HttpUtils.get().url(coreManager.getConfig().AddOrder)
                .params(params)
                .build()
                .execute(new BaseCallback<SubOrderBean>(SubOrderBean.class) {

                    @Override
                    public void onResponse(ObjectResult<SubOrderBean> result) {
                        DialogHelper.dismissProgressDialog();
                        // Only a successful result opens the order details with the returned order
                        // id; this screen then finishes so Back does not return to an
                        // already-submitted order.
                        if (Result.checkSuccess(SubOrderActivity.this, result)) {
                            Intent intent=new Intent(SubOrderActivity.this, OrderDetailsActivity_01215.class);
                            intent.putExtra("orderId",result.getData().getOrderrId());
                            startActivity(intent);
                            finish();
                        }
                    }


                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(SubOrderActivity.this);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matched on result code 100, which carries the chosen AddressListBean under "bean". It
        // hides the "no address" text, shows the recipient block and stores the id that unlocks
        // submission.
        if(resultCode==100){
            bean= (AddressListBean) data.getExtras().getSerializable("bean");
            no_adress_text.setVisibility(View.GONE);
            have_address_lin.setVisibility(View.VISIBLE);
            alt_address.setText(bean.getAddressAddress());
            recipient_name.setText(bean.getAddressNickName());
            phone_num.setText(bean.getAddressPhone());
            addressId=bean.getUserAddressId();
        }
    }
}

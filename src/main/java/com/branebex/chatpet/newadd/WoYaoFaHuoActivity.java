/*
 * Lets a seller mark an order as shipped. The order id and the buyer's name, phone and address
 * come from intent extras, and the buyer details are shown read-only. Pressing commit checks that
 * the tracking number and the shipping note are both non-empty after trimming, then woYaoFaHuo
 * sends them with the order id. A successful reply closes the screen; a refused one keeps the form
 * open with the server's message.
 */
package com.branebex.chatpet.newadd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.R;
import com.branebex.chatpet.helper.DialogHelper;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.ui.base.CoreManager;
import com.branebex.chatpet.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;

import okhttp3.Call;

public class WoYaoFaHuoActivity extends BaseActivity {

    TextView text_buyer_address,text_buyer_name_phone,click_commit;

    EditText edit_text_num,edit_text_com;
    /**
     * Taken from the "orderrId" extra in onCreate and sent unchanged with the shipment.
     */
    private String orderrId="";
    private String address="";
    private String name="";
    private String phone="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_iwant_to_ship);
        initActionBar();
        text_buyer_address=findViewById(R.id.text_buyer_address);
        text_buyer_name_phone=findViewById(R.id.text_buyer_name_phone);
        edit_text_num=findViewById(R.id.edit_text_num);
        edit_text_com=findViewById(R.id.edit_text_com);
        click_commit=findViewById(R.id.click_commit);
        orderrId=getIntent().getStringExtra("orderrId");
        // Name and phone are joined by three spaces; a missing extra appears as the text "null"
        // because Java string concatenation renders null that way.
        text_buyer_name_phone.setText(getIntent().getStringExtra("name") + "   " + getIntent().getStringExtra("phone"));
        text_buyer_address.setText(getIntent().getStringExtra("address"));

        click_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking number is checked before the note, so only the first missing field
                // is reported; trimming makes whitespace-only input count as empty.
                if(TextUtils.isEmpty((edit_text_num.getText().toString().trim()))){
                    ToastUtil.showToast(WoYaoFaHuoActivity.this,"请输入快递单号");
                }else if(TextUtils.isEmpty((edit_text_com.getText().toString().trim()))){
                    ToastUtil.showToast(WoYaoFaHuoActivity.this,"请输入发货说明");
                }else {
                    woYaoFaHuo();
                }
            }
        });
    }

    private void initActionBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView=findViewById(R.id.tv_title_center);
        textView.setText("我要发货");
    }

    /**
     * Sends a GET to the shipping endpoint with the token, the trimmed tracking number as
     * expressNum, the order id and the trimmed note as expressVal.
     */
    public void woYaoFaHuo(){
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.requireSelfStatus(MyApplication.getContext()).accessToken);
        params.put("expressNum",edit_text_num.getText().toString().trim() );
        params.put("orderrId",orderrId+"");
        params.put("expressVal", edit_text_com.getText().toString().trim()+"");
        HttpUtils.get().url(CoreManager.requireConfig(MyApplication.getContext()).MaiJiaFaHuo)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // On success the screen closes; otherwise the server's message is shown
                        // and the entered values stay in place for another try.
                        if (Result.checkSuccess(WoYaoFaHuoActivity.this, result)) {
                            ToastUtil.showToast(WoYaoFaHuoActivity.this,"提交成功");
                            finish();
                        }else{
                            ToastUtil.showToast(WoYaoFaHuoActivity.this, result.getResultMsg());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure only shows the generic network-error toast; the form
                        // stays as entered.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(WoYaoFaHuoActivity.this);
                    }
                });

    }
}

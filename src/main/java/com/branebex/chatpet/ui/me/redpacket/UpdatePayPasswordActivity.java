/*
 * Lets the signed-in user set a new payment password after confirming it with an SMS code sent to
 * their stored phone number. onCreate fills in the phone and the fixed +86 prefix. The send button
 * runs configPassword and then verifyTelephone, which on success disables the button and starts a
 * countdown in mReckonHandler. The submit button repeats the checks before resetPassword posts the
 * hashed new password with the code. reckonTime is shared by the handler's two message kinds, and
 * onDestroy drops pending messages so no tick reaches the button after the screen closes.
 */
package com.branebex.chatpet.ui.me.redpacket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.R;
import com.branebex.chatpet.Reporter;
import com.branebex.chatpet.bean.Code;
import com.branebex.chatpet.bean.UpdateMiMaBean;
import com.branebex.chatpet.bean.UserCardBean;
import com.branebex.chatpet.db.InternationalizationHelper;
import com.branebex.chatpet.helper.DialogHelper;
import com.branebex.chatpet.helper.PasswordHelper;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.util.Md5Util;
import com.branebex.chatpet.util.StringUtils;
import com.branebex.chatpet.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

public class UpdatePayPasswordActivity extends BaseActivity {

    @BindView(R.id.phone_numer_edit)
    TextView mPhoneNumberEdit;
    @BindView(R.id.tv_prefix)
    TextView tv_prefix;
    @BindView(R.id.password_edit)
    EditText mPasswordEdit;
    @BindView(R.id.confirm_password_edit)
    EditText mConfirmPasswordEdit;
    @BindView(R.id.send_again_btn)
    Button mSendAgainBtn;
    @BindView(R.id.et_yanzhengma)
    EditText et_yanzhengma;
    /**
     * Country calling code sent as areaCode and shown after '+'; onCreate sets it to 86 and
     * nothing here changes it afterwards.
     */
    private int mobilePrefix = 86;
    /**
     * Seconds left in the resend countdown; the handler lowers it once per tick and puts it back
     * to 60 when the countdown ends.
     */
    private int reckonTime = 60;

    private UserCardBean.UserbankBean bean;
    /**
     * Calls noLoginRequired at construction, so it is in place before any lifecycle callback runs.
     */
    public UpdatePayPasswordActivity() {
        noLoginRequired();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Asks for a new location only when the location helper reports no update yet, checked on
        // every return to the foreground.
        if (!MyApplication.getInstance().getBdLocationHelper().isLocationUpdate()) {
            MyApplication.getInstance().getBdLocationHelper().requestLocation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pay_password);
        getSupportActionBar().hide();
        // Binding must follow setContentView so the annotated views exist; after this the fields
        // and click handlers are live.
        ButterKnife.bind(this);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
            }
        });
        PasswordHelper.bindPasswordEye(mPasswordEdit, findViewById(R.id.tbEye));
        PasswordHelper.bindPasswordEye(mConfirmPasswordEdit, findViewById(R.id.tbEyeConfirm));
        // The phone comes from the logged-in user rather than from typing, so the empty-phone
        // checks fail only when the stored phone is empty.
        mPhoneNumberEdit.setText(coreManager.getSelf().getPhone());
        mobilePrefix = 86;
        tv_prefix.setText("+" + mobilePrefix);
    }

    @SuppressLint("WrongViewCast")
    @OnClick(R.id.main_content)
    public void toGuanBi() {
        // Tapping the background hides the soft keyboard through the root view's window token; the
        // null check covers a missing input service.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(findViewById(R.id.main_content).getWindowToken(), 0);
        }
    }

    @OnClick(R.id.login_btn)
    public void toLogin() {

        // Checks run in the order phone, passwords, code, and the first failure shows its message
        // and returns, so no request is sent.
        String phoneNumber = mPhoneNumberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this,InternationalizationHelper.getString("JX_InputPhone") , Toast.LENGTH_SHORT).show();
            return;
        }
        if (!configPassword()) {
            return;
        }


        String messageCode = et_yanzhengma.getText().toString().trim();
        if (TextUtils.isEmpty(messageCode)) {
            Toast.makeText(this,InternationalizationHelper.getString("JX_InputMessageCode") , Toast.LENGTH_SHORT).show();
            return;
        }
        //提交新密码，验证码由服务端校验
        resetPassword(messageCode);


    }
    /**
     * 重置支付密码
     */
    private void resetPassword(String messageCode){
        // Sends the access token, the MD5 of the new password and the SMS code, so the password
        // leaves the device only as a hash; the server decides whether the code is valid.
        HttpUtils.get().url(coreManager.getConfig().UPDATE_PAY_PASSWORD)
                .params("access_token", coreManager.getSelfStatus().accessToken)
                .params("oldPayPassword", Md5Util.toMD5(""))
                .params("payPassword", Md5Util.toMD5(mPasswordEdit.getText().toString()))
                .params("randcode", messageCode)
                .build()
                .execute(new BaseCallback<UpdateMiMaBean>(UpdateMiMaBean.class) {

                    @Override
                    public void onResponse(ObjectResult<UpdateMiMaBean> result) {
                        DialogHelper.dismissProgressDialog();
                        // On success initPayPassword is called with the user id and 1, result 100
                        // is set and the screen closes; any other result code only shows the
                        // server message and keeps the screen open for another try.
                        if (result.getResultCode() == Result.CODE_SUCCESS) {
                            ToastUtil.showToast(UpdatePayPasswordActivity.this, R.string.tip_change_pay_password_success);
                            MyApplication.getInstance().initPayPassword(coreManager.getSelf().getUserId(), 1);
                            setResult(100);
                            finish();
                        } else {
                            ToastUtil.showToast(UpdatePayPasswordActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Unlike a server rejection, a call failure is reported, shown with the
                        // exception message or a generic network text when that message is empty,
                        // and closes the screen without setting a result.
                        Reporter.post("修改支付密码接口调用失败，", e);
                        DialogHelper.dismissProgressDialog();
                        String msg = e.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            msg = getString(R.string.net_exception);
                        }
                        ToastUtil.showToast(UpdatePayPasswordActivity.this, msg);
                        finish();
                    }
                });
    }

    @OnClick(R.id.send_again_btn)
    public void toYanZhengMa() {
        String telephone = mPhoneNumberEdit.getText().toString().trim();
        // 获取到输入的电话号码
     if(TextUtils.isEmpty(telephone)) {
            Toast.makeText(this,InternationalizationHelper.getString("JX_InputPhone") , Toast.LENGTH_SHORT).show();
            return;
        }
     // A code is requested only once both password fields already pass, so the countdown cannot
     // start while the passwords are unusable.
     if (!configPassword()) {
            return;
        }
     verifyTelephone(telephone);
    }
    private void verifyTelephone(String telephone) {
        Map<String, String> params = new HashMap<>();
        params.put("language", Locale.getDefault().getLanguage());
        params.put("areaCode", String.valueOf(mobilePrefix));
        params.put("telephone", telephone);
        params.put("imgCode", "123456789");
        params.put("isRegister", String.valueOf(0));
        params.put("version", "1");

        HttpUtils.get().url(coreManager.getConfig().SEND_AUTH_CODE)
                .params(params)
                .build()
                .execute(new BaseCallback<Code>(Code.class) {

                    @Override
                    public void onResponse(ObjectResult<Code> result) {
                        DialogHelper.dismissProgressDialog();
                        // Only a successful send locks the button and starts the countdown;
                        // message 1 makes the handler show the full count at once.
                        if (result.getResultCode() == Result.CODE_SUCCESS) {
                            Log.e(TAG, "onResponse: auth code received");
                            mSendAgainBtn.setEnabled(false);
                            mReckonHandler.sendEmptyMessage(1);
                        } else {
                            if (!TextUtils.isEmpty(result.getResultMsg())) {
                                ToastUtil.showToast(UpdatePayPasswordActivity.this,result.getResultMsg());
                            } else {
                                ToastUtil.showToast(UpdatePayPasswordActivity.this,getString(R.string.tip_server_error));
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        Toast.makeText(UpdatePayPasswordActivity.this, InternationalizationHelper.getString("JXServer_ErrorNetwork"), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The password needs at least 6 characters after trimming, the confirmation exactly 6, and
     * they must be equal, so together only a 6-character value passes. For example, '1234567' in
     * both fields fails at the confirmation length check. Each failure focuses the offending field
     * and sets its error text.
     */
    private boolean configPassword() {
        String password = mPasswordEdit.getText().toString().trim();
        String confirmPassword = mConfirmPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            mPasswordEdit.requestFocus();
            mPasswordEdit.setError(StringUtils.editTextHtmlErrorTip(UpdatePayPasswordActivity.this, R.string.password_empty_error));
            return false;
        } else if (TextUtils.isEmpty(confirmPassword) || confirmPassword.length() != 6) {
            mConfirmPasswordEdit.requestFocus();
            mConfirmPasswordEdit.setError(StringUtils.editTextHtmlErrorTip(UpdatePayPasswordActivity.this, R.string.hint112));
            return false;
        } else if (!confirmPassword.equals(password)) {
            mConfirmPasswordEdit.requestFocus();
            mConfirmPasswordEdit.setError(StringUtils.editTextHtmlErrorTip(UpdatePayPasswordActivity.this, R.string.password_confirm_password_not_match));
            return false;
        }
        return true;
    }
    /**
     * Message 1 shows the count, lowers it and posts itself again after one second; when the count
     * drops below zero it posts message 2. Message 2 restores the label, re-enables the button and
     * resets the count to 60. Starting from 60 the label runs from '60 S' down to '0 S', 61 ticks,
     * before the reset.
     */
    private Handler mReckonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                mSendAgainBtn.setText(reckonTime + " S");
                reckonTime--;
                if (reckonTime < 0) {
                    mReckonHandler.sendEmptyMessage(2);
                } else {
                    mReckonHandler.sendEmptyMessageDelayed(1, 1000);
                }
            } else if (msg.what == 2) {
                mSendAgainBtn.setText(InternationalizationHelper.getString("JX_Send"));
                mSendAgainBtn.setEnabled(true);
                reckonTime = 60;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued ticks so a delayed message cannot touch mSendAgainBtn after the activity
        // is destroyed.
        mReckonHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 paired with result 100 is handled: this screen then reports 99 to
        // its own caller and closes, and every other result is ignored.
        if (requestCode == 100 && resultCode == 100) {
            setResult(99);
            finish();
        }
    }
}

/*
 * Reads the phone and password, stops with a toast if either is empty, and otherwise sends a login
 * GET with the password's MD5 and a fixed area code while a progress dialog shows. On a successful
 * result, the response data becomes the User and is stored with its access_token through
 * CoreManager.setLogin. The pay-password flag goes to MyApplication, and MainActivity then
 * replaces this screen. A network error only closes the dialog and shows a toast. The constructor
 * opts out of BaseActivity's login redirect, which would otherwise send this screen back to
 * itself.
 */
package com.branebex.chatpet.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.User;
import com.branebex.chatpet.helper.DialogHelper;
import com.branebex.chatpet.ui.MainActivity;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.util.Md5Util;
import com.branebex.chatpet.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import okhttp3.Call;

/**
 * Phone + password login; keeps the user and the token, then opens the main screen.
 */
public class LoginActivity extends BaseActivity {
    private EditText mPhoneEdit;
    private EditText mPasswordEdit;

    /**
     * BaseActivity's field initializer has already set loginRequired to true before this body
     * runs, so clearing it here takes effect before BaseActivity.onCreate checks it.
     */
    public LoginActivity() {
        noLoginRequired();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login_title);
        mPhoneEdit = findViewById(R.id.login_phone);
        mPasswordEdit = findViewById(R.id.login_password);
        findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The phone is trimmed but the password is taken exactly as typed, so leading or trailing
        // spaces become part of the hashed password.
        String phone = mPhoneEdit.getText().toString().trim();
        String password = mPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, R.string.login_empty);
            return;
        }
        // Both callbacks dismiss this dialog, so every request outcome closes it.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().USER_LOGIN)
                .params("areaCode", "86")
                .params("telephone", phone)
                .params("password", Md5Util.toMD5(password))
                .build()
                .execute(new BaseCallback<JSONObject>(JSONObject.class) {
                    @Override
                    public void onResponse(ObjectResult<JSONObject> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(LoginActivity.this, result)) {
                            User user = result.getData().toJavaObject(User.class);
                            // This must run before MainActivity starts, because BaseActivity there
                            // checks isLogin() and would otherwise send the user back here.
                            coreManager.setLogin(user, result.getData().getString("access_token"));
                            // The boolean is passed on as 1 or 0; fastjson's getBooleanValue gives
                            // false for a missing key, so an absent flag counts as 0.
                            MyApplication.getInstance().initPayPassword(user.getUserId(), result.getData().getBooleanValue("payPasswordSet") ? 1 : 0);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // Finishing removes the login screen from the back stack, so Back from
                            // the main screen does not return here.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(LoginActivity.this);
                    }
                });
    }
}

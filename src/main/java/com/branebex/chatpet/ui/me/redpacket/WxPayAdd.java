/*
 * Shows the top-up layout and wires its one button to a toast; nothing reads the amount field or
 * leaves the screen.
 */
package com.branebex.chatpet.ui.me.redpacket;

import android.os.Bundle;

import com.branebex.chatpet.R;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.util.ToastUtil;

/**
 * Stand-in for the WeChat top-up screen: an amount field and a button that only says
 * WeChat top-up is not supported. No payment happens.
 */
public class WxPayAdd extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain btn_wx_pay_add, otherwise findViewById returns null and the
        // listener call throws.
        setContentView(R.layout.activity_wx_pay_add);
        setTitle(R.string.wx_pay_add_title);
        findViewById(R.id.btn_wx_pay_add).setOnClickListener(
                v -> ToastUtil.showToast(this, R.string.wx_pay_add_unsupported));
    }
}

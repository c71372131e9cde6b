/*
 * Callers fill in the action and amount text through setters, and the input box is watched for its
 * length. The listener must be set before the sixth character is typed, or that input is missed.
 * The keyboard is forced visible so typing can start at once.
 */
package com.branebex.chatpet.ui.me.redpacket;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.branebex.chatpet.R;

/**
 * Asks for the six-digit pay password for an action and amount; when six digits are typed it
 * closes and hands them to the OnInputFinishListener.
 */
public class PayPasswordVerifyDialog extends Dialog {
    private final TextView mAction;
    private final TextView mMoney;
    private OnInputFinishListener mListener;

    public PayPasswordVerifyDialog(Context context) {
        super(context);
        setContentView(R.layout.pay_password_verify_dialog);
        setTitle(R.string.pay_password_verify_title);
        mAction = findViewById(R.id.tv_pay_password_verify_action);
        mMoney = findViewById(R.id.tv_pay_password_verify_money);
        EditText password = findViewById(R.id.et_pay_password_verify);
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked, not which characters were typed. A change that jumps
                // past 6, such as pasting seven characters into an empty box, never fires.
                if (s.length() == 6) {
                    // The dialog closes first and the listener then receives the text; with no
                    // listener set, the dialog just closes.
                    dismiss();
                    if (mListener != null) {
                        mListener.onInputFinish(s.toString());
                    }
                }
            }
        });
        // Keeps the soft keyboard showing whenever this dialog's window has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void setAction(String action) {
        mAction.setText(action);
    }

    public void setMoney(String money) {
        // The amount string is shown as given after the currency sign, with no formatting.
        mMoney.setText("￥" + money);
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        mListener = listener;
    }

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }
}

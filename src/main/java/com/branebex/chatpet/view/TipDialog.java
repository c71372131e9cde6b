/*
 * Shows a text and one confirm button. setmConfirmOnClickListener must be called before the dialog
 * is first shown, because onCreate copies mText into the view only once.
 */
package com.branebex.chatpet.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.branebex.chatpet.R;

/**
 * A message with one confirm button. The listener decides what confirm does (and dismisses).
 */
public class TipDialog extends Dialog {
    private String mText;
    private ConfirmOnClickListener mConfirmOnClickListener;

    public TipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tip_dialog);
        ((TextView) findViewById(R.id.tip_dialog_message)).setText(mText);
        findViewById(R.id.tip_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm only dismisses the dialog.
                if (mConfirmOnClickListener != null) {
                    mConfirmOnClickListener.confirm();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setmConfirmOnClickListener(String text, ConfirmOnClickListener listener) {
        mText = text;
        mConfirmOnClickListener = listener;
    }

    public interface ConfirmOnClickListener {
        void confirm();
    }
}

/*
 * Builds two dialogs from layouts. The edit dialog shows a title, an image, the original price and
 * freight, and two input fields; the hint dialog shows a message. Both follow the same order:
 * create an AlertDialog, show it, replace its window content with the inflated layout, widen the
 * window to the display width and wire the click listeners. Confirming calls the caller's callback
 * and then dismisses; cancelling, or tapping the root layout, only dismisses.
 */
package com.branebex.chatpet.newadd.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.chatpet.R;
import com.branebex.chatpet.util.CustomRoundAngleImageView;

public class WinDialog {
    public static void showEditDialog(final Context context, String title, String price, String freight, String imgUrl, final OnEditDiaClick comClick){
        RelativeLayout paySuccessLayout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.dialog_edit,null);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // The window content is set after show(), so the inflated layout replaces the
        // AlertDialog's own view.
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(paySuccessLayout);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText fields in this window take focus and
        // open the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        //获取窗口属性
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        //宽度设置为屏幕宽度
        p.width = d.getWidth();
        p.gravity = Gravity.CENTER;//设置居中显示
        // The attributes are written back so that the new width and gravity take effect.
        dialogWindow.setAttributes(p);

        RelativeLayout rl_all = paySuccessLayout.findViewById(R.id.rl_all);
        // A tap anywhere on the root layout rl_all dismisses the dialog without calling comClick.
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv_cancel = paySuccessLayout.findViewById(R.id.tv_cancel);
        TextView tv_title = paySuccessLayout.findViewById(R.id.tv_title);
        TextView tv_sure = paySuccessLayout.findViewById(R.id.tv_sure);
        TextView tv_yuanjia = paySuccessLayout.findViewById(R.id.tv_yuanjia);
        TextView tv_yuanyunfei = paySuccessLayout.findViewById(R.id.tv_yuanyunfei);
        final EditText et_money = paySuccessLayout.findViewById(R.id.et_money);
        final EditText et_yunfei = paySuccessLayout.findViewById(R.id.et_yunfei);
        CustomRoundAngleImageView iv_head = paySuccessLayout.findViewById(R.id.iv_head);

        tv_yuanjia.setText(price);
        tv_yuanyunfei.setText(freight);
        // Glide loads imgUrl cropped to the view, showing default_gray while loading and when the
        // load fails.
        Glide.with(context).load(imgUrl).centerCrop().placeholder(R.drawable.default_gray).error(R.drawable.default_gray).into(iv_head);
        tv_title.setText(title);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed texts of et_money and et_yunfei are passed in that order and may be
                // empty. comClick must be non-null, or this throws NullPointerException.
                comClick.onEditClick(et_money.getText().toString().trim(),et_yunfei.getText().toString().trim());
                dialog.dismiss();
            }
        });
    }
    /**
     * Same window setup as showEditDialog; only tv_content is filled, with content.
     */
    public static void showHintDialog(final Context context, String content, final OnHintDiaClick comClick){
        RelativeLayout paySuccessLayout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.dialog_hint,null);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(paySuccessLayout);

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        //获取窗口属性
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        //宽度设置为屏幕宽度
        p.width = d.getWidth();
        p.gravity = Gravity.CENTER;//设置居中显示
        dialogWindow.setAttributes(p);

        RelativeLayout rl_all = paySuccessLayout.findViewById(R.id.rl_all);
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv_cancel = paySuccessLayout.findViewById(R.id.tv_cancel);
        TextView tv_title = paySuccessLayout.findViewById(R.id.tv_title);
        TextView tv_sure = paySuccessLayout.findViewById(R.id.tv_sure);
        TextView tv_content = paySuccessLayout.findViewById(R.id.tv_content);

        tv_content.setText(content);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the dialog is still showing while it runs.
                comClick.onBtnClick();
                dialog.dismiss();
            }
        });
    }
    /**
     * Receives the edit dialog's two trimmed inputs, price first and then freight.
     */
    public interface OnEditDiaClick{
        void onEditClick(String price,String freight);
    }
    /**
     * Called when the hint dialog's confirm button is tapped, just before the dialog closes.
     */
    public interface OnHintDiaClick{
        void onBtnClick();
    }
}

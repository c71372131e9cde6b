// Stand-in for the maker's HTTP library (see HttpUtils): the resultCode/resultMsg envelope.
package com.xuan.xuanhttplibrary.okhttp.result;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class Result {
    public static final int CODE_SUCCESS = 1;
    private int resultCode;
    private String resultMsg;

    /** True for code 1; otherwise the server's message is shown. */
    public static boolean checkSuccess(Context ctx, Result result) {
        if (result != null && result.getResultCode() == CODE_SUCCESS) {
            return true;
        }
        if (ctx != null) {
            String msg = result == null ? null : result.getResultMsg();
            Toast.makeText(ctx, TextUtils.isEmpty(msg) ? "服务器错误" : msg, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}

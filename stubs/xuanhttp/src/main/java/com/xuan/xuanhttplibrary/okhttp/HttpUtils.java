// Stand-in for the HTTP library of the chat app's maker (not served by any registry): the members
// the app calls, on OkHttp 3 with fastjson. Requests are form POSTs; callbacks run on the main thread.
package com.xuan.xuanhttplibrary.okhttp;

import com.branebex.chatpet.util.Md5Util;
import com.xuan.xuanhttplibrary.okhttp.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static Builder get() {
        return new Builder();
    }

    public static class Builder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public Builder params(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * Signs a payment: the server recomputes md5(md5(payPassword) + money + time) from the pay
         * password it stores, so the password itself is never sent.
         */
        public Builder addSecret(String payPassword, String money) {
            String time = String.valueOf(System.currentTimeMillis());
            params.put("time", time);
            params.put("secret", Md5Util.toMD5(Md5Util.toMD5(payPassword) + money + time));
            return this;
        }

        public RequestCall build() {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(Callback callback) {
            CLIENT.newCall(request).enqueue(callback);
        }
    }
}

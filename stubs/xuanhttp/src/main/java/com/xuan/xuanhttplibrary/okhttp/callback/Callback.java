// Stand-in for the maker's HTTP library (see HttpUtils): reads the answer off the main thread,
// parses it with fastjson and hands it to the main thread.
package com.xuan.xuanhttplibrary.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback implements okhttp3.Callback {
    public abstract void onError(Call call, Exception e);

    /** Parses the body off the main thread. */
    abstract Object parse(String body) throws Exception;

    /** Delivers the parsed answer on the main thread. */
    abstract void deliver(Object parsed);

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        main().post(new Runnable() {
            @Override
            public void run() {
                onError(call, e);
            }
        });
    }

    @Override
    public void onResponse(final Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            final Object parsed = parse(response.body().string());
            main().post(new Runnable() {
                @Override
                public void run() {
                    deliver(parsed);
                }
            });
        } catch (final Exception e) {
            main().post(new Runnable() {
                @Override
                public void run() {
                    onError(call, e);
                }
            });
        } finally {
            response.close();
        }
    }
}

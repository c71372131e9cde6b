// Stand-in for the maker's HTTP library (see HttpUtils): an answer whose data is one object.
package com.xuan.xuanhttplibrary.okhttp.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

public abstract class BaseCallback<T> extends Callback {
    private final Class<T> clazz;

    public BaseCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public abstract void onResponse(ObjectResult<T> result);

    @Override
    Object parse(String body) {
        JSONObject json = JSON.parseObject(body);
        ObjectResult<T> result = new ObjectResult<>();
        result.setResultCode(json.getIntValue("resultCode"));
        result.setResultMsg(json.getString("resultMsg"));
        if (clazz != Void.class && json.get("data") != null) {
            result.setData(json.getObject("data", clazz));
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    void deliver(Object parsed) {
        onResponse((ObjectResult<T>) parsed);
    }
}

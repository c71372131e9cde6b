// Stand-in for the maker's HTTP library (see HttpUtils): an answer whose data is a list.
package com.xuan.xuanhttplibrary.okhttp.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;

public abstract class ListCallback<T> extends Callback {
    private final Class<T> clazz;

    public ListCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public abstract void onResponse(ArrayResult<T> result);

    @Override
    Object parse(String body) {
        JSONObject json = JSON.parseObject(body);
        ArrayResult<T> result = new ArrayResult<>();
        result.setResultCode(json.getIntValue("resultCode"));
        result.setResultMsg(json.getString("resultMsg"));
        JSONArray data = json.getJSONArray("data");
        result.setData(data == null ? new ArrayList<T>() : data.toJavaList(clazz));
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    void deliver(Object parsed) {
        onResponse((ArrayResult<T>) parsed);
    }
}

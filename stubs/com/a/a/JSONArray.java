// Stands in for fastjson's JSONArray under the name com.a.a.JSONArray.
package com.a.a;

import java.util.List;

public class JSONArray extends com.alibaba.fastjson.JSONArray {

    public JSONArray(List<Object> list) {
        super(list);
    }

    static JSONArray of(com.alibaba.fastjson.JSONArray a) {
        return a == null ? null : new JSONArray(a);
    }

    public static JSONArray parseArray(String text) {
        return of(com.alibaba.fastjson.JSON.parseArray(text));
    }

    @Override
    public JSONObject getJSONObject(int index) {
        return JSONObject.of(super.getJSONObject(index));
    }
}

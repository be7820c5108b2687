// Stands in for fastjson's JSONObject under the name com.a.a.JSONObject.
package com.a.a;

import java.util.Map;

public class JSONObject extends com.alibaba.fastjson.JSONObject {

    public JSONObject(Map<String, Object> map) {
        super(map);
    }

    static JSONObject of(com.alibaba.fastjson.JSONObject o) {
        return o == null ? null : new JSONObject(o.getInnerMap());
    }

    public static JSONObject parseObject(String text) {
        return JSON.parseObject(text);
    }

    @Override
    public JSONObject getJSONObject(String key) {
        return of(super.getJSONObject(key));
    }

    @Override
    public JSONArray getJSONArray(String key) {
        return JSONArray.of(super.getJSONArray(key));
    }
}

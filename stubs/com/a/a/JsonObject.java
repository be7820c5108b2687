// Stands in for fastjson's JSONObject under the name com.a.a.JsonObject.
package com.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class JsonObject extends JSONObject {

    public JsonObject(Map<String, Object> map) {
        super(map);
    }

    static JsonObject of(JSONObject o) {
        return o == null ? null : new JsonObject(o.getInnerMap());
    }

    public static JsonObject parse(String text) {
        return of(JSON.parseObject(text));
    }

    public JsonObject getJsonObject(String key) {
        return of(getJSONObject(key));
    }

    public JsonArray getJsonArray(String key) {
        return JsonArray.of(getJSONArray(key));
    }
}

// Stands in for fastjson's JSONArray under the name com.json.core.JsonArray.
package com.json.core;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class JsonArray extends JSONArray {

    public JsonArray(List<Object> list) {
        super(list);
    }

    static JsonArray of(JSONArray a) {
        return a == null ? null : new JsonArray(a);
    }

    public JsonObject getJsonObject(int index) {
        return JsonObject.of(getJSONObject(index));
    }
}

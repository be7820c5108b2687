// Stands in for fastjson's JSON under the name com.a.a.JSON.
package com.a.a;

public abstract class JSON extends com.alibaba.fastjson.JSON {

    public static JSONObject parseObject(String text) {
        return JSONObject.of(com.alibaba.fastjson.JSON.parseObject(text));
    }
}

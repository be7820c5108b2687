// Stands in for fastjson's JSONObject under its obfuscated name com.a.a.e_2.
package com.a.a;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class e_2 extends JSONObject {

    public e_2() {
    }

    public e_2(Map<String, Object> map) {
        super(map);
    }

    static e_2 of(JSONObject o) {
        return o == null ? null : new e_2(o.getInnerMap());
    }

    public static e_2 b(String text) {
        return a_2.b(text);
    }

    public e_2 d(String key) {
        return of(getJSONObject(key));
    }

    public b_2 e(String key) {
        return b_2.of(getJSONArray(key));
    }

    public Integer f(String key) {
        return getInteger(key);
    }

    public int g(String key) {
        return getIntValue(key);
    }

    public Float h(String key) {
        return getFloat(key);
    }

    public Double j(String key) {
        return getDouble(key);
    }

    public double k(String key) {
        return getDoubleValue(key);
    }

    public String l(String key) {
        return getString(key);
    }

    public Object a(String key, Object value) {
        return put(key, value);
    }

    public String a() {
        return toJSONString();
    }

    public static <T> T a(String text, Class<T> clazz) {
        return parseObject(text, clazz);
    }
}

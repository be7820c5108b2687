// Stands in for fastjson's JSONArray under its obfuscated name com.a.a.b_2.
package com.a.a;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class b_2 extends JSONArray {

    public b_2() {
    }

    public b_2(List<Object> list) {
        super(list);
    }

    static b_2 of(JSONArray a) {
        return a == null ? null : new b_2(a);
    }

    public e_2 a(int index) {
        return e_2.of(getJSONObject(index));
    }

    public String a() {
        return toJSONString();
    }
}

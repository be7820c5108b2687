// Stands in for fastjson's JSON under its obfuscated name com.a.a.a_2.
package com.a.a;

import com.alibaba.fastjson.JSON;

import java.util.List;

public abstract class a_2 extends JSON {

    public static e_2 b(String text) {
        return e_2.of(JSON.parseObject(text));
    }

    public static <T> List<T> b(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }
}

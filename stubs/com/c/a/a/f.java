// Stands in for loopj's RequestParams under its obfuscated name com.c.a.a.f.
package com.c.a.a;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class f extends RequestParams {

    public void a(String key, String value) {
        put(key, value);
    }

    public void a(String key, int value) {
        put(key, value);
    }

    public void a(String key, File file) throws FileNotFoundException {
        put(key, file);
    }
}

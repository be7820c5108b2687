// Stands in for orhanobut Logger under its obfuscated name com.f.a.f (a = json).
package com.f.a;

import com.orhanobut.logger.Logger;

public class f {

    public static void a(String json) {
        Logger.json(json);
    }
}

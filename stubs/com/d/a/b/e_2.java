// Stands in for universal-image-loader's ImageLoaderConfiguration (a_2: its Builder) under its obfuscated name com.d.a.b.e_2.
package com.d.a.b;

import android.content.Context;

public class e_2 extends ImageLoaderConfiguration {

    e_2(com.nostra13.universalimageloader.core.ImageLoaderConfiguration config) {
        super(config);
    }

    public static class a_2 extends Builder {
        public a_2(Context context) {
            super(context);
        }
    }
}

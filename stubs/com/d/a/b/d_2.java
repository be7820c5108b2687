// Stands in for universal-image-loader's ImageLoader under its obfuscated name com.d.a.b.d_2.
package com.d.a.b;

import android.widget.ImageView;

public class d_2 extends ImageLoader {

    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public void a(ImageLoaderConfiguration configuration) {
        init(configuration);
    }

    public void a(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, imageView, options);
    }
}

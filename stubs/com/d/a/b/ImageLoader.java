// Stands in for universal-image-loader's ImageLoader under the package com.d.a.b.
package com.d.a.b;

import android.widget.ImageView;

public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

    public static ImageLoader getInstance() {
        return d_2.a();
    }

    public void init(ImageLoaderConfiguration configuration) {
        init(configuration.config);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, imageView, options.options);
    }
}

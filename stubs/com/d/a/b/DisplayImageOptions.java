// Stands in for universal-image-loader's DisplayImageOptions (and its Builder) under the package com.d.a.b.
package com.d.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class DisplayImageOptions {

    final com.nostra13.universalimageloader.core.DisplayImageOptions options;

    public DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.options = options;
    }

    public static class Builder {

        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

        public Builder a(int imageRes) {
            builder.showImageOnLoading(imageRes);
            return this;
        }

        public Builder b(int imageRes) {
            builder.showImageOnFail(imageRes);
            return this;
        }

        public Builder a(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        public Builder b(boolean cacheOnDisk) {
            builder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        public Builder a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public Builder a(ImageScaleType type) {
            builder.imageScaleType(type);
            return this;
        }

        public c_2 a() {
            return new c_2(builder.build());
        }
    }
}

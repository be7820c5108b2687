// Stands in for universal-image-loader's ImageLoaderConfiguration (and its Builder) under the package com.d.a.b.
package com.d.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderConfiguration {

    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration config;

    ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration config) {
        this.config = config;
    }

    public static class Builder {

        private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

        public Builder(Context context) {
            builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        }

        public Builder a(int threadPriority) {
            builder.threadPriority(threadPriority);
            return this;
        }

        public Builder a() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public Builder a(FileNameGenerator generator) {
            builder.diskCacheFileNameGenerator(generator);
            return this;
        }

        public Builder a(QueueProcessingType type) {
            builder.tasksProcessingOrder(type);
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType type) {
            return a(type);
        }

        public Builder a(int maxWidth, int maxHeight) {
            builder.memoryCacheExtraOptions(maxWidth, maxHeight);
            return this;
        }

        public Builder memoryCacheExtraOptions(int maxWidth, int maxHeight) {
            return a(maxWidth, maxHeight);
        }

        public e_2 b() {
            return new e_2(builder.build());
        }

        public e_2 build() {
            return b();
        }
    }
}

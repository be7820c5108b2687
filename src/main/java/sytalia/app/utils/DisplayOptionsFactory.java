package sytalia.app.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import sytalia.app.R;

/** Display options of attachment pictures: a placeholder while loading and on failure, cached in memory and on disk. */
public class DisplayOptionsFactory {

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 and has no transparency. IN_SAMPLE_INT decodes
     * large pictures scaled down by a whole-number factor.
     */
    public static DisplayImageOptions create() {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_zhanwei).showImageOnFail(R.drawable.icon_zhanwei).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    /**
     * Each call builds a new options object with the same settings as create().
     */
    public static DisplayImageOptions createDefault() {
        return create();
    }

    public static DisplayImageOptions getDefaultOptions() {
        return create();
    }
}

package sytalia.app.utils;

import android.graphics.Bitmap;

import com.d.a.b.DisplayImageOptions;
import com.d.a.b.a.ImageScaleType;
import com.d.a.b.c_2;

import sytalia.app.R;

/** Display options of attachment pictures: a placeholder while loading and on failure, cached in memory and on disk. */
public class DisplayOptionsFactory {

    public static c_2 create() {
        return new DisplayImageOptions.Builder().a(R.drawable.icon_zhanwei).b(R.drawable.icon_zhanwei).a(true).b(true)
                .a(Bitmap.Config.RGB_565).a(ImageScaleType.IN_SAMPLE_INT).a();
    }

    public static c_2 createDefault() {
        return create();
    }

    public static c_2 getDefaultOptions() {
        return create();
    }
}

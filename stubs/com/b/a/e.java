// Stands in for ImmersionBar (status bar tint) under its obfuscated name com.b.a.e.
package com.b.a;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;

public class e {

    private final Activity activity;
    private int color;
    private float alpha;

    private e(Activity activity) {
        this.activity = activity;
    }

    public static e a(Activity activity) {
        return new e(activity);
    }

    public e a(int colorRes) {
        color = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public e a(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public void a() {
        activity.getWindow().setStatusBarColor(ColorUtils.blendARGB(color, Color.BLACK, alpha));
    }

    public void b() {
    }
}

// Stands in for universal-image-loader's DisplayImageOptions under its obfuscated name com.d.a.b.c_2.
package com.d.a.b;

public class c_2 extends DisplayImageOptions {

    public c_2(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        super(options);
    }
}

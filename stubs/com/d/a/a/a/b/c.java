// Stands in for universal-image-loader's Md5FileNameGenerator under its obfuscated name com.d.a.a.a.b.c.
package com.d.a.a.a.b;

public class c extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}

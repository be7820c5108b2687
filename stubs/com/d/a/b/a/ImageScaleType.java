// Stands in for universal-image-loader's ImageScaleType under the package com.d.a.b.a.
package com.d.a.b.a;

public class ImageScaleType {
    public static final com.nostra13.universalimageloader.core.assist.ImageScaleType IN_SAMPLE_INT = com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT;
}

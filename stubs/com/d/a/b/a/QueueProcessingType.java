// Stands in for universal-image-loader's QueueProcessingType under the package com.d.a.b.a.
package com.d.a.b.a;

public class QueueProcessingType {
    public static final com.nostra13.universalimageloader.core.assist.QueueProcessingType LIFO = com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO;
}

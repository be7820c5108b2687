// Stands in for universal-image-loader's QueueProcessingType under its obfuscated name com.d.a.b.a.h.
package com.d.a.b.a;

public class h extends QueueProcessingType {
}

// Stands in for loopj's RequestParams under the name com.c.a.a.RequestParams.
package com.c.a.a;

public class RequestParams extends f {
}

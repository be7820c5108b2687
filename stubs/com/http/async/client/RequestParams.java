// Stands in for loopj's RequestParams under the name com.http.async.client.RequestParams.
package com.http.async.client;

public class RequestParams extends com.c.a.a.f {
}

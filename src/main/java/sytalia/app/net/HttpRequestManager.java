/*
 * Singleton that sends GET and POST requests through one shared static client with a 20-second
 * timeout. Every public entry point funnels into send. When asked to, send appends stored ip and
 * MAC values to the parameters. If no network is available it reports a failure to the handler
 * instead of sending; otherwise it dispatches by method. The latest context is kept so that cancel
 * can abort that context's requests.
 */
package sytalia.app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;

import sytalia.app.utils.ToastUtils;

public class HttpRequestManager {

    private static com.c.a.a.a_2 client = new com.c.a.a.a_2();

    static {
        // The timeout is in milliseconds, so 20000 is 20 seconds.
        client.setTimeout(20000);
    }

    private static HttpRequestManager instance;
    public enum HttpMethod {GET, POST, }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static HttpRequestManager getInstance() {
        if(instance == null) {
            synchronized (HttpRequestManager.class) {
                if(instance == null) {
                    instance = new HttpRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Context of the latest call, overwritten by every request and read by cancel.
     */
    private Context context;
    /**
     * Never changed in this class, so every entry point except postConditional sends without phone
     * info.
     */
    private boolean attachPhoneInfo = false;

    /**
     * The parameter shadows the field. The ip and MAC values are added only when the flag is true,
     * context and params are non-null, and the stored values are non-empty.
     */
    private void send(final Context context, String url, RequestParams params, ResponseHandler handler, HttpMethod method, boolean attachPhoneInfo) {
        this.context = context;
        if (context != null && attachPhoneInfo==true) {
			final String PATH = "phone";

			SharedPreferences settings =
                context.getSharedPreferences(PATH, Context.MODE_PRIVATE); 

            if (settings != null) {
                String ip = settings.getString("ip", ""); 
                String mac = settings.getString("mac", ""); 

                if (params != null) {
					if (!TextUtils.isEmpty(ip)) {
						params.put("ip", ip);
					}
					if (!TextUtils.isEmpty(mac)) {
						params.put("macAddress", mac);
					}
                }
            }
        }
        // If there is no network, the handler gets failure code 40 with a no-network message body,
        // and no request is issued.
        if (!NetworkChecker.isNetworkAvailable(context)) {
            handler.sendFailureMessage(40, null, "暂无网络".getBytes(), null);
            return;
        }

        switch (method) {
            case GET:
                client.get(context, url, params, handler);
                break;
            case POST:
                client.post(context, url, params, handler);
                break;

            default:
                break;
        }

    }

    public void post(Context context, String url, RequestParams params, ResponseHandler handler) {
    	this.context = context;
        send(context, url, params, handler, HttpMethod.POST, attachPhoneInfo);
    }

    public void get(Context context, String url, ResponseHandler handler) {
    	this.context = context;
        // Params are null here, so phone info could not be attached even if the flag were set.
        send(context, url, null, handler, HttpMethod.GET, attachPhoneInfo);
    }

    public void post(Context context, String url, ResponseHandler handler) {
        post(context, url, null, handler);
    }

    public void request(Context context, String url, RequestParams params, ResponseHandler handler) {
        post(context, url, params, handler);
    }

    public void get(Context context, String url, RequestParams params, ResponseHandler handler) {
        this.context = context;
        send(context, url, params, handler, HttpMethod.GET, attachPhoneInfo);
    }

    /**
     * The only entry point where the caller decides whether ip and MAC values are attached.
     */
    public void postConditional(boolean attachPhoneInfo,Context context, String url, RequestParams params, ResponseHandler handler) {
    	this.context = context;
        send(context, url, params, handler, HttpMethod.POST, attachPhoneInfo);
    }

    private HttpRequestManager() {
    }

    /**
     * Cancels only the requests tied to the last stored context, which later calls from another
     * context replace. Any exception shows a toast instead of propagating.
     */
    public void cancel() {
    	try {
    		if (client != null) {
				client.cancelRequests(this.context, true);
			}
		} catch (Exception e) {
			ToastUtils.show((Object) "取消网络连接错误");
		}
        
    }

}

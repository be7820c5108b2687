/*
 * Base answer handler for the app's HTTP requests. It routes the library's byte-array callbacks to
 * simpler overloads that subclasses override, and can show a cancelable progress dialog between
 * onStart and onFinish.
 */
package sytalia.app.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** Answer handler of the app's requests, answered on the main thread: shows a progress dialog while the request runs, if asked to. */
public class ResponseHandler extends AsyncHttpResponseHandler {
    private final Context context;
    private final boolean showProgress;
    private ProgressDialog progress;

    public ResponseHandler(Context context) {
        this(context, true);
    }

    public ResponseHandler(Context context, boolean showProgress) {
        // Passing the main looper makes every callback run on the UI thread, which showing and
        // dismissing the dialog requires.
        super(Looper.getMainLooper());
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is shown only for an Activity that is not finishing; a window cannot attach
        // to an application context or to a finishing Activity.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing())
            progress = ProgressDialog.show(context, null, "加载中...", true, true);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Dismissing can throw if the window is already gone, so that error is swallowed, and the
        // field is cleared either way.
        try {
            if (progress != null && progress.isShowing())
                progress.dismiss();
        } catch (RuntimeException e) {
        }
        progress = null;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The body is decoded with the platform default charset, and a null body reaches
        // onSuccess(String) as null.
        onSuccess(responseBody == null ? null : new String(responseBody));
    }

    public void onSuccess(String content) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Failures pass down through three overloads to onFailure(Throwable). A subclass that
        // overrides any level receives the call, but the lower levels run only if it calls super.
        onFailure(statusCode, headers, error, responseBody == null ? null : new String(responseBody));
    }

    public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
        onFailure(error, content);
    }

    public void onFailure(Throwable error, String content) {
        onFailure(error);
    }

    public void onFailure(Throwable error) {
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        onProgress((int) bytesWritten, (int) totalSize);
    }

    public void onProgress(int bytesWritten, int totalSize) {
    }

    @Override
    public void onRetry(int retryNo) {
        onRetry();
    }

    public void onRetry() {
    }
}

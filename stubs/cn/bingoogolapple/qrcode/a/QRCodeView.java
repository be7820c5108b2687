// Stands in for BGA's QRCodeView: a scanner view that draws nothing and hands its delegate what deliver() is given.
package cn.bingoogolapple.qrcode.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class QRCodeView extends View {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Scans come only from this call, not a camera; spotting clears first, so each e() allows one
     * result.
     */
    public boolean deliver(String result) {
        if (!spotting || delegate == null) {
            return false;
        }
        spotting = false;
        delegate.onScanQRCodeSuccess(result);
        return true;
    }

    public void a() {
    }

    public void c() {
    }

    public void d() {
        spotting = false;
    }

    public void e() {
        spotting = true;
    }

    public void h() {
    }

    public void i() {
    }

    public void j() {
        d();
        delegate = null;
    }
}

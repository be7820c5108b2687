package sytalia.app.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/** Counts down on the "get code" button after a verification code is sent; the time left is kept in "password_time". */
public class CodeCountDownTimer extends CountDownTimer {
    private final TextView button;
    private final Context context;

    public CodeCountDownTimer(TextView button, long millisInFuture, long interval, Context context) {
        super(millisInFuture, interval);
        this.button = button;
        // Keeps only the application context, so a running timer does not hold on to the screen.
        this.context = context.getApplicationContext();
    }

    private void save(long left) {
        context.getSharedPreferences("password_time", Context.MODE_PRIVATE).edit().putLong("time1", left).apply();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division rounds down: 59999 ms left shows "59秒后重新获取".
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
        // The time left is written on every tick, and 0 once finished.
        save(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("获取验证码");
        save(0);
    }
}

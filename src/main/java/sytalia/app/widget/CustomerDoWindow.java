/*
 * Shows a full-screen, dimmed popup with three actions: the first listener the caller passes
 * handles the delete label, the second handles the modify label, and cancel only dismisses. The
 * popup does not dismiss itself on the delete or modify taps, so any closing there depends on the
 * caller's listeners. Taps on the root layout outside the labels also dismiss it.
 */
package sytalia.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import sytalia.app.R;

public class CustomerDoWindow extends PopupWindow {
    private View view;
    private TextView deletetv, modifytv, cancelTv;

    public CustomerDoWindow(Context context, View.OnClickListener listener1, View.OnClickListener listener2) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popwindow_customer_do, null);
        deletetv = (TextView) view.findViewById(R.id.deleteTv);
        // Argument order matters: listener1 is bound to delete and listener2 to modify.
        deletetv.setOnClickListener(listener1);
        modifytv = (TextView) view.findViewById(R.id.modifyTv);
        modifytv.setOnClickListener(listener2);
        cancelTv = (TextView) view.findViewById(R.id.cancelTv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        /*
        * 触摸其他区域取消
        * */
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(view);
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.orderpage_push_bottom_in);
        // The slide-in animation is attached to the content view before the popup is shown, so it
        // plays on the first display.
        view.setAnimation(anim);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take touches and the back key while the full-screen dim
        // covers the screen.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
    }
}

/*
 * Builds a full-screen popup from the head-picture layout and wires the camera and album rows to
 * the caller's listeners. The popup closes on the cancel row or on a tap on the rest of the
 * content.
 */
package sytalia.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import sytalia.app.R;

/** Bottom pop window to take a head picture with the camera or pick one from the album. */
public class HeadPicSelectWindow extends PopupWindow {
    public HeadPicSelectWindow(Context context, String title, View.OnClickListener takePhotoListener,
                               View.OnClickListener pickPhotoListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_head_pic, null);
        // A null title keeps the layout's own text.
        if (title != null) ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        // These two listeners do not close the window, so the caller must dismiss it.
        view.findViewById(R.id.tv_take_photo).setOnClickListener(takePhotoListener);
        view.findViewById(R.id.tv_pick_photo).setOnClickListener(pickPhotoListener);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.findViewById(R.id.cancelTv).setOnClickListener(dismiss);
        // The root view takes taps that no child handles, so touching the dimmed area closes the
        // window.
        view.setOnClickListener(dismiss);
        setContentView(view);
        view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.orderpage_push_bottom_in));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A translucent black background dims the screen behind the sheet.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}

/*
 * Wraps one row view and watches horizontal drags. A left swipe longer than a quarter of the row
 * width reveals the row's delete view, and rollBack hides it again.
 */
package sytalia.app.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import sytalia.app.R;

/** List row holding a content view; dragged left (when dragging is on) it shows the content's R.id.hide_delete view. */
public class DragListItem extends FrameLayout {
    private boolean drag = true;
    private float downX;

    public DragListItem(Context context, Object item) {
        super(context);
    }

    public void setContentView(View view) {
        addView(view);
    }

    public void setSetDrag(boolean drag) {
        this.drag = drag;
    }

    public void rollBack() {
        showDelete(false);
    }

    private void showDelete(boolean show) {
        View delete = findViewById(R.id.hide_delete);
        if (delete != null) delete.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drag && event.getAction() == MotionEvent.ACTION_DOWN) downX = event.getX();
        // Example: on a 400 px row, lifting the finger more than 100 px to the left of where it
        // went down shows delete and consumes the event.
        if (drag && event.getAction() == MotionEvent.ACTION_UP && downX - event.getX() > getWidth() / 4) {
            showDelete(true);
            return true;
        }
        // With dragging on, the event is always claimed, so the row keeps getting the gesture
        // through to ACTION_UP.
        return super.onTouchEvent(event) || drag;
    }
}

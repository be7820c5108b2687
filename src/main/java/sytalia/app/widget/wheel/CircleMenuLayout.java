/*
 * Arranges menu items evenly round a circle in a square view, with the child whose id is
 * R.id.id_circle_menu_item_center placed in the middle. setMenuItemLayoutId must be called before
 * setMenuItemIconsAndTexts. That method inflates one item per icon-and-text pair and routes its
 * click to the listener along with its index. The center child comes from the inflated layout and
 * reports center clicks. The listener is read at click time, so it may be set before or after the
 * items.
 */
package sytalia.app.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sytalia.app.R;

/** Lays its menu items (icon and text) on a circle, with the child R.id.id_circle_menu_item_center in the middle. */
public class CircleMenuLayout extends ViewGroup {
    private int itemLayoutId;
    private OnMenuItemClickListener listener;

    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuItemLayoutId(int layoutId) {
        itemLayoutId = layoutId;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setMenuItemIconsAndTexts(int[] icons, String[] texts) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Makes only as many items as the shorter array has entries; each call adds to the
        // children already present.
        for (int i = 0; i < Math.min(icons.length, texts.length); i++) {
            final int pos = i;
            View item = inflater.inflate(itemLayoutId, this, false);
            ((ImageView) item.findViewById(R.id.id_circle_menu_item_image)).setImageResource(icons[i]);
            ((TextView) item.findViewById(R.id.id_circle_menu_item_text)).setText(texts[i]);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.itemClick(v, pos);
                }
            });
            addView(item);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View center = findViewById(R.id.id_circle_menu_item_center);
        if (center != null) center.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.itemCenterClick(v);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // An unspecified side can have size 0; the larger side is then used so the view stays
        // square.
        if (size == 0) size = Math.max(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // Children may take at most a quarter of the side in each direction.
        int child = MeasureSpec.makeMeasureSpec(size / 4, MeasureSpec.AT_MOST);
        measureChildren(child, child);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = getMeasuredWidth(), items = 0, index = 0;
        // Only non-center children share the circle, and their count sets the angle between them.
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i).getId() != R.id.id_circle_menu_item_center) items++;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight(), x = size / 2, y = size / 2;
            if (child.getId() != R.id.id_circle_menu_item_center) {
                // Starts at the top and goes clockwise by 360/items degrees, at a radius of 3/8 of
                // the side. For example, side 400 and 4 items give radius 150, with item 0
                // centered at (200, 50) and item 1 at (350, 200). items is at least 1 whenever
                // this runs.
                double angle = 2 * Math.PI * index++ / items - Math.PI / 2, radius = size / 2 - size / 8;
                x += (int) (radius * Math.cos(angle));
                y += (int) (radius * Math.sin(angle));
            }
            child.layout(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
        }
    }
}

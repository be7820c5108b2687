/*
 * Round avatar view that passes its context and layout attributes to the library's
 * CircleImageView, which does all the drawing.
 */
package sytalia.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/** Round avatar image. */
public class CircleAnthorView extends CircleImageView {
    public CircleAnthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

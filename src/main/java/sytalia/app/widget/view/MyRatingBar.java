/*
 * Sizes the rating bar's height from its measured width: one fifth of the width, minus one pixel.
 * The three constructors only pass their arguments to RatingBar.
 */
package sytalia.app.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

@SuppressLint("AppCompatCustomView")
public class MyRatingBar extends RatingBar{
    public MyRatingBar(Context context) {        
         super(context);       
     }
    public MyRatingBar(Context context, AttributeSet attrs) {
         super(context, attrs);       
     }
    public MyRatingBar(Context context, AttributeSet attrs, int defStyle) {       
         super(context, attrs, defStyle);
     }
    @Override
     protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         int width = getMeasuredWidth();
         int height = getMeasuredHeight();        
         // For example, a measured width of 250 gives a height of 49. The height RatingBar
         // measured is discarded.
         setMeasuredDimension(width, width / 5 - 1);

    }
}

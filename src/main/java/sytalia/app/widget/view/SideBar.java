/*
 * Draws a vertical strip of 27 index characters and maps a touch's height to one of them. It shows
 * that character in the optional text view and jumps the attached list to the matching section.
 * setListView must be called before the first touch; the text view may stay unset. Lifting or
 * cancelling the touch hides the text view again.
 */
package sytalia.app.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.Arrays;

/** Letter index bar: touching a letter shows it in the text view and scrolls the list to its section. */
public class SideBar extends View {
    /**
     * The order of this string fixes both the drawing slots and the touch mapping: slot i holds
     * the i-th character, with '#' last.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private TextView textView;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF666666);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each character gets an equal share of the height; subtracting the descent puts the
        // baseline so the glyph ends at the bottom of its slot.
        float height = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++)
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, height * (i + 1) - paint.descent(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (textView != null) textView.setVisibility(INVISIBLE);
            return true;
        }
        // The touch height is scaled to a slot and clamped, so a drag above or below the bar picks
        // the first or last character. For example, height 540 and y 100 give 100/540*27 = 5, the
        // letter F.
        int index = Math.max(0, Math.min(LETTERS.length() - 1, (int) (event.getY() / getHeight() * LETTERS.length())));
        String letter = LETTERS.substring(index, index + 1);
        if (textView != null) {
            textView.setVisibility(VISIBLE);
            textView.setText(letter);
        }
        ListAdapter adapter = listView.getAdapter();
        // Unwraps a list that has headers or footers so the section indexer of the real adapter is
        // found.
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        if (adapter instanceof SectionIndexer) {
            SectionIndexer indexer = (SectionIndexer) adapter;
            Object[] sections = indexer.getSections();
            // With a non-empty section array, the letter's position in it is the section. With
            // none, the letter's character code is passed instead, e.g. 65 for A. A letter missing
            // from the sections gives -1 and no scroll.
            int section = sections != null && sections.length > 0 ? Arrays.asList(sections).indexOf(letter) : letter.charAt(0);
            int position = section < 0 ? -1 : indexer.getPositionForSection(section);
            // Indexer positions leave out header rows while setSelection counts them, so the
            // header count is added.
            if (position >= 0) listView.setSelection(position + listView.getHeaderViewsCount());
        }
        return true;
    }
}

/*
 * Shows each User's name and shows the user's header text only on the first row whose header
 * starts with the same character. A section number is just the char code of that first character.
 * getSectionForPosition reads it from a row, getPositionForSection scans from the top for the
 * first row with it, and getView compares the two. In a list sorted by header, each letter
 * therefore appears once, above its group.
 */
package sytalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import sytalia.app.R;
import sytalia.app.domain.User;

/** Contacts by index letter, the letter over the first of each; sections for the side bar. */
public class ContactAdapter extends ArrayAdapter<User> implements SectionIndexer {
    /**
     * Row layout inflated when no view can be reused; it must contain the header and name
     * TextViews.
     */
    private final int resource;

    public ContactAdapter(Context context, int resource, List<User> users) {
        super(context, resource, users);
        this.resource = resource;
    }

    public User getUser(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one; otherwise inflates without attaching it to
        // parent, as getView requires.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        TextView header = (TextView) view.findViewById(R.id.header);
        header.setText(getItem(position).getHeader());
        // With headers "A","A","B": row 1 has section 65 but the first 'A' row is 0, so its header
        // is GONE; row 2 has section 66, the first 'B' row is 2, so its header is VISIBLE.
        // Visibility is set on every bind because a recycled row may carry the other state.
        header.setVisibility(position == getPositionForSection(getSectionForPosition(position)) ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.name)).setText(getItem(position).getName());
        return view;
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; the section numbers exist only as char codes.
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top, run for every bound row, so the first match wins.
        for (int i = 0; i < getCount(); i++)
            if (getItem(i).getHeader().charAt(0) == section)
                return i;
        // -1 when no header starts with that character.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The header must hold at least one character; charAt(0) throws on an empty string.
        return getItem(position).getHeader().charAt(0);
    }
}

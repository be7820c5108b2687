/*
 * Shows each SelectedUser as a row with the name, the department and a check control. Which user
 * is checked lives in selectedIds, by id, not in the row views. A tap clears the set and adds the
 * tapped id only if it was not already there, so the set holds zero or one id.
 * notifyDataSetChanged then redraws every row from the set, and getSelectedIds gives the owning
 * screen that live set.
 */
package sytalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sytalia.app.R;
import sytalia.app.model.SelectedUser;

/** Found users, one checkable row each (name and department); one user can be checked. */
public class UserListAdapter extends BaseAdapter {

    private final List<SelectedUser> users;
    private final Context context;
    /**
     * Keyed by user id rather than by position, and holds at most one id.
     */
    private final Set<String> selectedIds = new HashSet<String>();

    public UserListAdapter(List<SelectedUser> users, Context context) {
        this.users = users;
        this.context = context;
    }

    /**
     * Returns the field itself, not a copy, so changes the caller makes show in the rows on the
     * next redraw.
     */
    public Set<String> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.assets_list_item, parent, false);
        }
        final SelectedUser user = users.get(position);
        CompoundButton check = (CompoundButton) convertView.findViewById(R.id.ic_chose);
        ((TextView) convertView.findViewById(R.id.bumen)).setText(user.name + "  " + user.department);
        // Set from the set on every bind, because recycled rows keep the old checked state.
        check.setChecked(selectedIds.contains(user.id));
        // A new listener on each bind replaces the old one and captures this row's user.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with the set {u2}, tapping u5 gives checked = true, clears the set and
                // adds u5, leaving {u5}. Tapping u5 again gives false and leaves {}.
                boolean checked = !selectedIds.contains(user.id);
                selectedIds.clear();
                if (checked) {
                    selectedIds.add(user.id);
                }
                // Redraws all rows so the previously checked row turns off.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}

/*
 * Lists User contacts under group headers, showing only the name and hiding the avatar. A row
 * shows its header only when it is the first user of its group. getSectionForPosition returns the
 * char code of the header's first character, and getPositionForSection scans from the top for the
 * first user whose upper-cased header starts with it. The list is held by reference, so changes to
 * it need notifyDataSetChanged.
 */
package sytalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import sytalia.app.R;
import sytalia.app.domain.User;
import sytalia.app.widget.CircleAnthorView;

public class ContactIndexAdapter extends BaseAdapter implements SectionIndexer {

	private List<User> users = null;

	private Context context;

	public ContactIndexAdapter(Context context, List<User> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return this.users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder vh = null;
		User user = users.get(position);
		// The layout is inflated only for a new row, and its child views are cached in a holder
		// set as the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_item_nocheckbox, null);

			vh.nickView = (TextView) convertView.findViewById(R.id.contactitem_nick);
			vh.avatarView = (CircleAnthorView) convertView.findViewById(R.id.consPic);
			vh.catalogView = (TextView) convertView.findViewById(R.id.contactitem_catalog);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Headers C, C, D give section 'C' for rows 0 and 1, both mapping back to row 0, so rows 0
		// and 2 show headers.
		int sectionPos = getPositionForSection(getSectionForPosition(position));
		if (position == sectionPos) {
			vh.catalogView.setVisibility(View.VISIBLE);
			vh.catalogView.setText(user.getHeader());
		} else {
			vh.catalogView.setVisibility(View.GONE);
		}
		vh.nickView.setText(users.get(position).getName());
		// The avatar is hidden on every bind, so each row shows only its name and its possible
		// header.
		vh.avatarView.setVisibility(View.GONE);
		return convertView;
	}



	static final class ViewHolder {
		TextView catalogView;
		TextView nickView;
		CircleAnthorView avatarView;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the first user; it returns -1 when no header starts with the section.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = users.get(i).getHeader();
            char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Uses the raw first character of the header, so 'D' gives section 68.
		return users.get(position).getHeader().charAt(0);
	}

	@Override
	public Object[] getSections() {
		// No section labels are supplied.
		return null;
	}
}

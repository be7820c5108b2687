/*
 * Shows User contacts with a group header, a name, an avatar and a radio button, and only the row
 * at the stored selected position is checked. A header is shown only on the first user of each
 * group. getSectionForPosition turns a row into the char code of its header's first character, and
 * getPositionForSection scans from the top for the first user whose upper-cased header starts with
 * that code. The selection is set from outside, and every getView call copies it into
 * lastSelected.
 */
package sytalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import sytalia.app.R;
import sytalia.app.domain.User;
import sytalia.app.utils.AppUtils;
import sytalia.app.widget.CircleAnthorView;

/**
 * 联系人的适配器
 */
public class CheckableContactAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;

	private List<User> users = null;

	/**
	 * Snapshot of selectedPosition taken at the start of each getView; it stays -1 until some row
	 * is drawn.
	 */
	private int lastSelected = -1;
	/**
	 * The default -1 matches no row, so no radio button is checked until setSelectedPosition is
	 * called.
	 */
	int selectedPosition = -1;// 选中的位置

	public CheckableContactAdapter(Context context, List<User> users) {
		this.context = context;
		this.users = users;
	}

	public int getLastSelectedPosition() {
		return lastSelected;

	}

	/**
	 * Only stores the index; the caller must call notifyDataSetChanged before visible rows redraw
	 * their radio buttons.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		lastSelected = selectedPosition;
		ViewHolder vh = null;
		User user = users.get(position);
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_item_nocheckbox2, null);
			vh.nickView = (TextView) convertView.findViewById(R.id.contactitem_nick);
			vh.avatarView = (CircleAnthorView) convertView.findViewById(R.id.consPic);
			vh.catalogView = (TextView) convertView.findViewById(R.id.contactitem_catalog);
			vh.checkView = (RadioButton) convertView.findViewById(R.id.ic_chose);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Headers A, A, B give section 'A' for rows 0 and 1, and both map back to row 0, so only
		// rows 0 and 2 show a header.
		int sectionPos = getPositionForSection(getSectionForPosition(position));
		if (position == sectionPos) {
			vh.catalogView.setVisibility(View.VISIBLE);
			vh.catalogView.setText(user.getHeader());
		} else {
			vh.catalogView.setVisibility(View.GONE);
		}
		vh.nickView.setText(users.get(position).getName());
		// A user with an icon has it loaded through AppUtils, and a null or empty icon gets the
		// default avatar.
		if (!TextUtils.isEmpty(users.get(position).getIcon())) {
			AppUtils.loadAvatar("", users.get(position).getIcon(), vh.avatarView, context);
		} else {
			AppUtils.loadDefaultAvatar(vh.avatarView, context);
		}
		if (selectedPosition == position) {

			vh.checkView.setChecked(true);
		} else {
			vh.checkView.setChecked(false);
		}
		return convertView;
	}

	static final class ViewHolder {
		TextView catalogView;
		TextView nickView;
		CircleAnthorView avatarView;
		RadioButton checkView;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan, so its cost grows with the list; it returns -1 when no user's header starts
		// with the section.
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
		// The section number is the char code of the header's first character, so 'B' gives 66.
		return users.get(position).getHeader().charAt(0);
	}

	@Override
	public Object[] getSections() {
		// No section labels are supplied.
		return null;
	}
}

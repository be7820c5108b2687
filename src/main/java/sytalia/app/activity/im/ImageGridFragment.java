/*
 * Video picker: it lists every video in external media storage by display name in a three-column
 * grid, and a tap on one under the size limit sets the host activity's result and closes it.
 */
package sytalia.app.activity.im;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleCursorAdapter;

import sytalia.app.utils.ToastUtils;

/** The device's videos; picking one (up to 10M) returns its "path" and "dur" (ms) to the caller. */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        // A null projection returns all columns, which onItemClick needs for size, path and
        // duration.
        Cursor cursor = getActivity().getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, Media.DEFAULT_SORT_ORDER);
        grid.setAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, cursor,
                new String[]{Media.DISPLAY_NAME}, new int[]{android.R.id.text1}, 0));
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor c = (Cursor) parent.getItemAtPosition(position);
        // The limit is 1024 * 1024 * 10 = 10,485,760 bytes; a larger file shows a toast and the
        // grid stays open.
        if (c.getLong(c.getColumnIndexOrThrow(Media.SIZE)) > 1024 * 1024 * 10) {
            ToastUtils.showToast("暂不支持大于10M的视频！");
            return;
        }
        // The extras are added to the activity's own launch intent, which is then returned as the
        // result.
        getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent().putExtra("path", c.getString(c.getColumnIndexOrThrow(Media.DATA)))
                .putExtra("dur", c.getInt(c.getColumnIndexOrThrow(Media.DURATION))));
        getActivity().finish();
    }
}

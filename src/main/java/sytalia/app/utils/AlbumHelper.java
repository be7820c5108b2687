/*
 * Queries MediaStore for the path and bucket name of every external image, sorted newest first,
 * groups them into Album objects in the background, and hands the list to the listener on the main
 * thread.
 */
package sytalia.app.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sytalia.app.model.Album;
import sytalia.app.model.ImageItem;

/** Loads the device's photo albums (MediaStore buckets, newest images first) off the main thread. */
public class AlbumHelper extends AsyncTask<Boolean, Void, List<Album>> {

    public interface OnAlbumsLoadedListener {
        void onAlbumsLoaded(List<Album> albums);
    }

    private Context context;
    private OnAlbumsLoadedListener listener;

    /** A new loader: a task runs once. */
    public static AlbumHelper getInstance() {
        return new AlbumHelper();
    }

    /**
     * init must run before execute, because doInBackground reads this context; the application
     * context is kept so the task holds no Activity.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnAlbumsLoadedListener(OnAlbumsLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<Album> doInBackground(Boolean... refresh) {
        // A LinkedHashMap keeps buckets in the order they are first met, so with the newest-first
        // query the album holding the most recent image comes first, and the images inside each
        // album also stay newest first.
        Map<String, Album> albums = new LinkedHashMap<String, Album>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty list instead of an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String bucket = cursor.getString(1);
                if (!albums.containsKey(bucket)) {
                    albums.put(bucket, new Album());
                }
                albums.get(bucket).getImages().add(new ImageItem(cursor.getString(0)));
            }
            cursor.close();
        }
        return new ArrayList<Album>(albums.values());
    }

    @Override
    protected void onPostExecute(List<Album> albums) {
        if (listener != null) {
            listener.onAlbumsLoaded(albums);
        }
    }
}

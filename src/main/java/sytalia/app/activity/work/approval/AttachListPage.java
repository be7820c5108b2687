/*
 * Grid of attachment images built from one semicolon-separated URL string in the "attchstrs"
 * extra, with an optional "name" extra as the title. onCreate reads the extras and the saved top
 * bar colour, then setupViews splits the string, fills imageUrls and sets an ImageAdapter on the
 * grid. An empty string closes the screen. Tapping a cell opens ShowAttachBigPage with that URL,
 * the whole list and the position.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.utils.DisplayOptionsFactory;

public class AttachListPage extends BaseActivity {

    private String attachUrls;
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private GridView photoGrid;
    private DisplayImageOptions displayOptions;
    private String title;

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * 初始化各控件
     */
    private void setupViews() {
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("附件");
        // The default title "附件" is replaced only by a non-empty "name" extra.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
        photoGrid = (GridView) findViewById(R.id.photoGridView);
        // The listener reads the imageUrls field at click time, so it sees the list built below.
        // String.split drops trailing empty pieces but keeps inner ones: "a;;b" gives a, empty, b,
        // and tapping the empty middle cell does nothing.
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!TextUtils.isEmpty(imageUrls.get(position))) {
                    Intent intent = new Intent(AttachListPage.this, ShowAttachBigPage.class);
                    intent.putExtra("attchimageurl", imageUrls.get(position));
                    intent.putStringArrayListExtra("attchimagelisturl",
                            imageUrls);
                    intent.putExtra("posid", position);
                    startActivity(intent);
                }
            }
        });
        if (!TextUtils.isEmpty(attachUrls)) {
            // displayOptions must be set before the grid draws, since getView passes this outer
            // field to every displayImage call.
            displayOptions = DisplayOptionsFactory.getDefaultOptions();
            String[] urls = attachUrls.split(";");
            imageUrls = new ArrayList<String>();
            for (int i = 0; i < urls.length; i++) {
                imageUrls.add(urls[i]);
            }
            photoGrid.setAdapter(new ImageAdapter(imageUrls, this));
        } else {
            // With no URLs there is nothing to show, so the screen closes as soon as it opens.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_attch_page);
        attachUrls = getIntent().getStringExtra("attchstrs");
        title = getIntent().getStringExtra("name");
        SharedPreferences sp = getSharedPreferences("change_color", MODE_PRIVATE);
        // The top bar takes the colour saved under "color" in "change_color", falling back to
        // top_bar_normal_bg.
        int normal_bg = sp.getInt("color", getResources().getColor(R.color.top_bar_normal_bg));
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.top_bar_main);
        relativeLayout.setBackgroundColor(normal_bg);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        attachUrls = null;
        imageUrls = null;
    }

    /**
     * Adapter over the URL list, one cell per entry, each image loaded asynchronously by Universal
     * Image Loader.
     */
    public class ImageAdapter extends BaseAdapter {

        class ViewHolder {
            ImageView imageView;
        }

        private List<String> urls;
        private LayoutInflater inflater;
        // 图片读取解析类
        private ImageLoader imageLoader;

        public ImageAdapter(List<String> urls, Context context) {
            this.urls = urls;
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance();
            // The loader is configured with thread priority 3 and last-in-first-out task order, so
            // the most recently requested cells load first. It keeps one cached size per image,
            // caps in-memory bitmaps at 96 by 120 pixels, and names disk cache files by the MD5 of
            // the URL.
            imageLoader.init(new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                    .memoryCacheExtraOptions(96, 120).build());
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object getItem(int position) {
            return urls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // Rows are recycled: a view is inflated, and its ImageView stored in a ViewHolder tag,
            // only when no recycled view is offered.
            if (convertView == null) {

                convertView = inflater.inflate(
                        R.layout.album_item_images_item_view_nocheck, parent,
                        false);

                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.image_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String url = urls.get(position);
            // Each bind requests the URL at this position into the holder's ImageView with the
            // shared displayOptions.
            imageLoader.displayImage(url, holder.imageView, displayOptions);

            return convertView;
        }
    }
}

/*
 * Shows every image from all albums in one grid for multi-selection and returns the chosen file
 * paths to the caller. AlbumHelper loads the albums asynchronously, and its callback flattens them
 * into images and installs the adapter. Tapping a cell toggles its position in selectedPositions
 * and flips the checkbox. getView redraws each checkbox from that map, so recycled cells show the
 * right state. The confirm button collects the paths at the selected positions and finishes with
 * result code 100.
 */
package sytalia.app.activity.other;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.Album;
import sytalia.app.model.ImageItem;
import sytalia.app.utils.AlbumHelper;

public class PhotoAlbumsSelectPage extends BaseActivity {
	
	private GridView photoGridView;
	private PhotoAlbumAdapter adapter;
	private AlbumHelper albumLoader ;
	/**
	 * Flat list of every album's images. It stays null until the load callback runs with at least
	 * one album.
	 */
	private List<ImageItem> images;
	//选中的列表数
	private ArrayList<String> selectedPaths; 
	/**
	 * Holds the selected grid positions, with key and value both set to the position and only the
	 * keys read. Each position is an index into images.
	 */
	private Map<Integer,Integer> selectedPositions = new HashMap<Integer, Integer>();
	private void initViews()
	{
		
		TextView rightButton = (TextView) findViewById(R.id.rightTextViewBtn);
		rightButton.setText(this.getResources().getString(R.string.ok));
		selectedPaths = new ArrayList<String>();
		// 图片显示
		photoGridView = (GridView) findViewById(R.id.photoGridView);
		
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
						// The map is toggled here and the checkbox just below, which keeps the two
						// in step. The cell's holder comes from the tag that getView set.
						if(selectedPositions.containsKey(position))
							selectedPositions.remove(Integer.valueOf(position));
						else {
							selectedPositions.put(Integer.valueOf(position), position);
						}
						PhotoAlbumAdapter.ViewHolder holder = (PhotoAlbumAdapter.ViewHolder) view.getTag();
						holder.checkBox.toggle();  //显示选中和没选中状态
			}
		});

		// 得到相册数据导入
		albumLoader = AlbumHelper.getInstance();
		albumLoader.init(this);
		// The listener is registered before execute, which starts the load. The false argument is
		// passed straight to AlbumHelper.
		albumLoader.setOnAlbumsLoadedListener(new AlbumHelper.OnAlbumsLoadedListener() {

			@Override
			public void onAlbumsLoaded(List<Album> albums) {
				// With no albums the adapter is never set, and the grid stays empty.
				if (albums != null && albums.size() > 0) {

					images = new ArrayList<ImageItem>();
					for (int i = 0; i < albums.size(); i++) {
						images.addAll(albums.get(i).getImages());
					}

					adapter = new PhotoAlbumAdapter(images,
							PhotoAlbumsSelectPage.this);
					photoGridView.setAdapter(adapter);
					
				}
			}
		});
		albumLoader.execute(false);
	}

	public class PhotoAlbumAdapter extends BaseAdapter {
		private List<ImageItem> images;
		private LayoutInflater inflater;

		private ImageLoader imageLoader;
		private DisplayImageOptions displayOptions;
		
		public PhotoAlbumAdapter(List<ImageItem> images, Context context) {
			
			this.images = images;
			inflater = LayoutInflater.from(context);

			imageLoader = ImageLoader.getInstance();
			// The shared ImageLoader singleton is configured each time an adapter is built. LIFO
			// order loads the most recently requested cells first, and the memory cache keeps
			// images at no more than 96x120.
			imageLoader.init(new ImageLoaderConfiguration.Builder(context).threadPriority(3)
					.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.memoryCacheExtraOptions(96, 120).build());

			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.icon_loading_2x)
					.showImageOnFail(R.drawable.icon_loading_2x).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View resultView = convertView;
			ViewHolder holder = null;
			// Holder pattern: a new view is inflated only when none is recycled. Its holder is
			// stored in the tag, where both later getView calls and the click listener read it.
			if (convertView == null) {
				resultView = inflater.inflate(
						R.layout.album_item_images_item_view,
						parent, false);
				holder = new ViewHolder();

				holder.image = (ImageView) resultView
						.findViewById(R.id.image_item);
				holder.checkBox = (CheckBox) resultView
						.findViewById(R.id.check);
				resultView.setTag(holder);
			} else {
				holder = (ViewHolder) resultView.getTag();
			}
			
			imageLoader.displayImage("file://" + images.get(position).getPath(),
					holder.image,displayOptions);
			
			
			// The item's own checked flag is overwritten straight away by the selection map, so
			// the map alone decides what is shown.
			holder.checkBox.setChecked(images.get(position).isChecked());
			if(selectedPositions.containsKey(position))
				holder.checkBox.setChecked(true);
			else {
				holder.checkBox.setChecked(false);
			}
			return resultView;
		}
		
		class ViewHolder {
			ImageView image;
			CheckBox checkBox;
		}
		
			
	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_albums_select_page);
		
		// 改顶部颜色
		SharedPreferences sp2 = this.getSharedPreferences("change_color",
				Context.MODE_PRIVATE);
		int colorBg = sp2.getInt("color",
				getResources().getColor(R.color.top_bar_normal_bg));

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.top_bar_main);
		rl.setBackgroundColor(colorBg);
		// 更改标题内容
		TextView tv2 = (TextView) findViewById(R.id.titleTextView);
		tv2.setText("选择图片");
		initViews();
	}

	public void rightOclick(View v) {

		
		int counts = 0; // 选中数
		
		 // Walks the selected positions. HashMap order is unspecified, so the returned paths need
		 // not follow the order of the taps.
		 Iterator iterator  = selectedPositions.entrySet().iterator();  
		  
	        while (iterator.hasNext()) {  

	            Map.Entry mapEntry = (Entry) iterator.next();  

	            int i = Integer.valueOf(mapEntry.getKey().toString());  

	            // While images is non-empty, counts ends equal to the number of selected
	            // positions. For example, taps on 0, 4 and 7 give counts 3 and three paths.
	            if(images.size()!=0)
	            	counts++;
	            selectedPaths.add(images.get(i).getPath());
	             
	        }  
	       
	        // With nothing selected the screen stays open and no result is set.
	        if(counts==0)
	        	return;

		Intent intent = new   Intent(); 
		// The count is sent as a string under "counts" and the paths under "selectlist". Together
		// with result code 100, these are what the caller receives in onActivityResult.
		intent.putExtra("counts", counts+"");
		intent.putStringArrayListExtra("selectlist",
				selectedPaths);
		
		setResult(100, intent);// 返回值
		finish();
	}
}

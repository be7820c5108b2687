/*
 * Full-screen image viewer. It reads a single image address and an address list from the launching
 * Intent, and closes at once when the single address is empty. Otherwise it builds one inflated
 * page per list entry for a ViewPagers. PhotoPagerAdapter attaches a page when the pager asks for
 * it and schedules an ImageLoader request for that position's address. PageChangeListener keeps
 * the "current/total" indicator in step with the selected page, and the shared ImageLoader is
 * configured in onCreate before any page can request an image.
 */
package sytalia.app.activity.work.approval;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import sytalia.app.widget.ViewPagers;
import sytalia.app.widget.photoview.PhotoView;

public class ShowAttachBigPage extends BaseActivity {
	/**
	 * Read only as a gate: an empty value ends the screen, while the pages are built from
	 * imageUrls.
	 */
	private String imageUrl; // 单个图片时的图片地址
	private List<String> imageUrls = new ArrayList<String>(); // 图片地址列表
	private List<View> pageViews = new ArrayList<View>(); // 图片view 列表
	/**
	 * Zero-based page index taken from the "posid" extra; both defaults are 1, so a launch without
	 * "posid" opens on the second image.
	 */
	private int startPosition = 1; // 开始位置下标
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private ViewPagers viewPager;
	private TextView pageIndicator; // 当前第x张文本标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_bigimage);
		imageUrl = getIntent().getStringExtra("attchimageurl");
		imageUrls = getIntent().getStringArrayListExtra("attchimagelisturl");
		// The check uses the single address, not the list, so the list's contents never decide
		// whether the screen stays open.
		if (TextUtils.isEmpty(imageUrl)) {
			finish();
			return;
		}
		startPosition = getIntent().getIntExtra("posid", 1);
		viewPager = (ViewPagers) findViewById(R.id.viewPager);
		pageIndicator = (TextView) findViewById(R.id.catatv);

		/** 大图加载 */
		// 初始化ImageLoader
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				ShowAttachBigPage.this)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				// 图片的加载顺序
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheExtraOptions(96, 120).build();

		// The singleton must be initialised before PhotoPagerAdapter posts its first displayImage
		// call.
		imageLoader.init(configuration);

		// 初始化options设置
		displayOptions = DisplayOptionsFactory.create();

		// One page view per address, so the pager's page count equals imageUrls.size() and adapter
		// position i maps to address i.
		for (int i = 0; i < imageUrls.size(); i++) {
			View pageView = LayoutInflater.from(this).inflate(
					R.layout.view_items_, null);
			pageViews.add(pageView);
		}

		viewPager.setAdapter(new PhotoPagerAdapter(pageViews));

		viewPager.setOnPageChangeListener(new PageChangeListener());
		// Shown as one-based: for "posid" 2 and five addresses the text is "3/5".
		pageIndicator.setText((startPosition + 1) + "/" + imageUrls.size());

		// The pager starts at page 0, so the jump is only needed for a non-zero start.
		if (startPosition != 0) {
			viewPager.setCurrentItem(startPosition);
		}
	};

	/**
	 * viewpager 滑动改变事件
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The pager reports a zero-based position; adding one matches the text set in
			// onCreate.
			pageIndicator.setText((position + 1) + "/" + imageUrls.size());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the address lists and page views held by the activity.
		imageUrl = null;
		imageUrls = null;
		pageViews = null;
	}

	/**
	 * viewpage适配器
	 */
	private class PhotoPagerAdapter extends PagerAdapter {
		private List<View> viewList;

		public PhotoPagerAdapter(List<View> list) {
			viewList = list;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPagers) container).addView(viewList.get(position), 0);
			// The page was just inserted at index 0, so the container-wide lookup of R.id.image
			// reaches this page's PhotoView before the views of pages already attached.
			final PhotoView photoView = (PhotoView) container
					.findViewById(R.id.image);
			final String url = imageUrls.get(position);

			photoView.post(url.startsWith("http") ? new Runnable() {
				@Override
				public void run() {
					imageLoader.displayImage(url, photoView, displayOptions);
				}
			} : new Runnable() {
				@Override
				public void run() {
					imageLoader.displayImage("file://" + url, photoView,
							displayOptions);
				}
			});
			// The returned page view is the key object that isViewFromObject compares by identity.
			return viewList.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPagers) container).removeView(viewList.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No pager state is saved or restored, so the adapter rebuilds from pageViews each time.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

	}
}

/*
 * Shows one dish received as a serializable FoodBean in the "food" extra: name, price, category,
 * optional window, photo, grade and a paged list of evaluations. loadGrade refetches the grade by
 * dish id, and loadEvaluates appends each page of evaluations to the shared evaluates list behind
 * the adapter. A header pull restarts at page 1 and a footer pull asks for the next page. The
 * title-bar button opens FoodGradeActivity, and a REQUEST_CODE_REFRESH reply reloads the grade and
 * evaluations. Leaving by back returns the latest grade and the dish id with RESULT_CODE, and a
 * long press on the photo saves it under AppConfig.ROOT_DIR.
 */
package sytalia.app.activity.work.diningroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.adapter.GradeListAdapter;
import sytalia.app.domain.FoodBean;
import sytalia.app.model.KindItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.FileUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.DeleteMessageDialog;
import sytalia.app.widget.LListView;
import sytalia.app.widget.PullToRefreshView;

public class DiningFoodInfoActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private FoodBean food;
	private LinearLayout windowsLayout;
	private TextView windowsView;
	private TextView gradeView;
	private TextView priceView;
	private TextView typeView;
	private TextView nameView;
	private ImageView photoView;
	private PullToRefreshView refreshView;
	private LListView evaluateListView;
	private List<KindItem> evaluates;
	/**
	 * 1-based evaluation page; it is raised before a footer load and lowered when the request or
	 * its data fails.
	 */
	private int page = 1;
	private GradeListAdapter evaluateAdapter;
	/**
	 * Grade last fetched by loadGrade; it stays null until that call succeeds, and back sends it
	 * to the caller as is.
	 */
	private String grade;
	private int foodId;

	/**
	 * Runs without a progress dialog. Only a reply with the success code updates grade and the
	 * grade view; anything else leaves them unchanged.
	 */
	private void loadGrade() {
		HttpRequestManager
				.getInstance()
				.post(this, ApiEndpoints.findCuisineByIdUrl, ApiParams.forIdOnly(""+foodId),
						new ResponseHandler(this, false) {

							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									Throwable error) {
								super.onFailure(statusCode, headers, responseBody, error);
							}

							public void onFinish() {
								super.onFinish();
							}

							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								super.onSuccess(statusCode, headers, responseBody);
								JSONObject obj = JSONObject.parseObject(new String(responseBody));
								if (AppConfig.SUCCESS_CODE.equals(obj.getString("errorCode"))) {
									JSONObject resultObj = obj.getJSONObject("result");
									grade = resultObj.getString("grade");
									gradeView.setText(grade);
								}
							}
						});
	}

	private void loadEvaluates(String cuisine) {
		boolean showDialog = page == 1 ? true : false;
		HttpRequestManager.getInstance().post(this, ApiEndpoints.findGradePageUrl,
				ApiParams.forCuisinePage(cuisine,"" + page), new ResponseHandler(this, showDialog) {

					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						if (page > 1) {
							page -= 1;
						}
					}

					public void onFinish() {
						super.onFinish();
						if (page > 1) {
							refreshView.onHeaderRefreshComplete();
							refreshView.onFooterRefreshComplete();
						} else {
							refreshView.onHeaderRefreshComplete();
							refreshView.onFooterRefreshComplete();
						}
					}

					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						JSONObject obj = JSONObject.parseObject(new String(responseBody));
						if (!TextUtils.isEmpty(obj.getString("errorCode"))
								&& AppConfig.SUCCESS_CODE.equals(obj.getString("errorCode"))) {
								JSONObject resultObj = obj.getJSONObject("result");
								// A missing or "[]" list counts as the end. page is rolled back so
								// the next footer pull asks for the same page again; for example,
								// an empty page 4 leaves page at 3.
								if (!TextUtils.isEmpty(resultObj.getString("resultList"))
										&& !"[]".equals(resultObj.getString("resultList"))) {
									JSONArray array = resultObj.getJSONArray("resultList");
										for (int i = 0; i < array.size(); i++) {
											KindItem kindItem = new KindItem();
											JSONObject gradeObj = array.getJSONObject(i);
											kindItem.setGradeDate(gradeObj.getString("gradedate"));
											kindItem.setEvaluate(gradeObj.getString("evaluate"));
											kindItem.setGrade(gradeObj.getString("grade"));
											evaluates.add(kindItem);
										}
									// The adapter is built on the first non-empty page and is only
									// notified after that.
									if (evaluateAdapter == null) {
										evaluateAdapter = new GradeListAdapter(evaluates,
												DiningFoodInfoActivity.this);
										evaluateListView.setAdapter(evaluateAdapter);
									} else {
										evaluateAdapter.notifyDataSetChanged();
									}
								} else {
									if (page > 1) {
										page -= 1;
									}
									ToastUtils.show("没有更多数据");
								}
						} else {
							if (page > 1) {
								page -= 1;
							}
							ToastUtils.show(obj.getString("message"));
							if (AppConfig.FORBIDDEN_CODE.equals(obj.getString("errorCode"))) {
								AppUtils.restartAppAfterLogout(DiningFoodInfoActivity.this);
							}
						}
					}
				});
	}

	/**
	 * 下载图片到本地
	 */
	private void downloadPhoto(final String path, String fileName) {
		// Only warn, error and completed react; error also closes this screen.
		final FileDownloadListener listener = new FileDownloadListener() {

			@Override
			protected void warn(BaseDownloadTask baseDownloadTask) {
				ToastUtils.show("文件正在下载中");
			}

			@Override
			protected void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {

			}

			@Override
			protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {

			}

			@Override
			protected void retry(BaseDownloadTask baseDownloadTask, Throwable e, int retryingTimes, int soFarBytes) {

			}

			@Override
			protected void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {

			}

			@Override
			protected void error(BaseDownloadTask baseDownloadTask, Throwable e) {
				ToastUtils.show("下载出错");
				finish();
			}

			@Override
			protected void blockComplete(BaseDownloadTask baseDownloadTask) {

			}

			@Override
			protected void connected(BaseDownloadTask baseDownloadTask, String etag, boolean isContinue, int soFarBytes,
					int totalBytes) {

			}

			@Override
			protected void completed(BaseDownloadTask baseDownloadTask) {
				ToastUtils.show("已下载");
			}
		};
		final FileDownloader downloader = FileDownloader.getImpl();
		// The target path is ROOT_DIR, the dish name, a dot and the photo URL's extension. With
		// the name "Soup" and the extension "jpg", it is ROOT_DIR + "Soup.jpg".
		final String Filename = AppConfig.ROOT_DIR + fileName + "." + FileUtils.getFileExtension(path);
		// The dish name comes from server data, so it may contain separators or ".."; a target
		// that resolves outside the root directory is refused before anything is written.
		if (!isInsideRootDir(Filename)) {
			ToastUtils.show("下载出错");
			return;
		}
		// An existing file is not downloaded again. On Wi-Fi the download starts at once;
		// otherwise the user must confirm it first.
		if (!FileUtils.fileExists(Filename)) {
			if (AppUtils.isWifiConnected(DiningFoodInfoActivity.this)) {
				downloader.create(path).setPath(Filename).setListener(listener).start();
			} else {
				final DeleteMessageDialog dialog = new DeleteMessageDialog(DiningFoodInfoActivity.this,
						R.style.dialog, "当前为移动网络,确定下载吗");
				// Not cancelable, so the dialog closes only through its confirm or cancel button.
				dialog.setCancelable(false);
				dialog.show();
				dialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						dialog.dismiss();
						downloader.create(path).setPath(Filename).setListener(listener).start();
					}

					@Override
					public void doCancel() {
						dialog.dismiss();
					}
				});
			}
		} else if (FileUtils.fileExists(Filename)) {
			ToastUtils.show("已经下载过此图片");
		}

	}

	/**
	 * Resolves ROOT_DIR + "x" and takes its parent, giving the directory that ROOT_DIR + name
	 * lands in whether or not ROOT_DIR ends in a separator: "/a/b/" gives /a/b, and "/a/b" gives
	 * /a. Both paths are made canonical, so ".." and symbolic links are resolved before comparing.
	 * The trailing separator keeps a sibling such as /a/bc from matching /a/b. An IOException
	 * returns false, which refuses the download.
	 */
	private static boolean isInsideRootDir(String target) {
		try {
			File base = new File(new File(AppConfig.ROOT_DIR + "x").getAbsolutePath()).getParentFile()
					.getCanonicalFile();
			String basePath = base.getPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return new File(target).getCanonicalPath().startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Same reply as onBackPressed: the latest grade and the int dish id under RESULT_CODE, which
	 * DiningFoodActivity uses to update the tapped dish.
	 */
	public void back(View v) {
		setResult(RequestCodes.RESULT_CODE, new Intent().putExtra("grade", grade).putExtra("id", foodId));
		finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a refresh reply from the grade screen triggers a reload; other results are ignored.
		if (RequestCodes.REQUEST_CODE == requestCode
				&& RequestCodes.REQUEST_CODE_REFRESH == resultCode) {
			if (evaluates != null && evaluates.size() != 0) {
				// Cleared without notifying the adapter; the rows are redrawn when the reload
				// succeeds and notifies it.
				evaluates.removeAll(evaluates);
			}
			loadGrade();
			// page must be reset before loadEvaluates, which reads it to choose both the page and
			// whether to show the dialog.
			page = 1;
			loadEvaluates(""+foodId);
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RequestCodes.RESULT_CODE, new Intent().putExtra("grade", grade).putExtra("id", foodId));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dining_food_info);
		windowsLayout = (LinearLayout) findViewById(R.id.ll_food_windows);
		gradeView = (TextView) findViewById(R.id.tv_food_info_grade);
		windowsView = (TextView) findViewById(R.id.tv_food_info_windows);
		priceView = (TextView) findViewById(R.id.tv_food_info_price);
		typeView = (TextView) findViewById(R.id.tv_food_info_type);
		nameView = (TextView) findViewById(R.id.tv_food_info_name);
		photoView = (ImageView) findViewById(R.id.iv_food_info_pic);
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		evaluateListView = (LListView) findViewById(R.id.llv_food_pingjia);
		((TextView) findViewById(R.id.titleTextView)).setText("菜品详情");
		((TextView) findViewById(R.id.rightTextViewBtn)).setText("评价");
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setLastUpdated(DateUtils.getCurrentTime());
		// The screen requires the "food" extra; without it, the next line throws a
		// NullPointerException.
		food = (FoodBean) getIntent().getSerializableExtra("food");
		gradeView.setText(food.getGrade());
		nameView.setText(food.getDishname());
		priceView.setText(food.getPrice());

		typeView.setText(food.getClassifyName());
		evaluateListView.setEmptyView(findViewById(R.id.sys_empty));

		evaluates = new ArrayList<KindItem>();
		// An empty photo URL falls back to BASE_URL. The image is resized to a screen-width square
		// and center-cropped, and the placeholder drawable is shown on failure.
		Picasso.with(this).load(!TextUtils.isEmpty(food.getPhoto())? food.getPhoto():AppConfig.BASE_URL)
				.resize(ViewHelper.getScreenWidth((Context) this), ViewHelper.getScreenWidth((Context) this)).centerCrop()
				.error(R.drawable.icon_zhanwei).into(photoView);
		// The window row is shown only when the dish has a window value.
		if (!TextUtils.isEmpty(food.getWindows())) {
			windowsLayout.setVisibility(View.VISIBLE);
			windowsView.setText(food.getWindows());
		} else {
			windowsLayout.setVisibility(View.GONE);
		}
		foodId = food.getId();
		loadGrade();
		loadEvaluates(""+foodId);
		photoView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				downloadPhoto(food.getPhoto(), food.getDishname());
				return false;
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Raised before the request; loadEvaluates lowers it again if the page fails or comes back
		// empty.
		page += 1;
		loadEvaluates(""+foodId);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clears the list and notifies the adapter so old evaluations disappear before page 1 is
		// requested again.
		if (evaluates != null && evaluates.size() != 0) {
			evaluates.removeAll(evaluates);
			if (evaluateAdapter != null) {
				evaluateAdapter.notifyDataSetChanged();
			}
		}
		page = 1;
		loadEvaluates(""+foodId);
	}

	/**
	 * Sends the dish id as a String here, unlike the int id in the reply, plus the displayed name;
	 * the grade screen's reply arrives in onActivityResult.
	 */
	public void rightOclick(View v) {
		startActivityForResult(
				new Intent(this, FoodGradeActivity.class).putExtra("id", ""+foodId).putExtra("name", nameView.getText().toString()),
				RequestCodes.REQUEST_CODE);
	}

}

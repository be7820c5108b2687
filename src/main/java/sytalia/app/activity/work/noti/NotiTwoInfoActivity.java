/*
 * Shows a document that is either opened from an external VIEW intent or downloaded from a URL,
 * rendering it in a TbsReaderView added to a frame layout. A VIEW action decodes the file path
 * from the intent data and opens it directly. Otherwise onCreate reads the url, title, type and
 * isShow extras, may report the notice as viewed, sets the header and calls downloadFile.
 * downloadFile reuses a file already in the PDF directory, downloads at once on Wi‑Fi, or asks for
 * confirmation first; after completion the user can open the file or leave. Both back paths finish
 * with result code 8192.
 */
package sytalia.app.activity.work.noti;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.FileUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.DeleteMessageDialog;

public class NotiTwoInfoActivity extends BaseActivity {

	private TextView titleView;
	private FrameLayout frameLayout;
	private NumberProgressBar progressBar;
	private LinearLayout dialogLayout;
	private LinearLayout progressLayout;
	private TextView tipView;
	private TextView openButton;
	private RelativeLayout topBar;
	private RelativeLayout mainLayout;

	private TbsReaderView mTbsReaderView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notitwo_page);
		titleView = (TextView) findViewById(R.id.title);
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);

		topBar = (RelativeLayout) findViewById(R.id.top_bar_main);
		mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
		// The top bar colour comes from the "change_color" preferences, falling back to the normal
		// bar colour.
		topBar.setBackgroundColor(getSharedPreferences("change_color", MODE_PRIVATE).getInt(
				"color", getResources().getColor(R.color.top_bar_normal_bg)));

		((TextView) findViewById(R.id.titleTextView)).setText("详情信息");
		// The bar stays hidden while the download panel is shown and is revealed only when a
		// document is opened through the download flow.
		topBar.setVisibility(View.GONE);
		dialogLayout = (LinearLayout) findViewById(R.id.dialog_show);
		progressLayout = (LinearLayout) findViewById(R.id.progress_btn);
		tipView = (TextView) findViewById(R.id.textView3);
		openButton = (TextView) findViewById(R.id.textView2);
		progressBar = (NumberProgressBar) findViewById(R.id.progress_bar);

		if (!TextUtils.isEmpty(getIntent().getAction())) {
			if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
				String filePath = Uri.decode(getIntent().getDataString().replace("file://", ""));
				dialogLayout.setVisibility(View.GONE);

				try {
					openDocument(filePath);
				} catch (Exception e) {
					ToastUtils.showToast("文件错误");
				}
				return;
			}
		}

		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		int type = getIntent().getIntExtra("type", 0);
		// The notice id is posted to the view endpoint only when isShow equals "4"; the reply
		// isn't used here.
		if ("4".equals(getIntent().getStringExtra("isShow"))) {
			HttpRequestManager.getInstance().post(this, ApiEndpoints.VIEW_NOTICE, ApiParams.forNoticeId(getIntent().getStringExtra("id")), new ResponseHandler(this, false));
		}

		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.titleTextView)).setText(title);
		}

		// Types 16 to 20 override the title extra with fixed document names; other types keep the
		// extra or the default.
		if (type == 16) {
			((TextView) findViewById(R.id.titleTextView)).setText("个人简历");
		} else if (type == 17) {
			((TextView) findViewById(R.id.titleTextView)).setText("应聘登记表");
		} else if (type == 18) {
			((TextView) findViewById(R.id.titleTextView)).setText("录用通知函");
		} else if (type == 19) {
			((TextView) findViewById(R.id.titleTextView)).setText("劳动关系解除协议");
		} else if (type == 20) {
			((TextView) findViewById(R.id.titleTextView)).setText("转正附件");
		}

		// Without a url the main layout is hidden and only an error toast remains.
		if (!TextUtils.isEmpty(url)) {
			try {
				downloadFile(url);
			} catch (Exception e) {
				ToastUtils.showToast("文件出错");
			}
		} else {
			mainLayout.setVisibility(View.GONE);
			ToastUtils.showToast("链接错误");
		}
	}

	private void openDocument(String fileName) {
		mTbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {

			@Override
			public void onCallBackAction(Integer paramInteger, Object paramObject1, Object paramObject2) {

			}
		});

		Bundle bundle = new Bundle();
		bundle.putString("filePath", fileName);

		// The same directory under external storage is created if missing and passed to the reader
		// as tempPath.
		File bsReaderTemp = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xingdong"
				+ File.separator + "tbs" + File.separator);
		if (!bsReaderTemp.exists()) {
			bsReaderTemp.mkdirs();
		}
		bundle.putString("tempPath",
				Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xingdong" + File.separator
						+ "tbs" + File.separator);
		// preOpen is given the extension from getFileExtension; when it returns false openFile is
		// skipped, but the view is still added to the frame.
		boolean b = mTbsReaderView.preOpen(getFileExtension(fileName), false);
		if (b) {
			mTbsReaderView.openFile(bundle);
		}

		frameLayout.addView(mTbsReaderView);
	}

	@Override
	protected void onDestroy() {
		// Null when no document was opened, e.g. after a failed download or a cancelled dialog.
		if (mTbsReaderView != null) {
			mTbsReaderView.onStop();
		}

		super.onDestroy();
	}

	/**
	 * 获取文件扩展名
	 */
	private String getFileExtension(String path) {
		// Example: "/x/report.pdf" gives "pdf", "/x/README" gives "" and "a." gives "".
		if (TextUtils.isEmpty(path))
			return "";

		int lastDot = path.lastIndexOf('.');

		if (lastDot <= -1)
			return "";

		return path.substring(lastDot + 1);
	}

	private void downloadFile(final String url) {

		// One listener shared by both start paths, the Wi‑Fi one and the confirmed-dialog one.
		final FileDownloadListener listener = new FileDownloadListener() {

			@Override
			protected void completed(BaseDownloadTask task) {
				progressBar.setProgress(100);
				titleView.setText("下载完成");
				progressLayout.setVisibility(View.VISIBLE);
				// The open and tip buttons get their listeners only here, once the download has
				// completed.
				openButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						topBar.setVisibility(View.VISIBLE);
						dialogLayout.setVisibility(View.GONE);

						try {
							// Rebuilds the same path that downloadFile used as the download
							// target.
							openDocument(AppConfig.PDF_DIR + FileUtils.getFileName(url));
						} catch (Exception e) {
							ToastUtils.showToast("文件错误");
						}
					}
				});

				tipView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Toast.makeText(NotiTwoInfoActivity.this, "文件已下载可在xingdong/PDF/目录下查看", Toast.LENGTH_LONG)
								.show();
						// Shows where the file was saved, then leaves through back with result
						// 8192.
						back(v);
					}
				});
			}

			@Override
			protected void warn(BaseDownloadTask task) {
				ToastUtils.showToast("文件正在下载中");
			};

			@Override
			protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
			}

			@Override
			protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {// 更新下载进度
				// Example: 524288 of 1048576 bytes is 0.5 MB of 1 MB; times 10000 gives 5000,
				// which is rounded and integer-divided by 100 to give 50.
				int percent = (int) Math.round(((double) (soFarBytes / 1024.0f / 1024.0f))
						/ (totalBytes / 1024.0f / 1024.0f) * 100.0 * 100.0) / 100;
				progressBar.setProgress(percent);
			}

			@Override
			protected void blockComplete(BaseDownloadTask task) {
			}

			@Override
			protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			}

			@Override
			protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			}

			@Override
			protected void error(BaseDownloadTask task, Throwable e) {
				// A failed download closes the screen.
				ToastUtils.showToast("下载出错");
				finish();
			}

			@Override
			protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
			}
		};

		final FileDownloader downloadMgr = FileDownloader.getImpl();

		// The local name is derived from the URL, so the same URL maps to the same cached file and
		// a second visit opens it without downloading.
		final String fileUrl = AppConfig.PDF_DIR + FileUtils.getFileName(url);
		if (FileUtils.isFileExists(fileUrl)) { // 文件已经下载，直接打开
			topBar.setVisibility(View.VISIBLE);
			dialogLayout.setVisibility(View.GONE);
			openDocument(fileUrl);
		} else {
			// Off Wi‑Fi, the dialog can't be cancelled by back or outside taps, so the user must
			// confirm, which starts the download, or cancel, which closes the screen.
			if (AppUtils.isWifiConnected(this)) {
				// 直接下载
				downloadMgr.create(url).setPath(fileUrl).setListener(listener).start();
			} else {
				// 弹框提醒
				final DeleteMessageDialog dialog = new DeleteMessageDialog(this, R.style.dialog, "当前为移动网络,确定下载吗");
				dialog.setCancelable(false);
				dialog.show();

				dialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						dialog.dismiss();

						// 确定下载
						downloadMgr.create(url).setPath(fileUrl).setListener(listener).start();
					}

					@Override
					public void doCancel() {
						dialog.dismiss();
						finish();
					}
				});
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first press reacts; repeats from holding the key fall through to default
			// handling.
			if (event.getRepeatCount() == 0) {
				// Uses the same result code as back, so the caller receives it whichever way the
				// screen is left.
				setResult(8192);
				finish();
				return true;
			}
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void back(View v) {
		setResult(8192);
		finish();
	}
}

/*
 * Settings screen that routes taps to sub-screens, checks for updates, clears the cache and logs
 * out. onCreate loads the saved top-bar colour before calling initViews. initViews paints the bar
 * with that colour, sends each row's clicks to onClick and opens the two preference files that the
 * cache clear later empties. A receiver registered in onStart repaints the bar when a
 * colour-change broadcast arrives. Logout posts to the server, clears the login flag and signs out
 * of chat. It finishes with result 11 on success, on a forbidden reply or on a network failure.
 * The static getCacheSizeMb and clearDirectory walk the cache root recursively.
 */
package sytalia.app.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.io.File;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.ChatApp;
import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.im.ImSettingActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.FormatUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.UpdateManager;
import sytalia.app.widget.MessageDialog;
import sytalia.app.widget.view.ProgressHUD;

/**
 * 设置
 */
public class Setting extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView versionText;
	private ImageView updateIcon;
	/** 修改版本的button */
	private View changeVersionLayout;

	private RelativeLayout topBar;
	/**
	 * Shared by onCreate, which loads it, initViews, which applies it, and colorReceiver, which
	 * replaces it.
	 */
	private int topBarColor;
	private SharedPreferences departmentPrefs;
	private SharedPreferences kindPrefs;

	/**
	 * Adds up file sizes in megabytes by recursing into every subdirectory; directories themselves
	 * add nothing.
	 */
	public static double getCacheSizeMb(File dir) {
		double size = 0;
		if (dir.exists()) {
			if (dir.isDirectory()) {
				File[] flist = dir.listFiles();
				// An unreadable directory, where listFiles returns null, contributes 0 rather than
				// failing.
				if (flist == null) {
					return size;
				}
				for (File f : flist) {
					size += getCacheSizeMb(f);
				}
				return size;
			} else {
				// Bytes divided by 1024 twice; for example, 3145728 bytes gives 3.0.
				return dir.length() / 1024.0 / 1024;
			}
		} else {
			// A missing path is reported on standard output and counts as 0.
			System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
			return 0;
		}
	}

	private void initViews() {
		((TextView) findViewById(R.id.titleTextView)).setText(getString(R.string.set));
		topBar = (RelativeLayout) findViewById(R.id.top_bar_main);
		((RelativeLayout) findViewById(R.id.top_bar_main))
				.setBackgroundColor(topBarColor);
		findViewById(R.id.modifypswlayout).setOnClickListener(this);
		findViewById(R.id.ll_xiaoxishezhi).setOnClickListener(this);
		findViewById(R.id.change_theme).setOnClickListener(this);
		findViewById(R.id.logooutIcon).setOnClickListener(this);
		findViewById(R.id.ll_clean).setOnClickListener(this);
		findViewById(R.id.ll_banben).setOnClickListener(this);
		findViewById(R.id.ll_xiugai_url).setOnClickListener(this);
		changeVersionLayout = findViewById(R.id.ll_xiugai_banben);
		// 判断用户权限
		String account = getSharedPreferences("login", Context.MODE_PRIVATE)
				.getString("loginaccount", "");
		// The version-change row is shown only for two fixed accounts; an empty account hides it.
		if (!TextUtils.isEmpty(account)
				&& (account.equals("13900000000") || account.equals("admin"))) {
			changeVersionLayout.setVisibility(View.VISIBLE);
		} else {
			changeVersionLayout.setVisibility(View.GONE);
		}
		changeVersionLayout.setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.tv_banben_num);
		updateIcon = (ImageView) findViewById(R.id.iv_updata);
		// Returning false leaves the long press unconsumed.
		findViewById(R.id.logooutIcon).setOnLongClickListener(
				new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						return false;
					}
				});
		versionText.setText("v " + AppUtils.getVersionName(this));

		// The file name includes the uid, so each user has a separate department file; both files
		// are cleared by the cache-clean confirm.
		departmentPrefs = getSharedPreferences("department_user_" + AppConfig.getUid(), MODE_PRIVATE);
		kindPrefs = getSharedPreferences("kind_", MODE_PRIVATE);

		showUpdateIcon();
	}

	/**
	 * Repaints the top bar with the broadcast colour, falling back to the default colour when the
	 * intent has no "color" extra.
	 */
	private BroadcastReceiver colorReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1 != null) {
				String action = arg1.getAction();
				if (RequestCodes.COLOR_CHANGE.equals(action)) {
					topBarColor = arg1.getIntExtra("color",
							getResources().getColor(R.color.top_bar_normal_bg));
					// topBar is set in initViews during onCreate, before onStart registers this
					// receiver, so it is never null here.
					topBar.setBackgroundColor(topBarColor);
				}
			}
		}
	};
	/**
	 * Set to null after each dismiss, so whichever branch runs later skips it.
	 */
	ProgressHUD progressHud;

	private void showUpdateIcon() {
		UpdateManager.updateRedDot(updateIcon);
	}

	@Override
	public void back(View v) {
		this.finish();
	}

	void logout() {
		// The dialog cannot be cancelled, so the user waits for one of the outcomes below.
		progressHud = ProgressHUD.show(this, "正在退出登录..", false, false, null);
		// The device token comes from the "push" preferences and is an empty string when none was
		// saved.
		HttpRequestManager.getInstance().post(
				this,
				ApiEndpoints.logoutUrl,
				ApiParams.forDeviceToken(getSharedPreferences("push",
						Context.MODE_PRIVATE).getString("id", "")),
				new ResponseHandler(this, false) {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						super.onSuccess(arg0, arg1, arg2);
						try {
							JSONObject json = JSONObject
									.parseObject(new String(arg2));
							String errorCode = json
									.getString("errorCode");
							if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
								// The login flag is cleared before the chat logout, so even a chat
								// error leaves the app logged out.
								getSharedPreferences("login",
										Context.MODE_PRIVATE).edit()
										.putBoolean("login", false).commit();
								ChatApp.getInstance().logout(
										true,
										new EMCallBack() {

											@Override
											public void onSuccess() {
												// Moves to the UI thread before dismissing the
												// dialog and finishing the activity.
												runOnUiThread(new Runnable() {
													public void run() {
														if (progressHud != null) {
															if (progressHud
																	.isShowing()) {
																progressHud
																		.dismiss();
															}
															progressHud = null;
														}
														// Result 11 tells the caller that logout finished.
														setResult(11);
														finish();
													}
												});
											}

											@Override
											public void onProgress(int arg0,
													String arg1) {

											}

											@Override
											public void onError(int arg0,
													String arg1) {
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														if (progressHud != null) {
															if (progressHud
																	.isShowing()) {
																progressHud
																		.dismiss();
															}
															progressHud = null;
														}
														setResult(11);
														finish();
													}
												});
											}
										});
							}else {
								if (progressHud != null) {
									if (progressHud
											.isShowing()) {
										progressHud
												.dismiss();
									}
									progressHud = null;
								}
								// A forbidden reply closes the screen with result 11 and shows no
								// message; any other error shows the server message and stays on
								// this screen.
								if (errorCode.equals(AppConfig.FORBIDDEN_CODE)) {
									setResult(11);
									finish();
								}else {
									ToastUtils.showToast(Setting.this, json.getString("message"));
								}
							}
						} catch (Exception e) {
							// A reply that cannot be parsed, or that has no errorCode, dismisses
							// the dialog and shows a data error without finishing.
							if (progressHud != null) {
								if (progressHud
										.isShowing()) {
									progressHud
											.dismiss();
								}
								progressHud = null;
							}
							ToastUtils.showDataError(Setting.this);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
						// A network failure is treated as a completed logout: the flag is cleared
						// and the screen closes with result 11.
						getSharedPreferences("login",
								Context.MODE_PRIVATE).edit()
								.putBoolean("login", false).commit();
						setResult(11);
						finish();
					}

				});
	}

	/**
	 * Before deleting files, removes every message but the last one from the system-message
	 * conversation. For example, with 5 messages, indexes 0 to 3 are removed; an empty list skips
	 * the loop because size minus 1 is -1. Every recursive call repeats this step.
	 */
	static void clearDirectory(File f) {
		EMConversation con = EMChatManager.getInstance().getConversation(
				AppConfig.filePrefix + "sysmessage");
		List<EMMessage> list = con.getAllMessages();
		for (int i = 0; i < list.size() - 1; i++) {
			con.removeMessage(list.get(i).getMsgId());
		}
		// listFiles is null for a plain file or an unreadable directory, so such a call deletes
		// nothing.
		File[] files = f.listFiles();

		if (files != null) {
			// 删除子文件
			for (int i = 0; i < files.length; i++) {
				// Children are cleared by recursion first, so each directory is already empty when
				// delete runs on it.
				if (files[i].isDirectory()) {
					clearDirectory(files[i]);// 递规的方式删除文件夹
					try {
						files[i].delete();
					} catch (Exception e) {
						ToastUtils.log("删除错误");
					}
				}

				else if (files[i].exists()) {
					clearDirectory(files[i]);
					try {
						files[i].delete();
					} catch (Exception e) {
						ToastUtils.log("删除错误");
					}
				}
				// The success toast fires at the last entry of every non-empty directory visited,
				// so nested directories can show it more than once.
				if (i == files.length - 1) {
					ToastUtils.toast("操作成功");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_xiugai_banben:
			intent = new Intent(this, ChangeVersionActivity.class);
			break;
		case R.id.ll_banben:
			UpdateManager manager = new UpdateManager();
			// 检查软件更新
			manager.checkUpdate(Setting.this, true);
			break;
		case R.id.ll_xiaoxishezhi:
			intent = new Intent(this, ImSettingActivity.class);
			break;
		case R.id.modifypswlayout:
			intent = new Intent(this, Forget.class).putExtra("name", "修改密码");
			break;
		case R.id.change_theme:
			intent = new Intent(this, ChangeThemeActivity.class);
			break;
		case R.id.logooutIcon:
			// Returns early because logout finishes the screen itself and there is no intent to
			// start.
			logout();
			return;
		case R.id.ll_clean:
			// The cache size is computed once, when the dialog is built.
			final MessageDialog dialog = new MessageDialog(this, R.style.dialog,
					"缓存大小为"+FormatUtils.formatNumber(getCacheSizeMb(new File(AppConfig.ROOT_DIR)))
							+ "M,是否清除缓存？");
			dialog.setCancelable(false);
			dialog.show();
			dialog.setClicklistener(new MessageDialog.ClickListenerInterface() {

						@Override
						public void doConfirm() {
							dialog.dismiss();
							// 清除
							Setting.clearDirectory(new File(
									AppConfig.ROOT_DIR));
							// Both preference files are opened in initViews; the null checks guard
							// against clicks before that.
							if (departmentPrefs != null) {
								departmentPrefs.edit().clear()
										.apply();
							}
							if (kindPrefs != null) {
								kindPrefs.edit()
										.clear().apply();
							}
						}

						@Override
						public void doCancel() {
							dialog.dismiss();
						}
					});
			return;
		case R.id.ll_xiugai_url:
			intent = new Intent(this, SetUrlActivity.class);
			break;

		default:
			break;
		}
		// Only rows that set an intent start a screen; the update check and unknown ids leave it
		// null.
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_settingpage);
		// Must run before initViews, which paints the bar with this colour.
		topBarColor = getSharedPreferences("change_color",
				Context.MODE_PRIVATE).getInt(
				"color",
				getResources().getColor(R.color.top_bar_normal_bg));
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(colorReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(RequestCodes.COLOR_CHANGE);
		// The receiver reacts only to COLOR_CHANGE and is unregistered in onDestroy.
		registerReceiver(colorReceiver, filter);
	}

}

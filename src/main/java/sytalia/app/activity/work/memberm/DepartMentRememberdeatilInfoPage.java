/*
 * Shows one member's detail record as a two-column list of labels and values fetched from the
 * server. onCreate reads the "mid_" and "type" extras. With no type it loads the basic section;
 * with a type it loads one of the sections chosen by "1" to "5". Each loader first fills lList
 * with the labels, then sends a GET to the member detail endpoint. On success it appends one value
 * per label to rList in the same order and sets an InfoAdapter, which pairs the two lists by
 * position. The progress overlay shown in onCreate is dismissed when the request finishes.
 */
package sytalia.app.activity.work.memberm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.view.ProgressHUD;

public class DepartMentRememberdeatilInfoPage extends BaseActivity {

	/**
	 * Row labels, filled synchronously before the request is sent. getView reads it by position,
	 * so its order must match the order in which values are appended to rList.
	 */
	private List<String> lList = new ArrayList<String>();
	/**
	 * Row values, appended only in onSuccess. A missing field becomes an empty string rather than
	 * being skipped, so each value stays at the same index as its label.
	 */
	private List<String> rList = new ArrayList<String>();
	/**
	 * Shown in onCreate and set to null in onFinish, so the dismiss in onFinish runs at most once
	 * per activity.
	 */
	private ProgressHUD mProgressHUD;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dmdeatilinfo);
		initView();
		// The overlay is shown before either loader starts, so the request's onFinish always has
		// an instance to dismiss.
		mProgressHUD = ProgressHUD.showNoMessage(this);
		// A null or empty "type" extra selects the basic section; any non-empty value goes to
		// loadInfo, which has already been checked as non-null there.
		if (!TextUtils.isEmpty(this.getIntent().getStringExtra("type"))) {
			loadInfo(this.getIntent().getStringExtra("mid_"), this
					.getIntent().getStringExtra("type"));
		} else {
			loadAllInfo(this.getIntent().getStringExtra("mid_"));
		}
	}

	/**
	 * Sets the default title, which loadInfo overwrites for types "1" to "5"; for any other type
	 * this title stays.
	 */
	private void initView() {
		((TextView) findViewById(R.id.titleTextView)).setText("基本信息");
		listView = (ListView) findViewById(R.id.listView1);

	}

	/**
	 * 加载所有数据
	 * 
	 * @param mid
	 */
	private void loadAllInfo(String mid) {
		// Eleven labels; onSuccess must append exactly eleven values in this order: blood,
		// politicalStatus, birthday, age, nation, marital, bname, nationality, hukouAddress,
		// hukou, memo. The last label comes from a string resource instead of a literal.
		lList.add("血型");
		lList.add("政治面貌");
		lList.add("出生年月");
		lList.add("年龄");
		lList.add("民族");
		lList.add("婚姻状况");
		lList.add("曾用名");
		lList.add("国籍");
		lList.add("户口所在地");
		lList.add("户口性质");
		lList.add(getResources().getString(R.string.beizhu));// 备注

		// Only the member id is sent. loadInfo calls the same endpoint, so each section is picked
		// on the client from the same detail response.
		HttpRequestManager.getInstance().get(this,
				ApiEndpoints.selectUserDetailUrl,
				ApiParams.forIdOnly(mid), new ResponseHandler(this) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// Only an error toast based on the status code is shown; rList stays empty
						// and no adapter is set.
						AppUtils.showErrorToast(statusCode);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The null check and the reset to null keep this dismiss from acting on an
						// overlay that has already been cleared.
						if (mProgressHUD != null) {
							if (mProgressHUD.isShowing()) {
								mProgressHUD.dismiss();
							}
							mProgressHUD = null;
						}
					}

					@Override
					public void onSuccess(int status, Header[] headers,
							byte[] bytes) {
						super.onSuccess(status, headers, bytes);
						try {
							// The body is decoded with the platform default charset. A parse
							// failure, a missing "errorCode" (null.equals throws) or a missing
							// "result" object all fall through to the catch below.
							JSONObject json = JSONObject.parseObject(new String(bytes));
							if (json.getString("errorCode").equals(
									AppConfig.SUCCESS_CODE)) {
								JSONObject jObject = json
										.getJSONObject("result");
								String blood = jObject.getString("blood");
								// Every field follows this pattern: null or empty becomes "". For
								// example, if "blood" is absent, rList[0] is "" and the first
								// label shows a blank value instead of the next field shifting up.
								if (!TextUtils.isEmpty(blood)) {
									rList.add(blood);
								} else {
									rList.add("");
								}

								String zzmm = jObject
										.getString("politicalStatus");
								if (TextUtils.isEmpty(zzmm)) {
									rList.add("");
								} else {
									rList.add(zzmm);
								}

								String date = jObject.getString("birthday");
								if (TextUtils.isEmpty(date)) {
									rList.add("");
								} else {
									rList.add(date);
								}

								String age = jObject.getString("age");
								if (TextUtils.isEmpty(age)) {
									rList.add("");
								} else {
									rList.add(age);
								}

								String nation = jObject.getString("nation");
								if (TextUtils.isEmpty(nation)) {
									rList.add("");
								} else {
									rList.add(nation);
								}

								String marital = jObject.getString("marital");
								if (TextUtils.isEmpty(marital)) {
									rList.add("");
								} else {
									rList.add(marital);
								}

								String bname = jObject.getString("bname");
								if (TextUtils.isEmpty(bname)) {
									rList.add("");
								} else {
									rList.add(bname);
								}

								String nationality = jObject
										.getString("nationality");
								if (TextUtils.isEmpty(nationality)) {
									rList.add("");
								} else {
									rList.add(nationality);
								}

								String hukouAddress = jObject
										.getString("hukouAddress");
								if (TextUtils.isEmpty(hukouAddress)) {
									rList.add("");
								} else {
									rList.add(hukouAddress);
								}

								String hukou = jObject.getString("hukou");
								if (TextUtils.isEmpty(hukou)) {
									rList.add("");
								} else {
									rList.add(hukou);
								}

								String beizhu = jObject.getString("memo");
								if (TextUtils.isEmpty(beizhu)) {
									rList.add("");
								} else {
									rList.add(beizhu);
								}
								// The adapter is created only after all eleven values are in, so
								// its row count equals the label count.
								listView.setAdapter(new InfoAdapter(rList));
							} else {
								// A non-success code shows the server's message. Only the
								// forbidden code also forces a logout and an app restart.
								ToastUtils.showMessage(json.getString("message"));
								if (AppConfig.FORBIDDEN_CODE.equals(json
										.getString("errorCode"))) {
									AppUtils.restartAppAfterLogout(DepartMentRememberdeatilInfoPage.this);
								}
							}
						} catch (Exception e) {
							// Any exception during parsing or list building shows a network error
							// toast, and the list is left without an adapter.
							ToastUtils.showNetworkError(DepartMentRememberdeatilInfoPage.this);
						}
					}
				});
	}

	/**
	 * type is final because the response handler reads it again to pick the fields that match the
	 * labels chosen here.
	 */
	private void loadInfo(String mid, final String type) {
		// Each branch adds its labels and sets its own title. A type outside "1" to "5" adds no
		// labels, and its onSuccess adds no values, which leaves an empty list.
		if (type.equals("1")) {
			lList.add("传真机号码");
			lList.add("QQ");
			lList.add("微信");
			lList.add("电子邮箱");
			lList.add("现通讯录地址");
			lList.add("邮编");
			lList.add("住宅电话");
			lList.add("手机号码");
			((TextView) findViewById(R.id.titleTextView)).setText("联系信息");
		} else if (type.equals("2")) {
			lList.add("直接主管");
			lList.add("档案号");
			((TextView) findViewById(R.id.titleTextView)).setText("公司信息");
		} else if (type.equals("3")) {
			lList.add("转正日期");
			lList.add("转正情况");
			lList.add("合同起始日期");
			lList.add("合同终止日期");
			lList.add("是否续签");
			lList.add("是否上过社保");
			lList.add("紧急联系人");
			lList.add("紧急联系人联系方式");
			((TextView) findViewById(R.id.titleTextView)).setText("合同信息");
		} else if (type.equals("4")) {
			lList.add("入学年月");
			lList.add("毕业年月");
			lList.add("最后毕业院校");
			lList.add("最后专业");
			((TextView) findViewById(R.id.titleTextView)).setText("学历信息");
		} else if (type.equals("5")) {
			lList.add("证件类型");
			lList.add("证件号码");
			lList.add("证件颁发机关");
			lList.add("证件颁发日期");
			lList.add("证件失效日期");
			lList.add("身份证号码");
			lList.add("身份证地址");
			((TextView) findViewById(R.id.titleTextView)).setText("证件信息");
		}
		// Same request as loadAllInfo; only the labels and the fields read from "result" differ by
		// type.
		HttpRequestManager.getInstance().get(this,
				ApiEndpoints.selectUserDetailUrl,
				ApiParams.forIdOnly(mid), new ResponseHandler(this) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						AppUtils.showErrorToast(statusCode);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (mProgressHUD != null) {
							if (mProgressHUD.isShowing()) {
								mProgressHUD.dismiss();
							}
							mProgressHUD = null;
						}
					}

					@Override
					public void onSuccess(int status, Header[] headers,
							byte[] bytes) {
						super.onSuccess(status, headers, bytes);
						try {
							JSONObject json = JSONObject.parseObject(new String(bytes));
							if (json.getString("errorCode").equals(
									AppConfig.SUCCESS_CODE)) {
								JSONObject jObject = json
										.getJSONObject("result");
								// Each branch here must mirror the label branch above in count and
								// order. For example, type "2" has two labels and appends zongJian
								// then fileNumber. Adding a field means adding a label and a value
								// at the same position.
								if (type.equals("1")) {
									String cz = jObject.getString("fax");
									if (TextUtils.isEmpty(cz)) {
										rList.add("");
									} else {
										rList.add(cz);
									}

									String qq = jObject.getString("qq");
									if (TextUtils.isEmpty(qq)) {
										rList.add("");
									} else {
										rList.add(qq);
									}

									String wx = jObject.getString("wechat");
									if (TextUtils.isEmpty(wx)) {
										rList.add("");
									} else {
										rList.add(wx);
									}

									String email = jObject.getString("email");
									if (TextUtils.isEmpty(email)) {
										rList.add("");
									} else {
										rList.add(email);
									}

									String address = jObject
											.getString("address");
									if (TextUtils.isEmpty(address)) {
										rList.add("");
									} else {
										rList.add(address);
									}

									String code = jObject.getString("postcode");
									if (TextUtils.isEmpty(code)) {
										rList.add("");
									} else {
										rList.add(code);
									}

									String home = jObject.getString("phone");
									if (TextUtils.isEmpty(home)) {
										rList.add("");
									} else {
										rList.add(home);
									}

									String mobile = jObject.getString("mobile");
									if (TextUtils.isEmpty(mobile)) {
										rList.add("");
									} else {
										rList.add(mobile);
									}

								} else if (type.equals("2")) {
									// Read from "zongJian" and shown against the first label of
									// the type "2" section.
									String zj = jObject.getString("zongJian");
									if (TextUtils.isEmpty(zj)) {
										rList.add("");
									} else {
										rList.add(zj);
									}

									String fnumber = jObject
											.getString("fileNumber");
									if (TextUtils.isEmpty(fnumber)) {
										rList.add("");
									} else {
										rList.add(fnumber);
									}
								} else if (type.equals("3")) {
									String zzdate = jObject
											.getString("confirmationDate");
									if (TextUtils.isEmpty(zzdate)) {
										rList.add("");
									} else {
										rList.add(zzdate);
									}

									String zzqk = jObject
											.getString("empstatus");
									if (TextUtils.isEmpty(zzqk)) {
										rList.add("");
									} else {
										rList.add(zzqk);
									}

									String qsdate = jObject
											.getString("empContractBegindate");
									if (TextUtils.isEmpty(qsdate)) {
										rList.add("");
									} else {
										rList.add(qsdate);
									}

									String zzdate2 = jObject
											.getString("empContractEnddate");
									if (TextUtils.isEmpty(zzdate2)) {
										rList.add("");
									} else {
										rList.add(zzdate2);
									}

									String xqian = jObject
											.getString("xuqianContract");
									if (TextUtils.isEmpty(xqian)) {
										rList.add("");
									} else {
										rList.add(xqian);
									}

									String sb = jObject
											.getString("socialSecurity");
									if (TextUtils.isEmpty(sb)) {
										rList.add("");
									} else {
										rList.add(sb);
									}

									String jjr = jObject
											.getString("emergencyContact");
									if (TextUtils.isEmpty(jjr)) {
										rList.add("");
									} else {
										rList.add(jjr);
									}

									String jjrdh = jObject
											.getString("emergencyContactPhone");
									if (TextUtils.isEmpty(jjrdh)) {
										rList.add("");
									} else {
										rList.add(jjrdh);
									}

								} else if (type.equals("4")) {
									// Type "4" reads four fields in label order, from inSchoolTime
									// to major.
									String rs = jObject
											.getString("inSchoolTime");
									if (TextUtils.isEmpty(rs)) {
										rList.add("");
									} else {
										rList.add(rs);
									}

									String byd = jObject
											.getString("outSchoolTime");
									if (TextUtils.isEmpty(byd)) {
										rList.add("");
									} else {
										rList.add(byd);
									}

									String zhyx = jObject
											.getString("graduatedUniversity");
									if (TextUtils.isEmpty(zhyx)) {
										rList.add("");
									} else {
										rList.add(zhyx);
									}

									String zhzy = jObject.getString("major");
									if (TextUtils.isEmpty(zhzy)) {
										rList.add("");
									} else {
										rList.add(zhzy);
									}
								} else if (type.equals("5")) {
									// Type "5" appends seven values, matching the seven labels
									// added for this type.
									String zl = jObject.getString("idenType");
									if (TextUtils.isEmpty(zl)) {
										rList.add("");
									} else {
										rList.add(zl);
									}

									String zhm = jObject.getString("idenNum");
									if (TextUtils.isEmpty(zhm)) {
										rList.add("");
									} else {
										rList.add(zhm);
									}

									String zfjg = jObject
											.getString("idenOrgan");
									if (TextUtils.isEmpty(zfjg)) {
										rList.add("");
									} else {
										rList.add(zfjg);
									}

									String fzdate = jObject
											.getString("idenAdate");
									if (TextUtils.isEmpty(fzdate)) {
										rList.add("");
									} else {
										rList.add(fzdate);
									}

									String sxdate = jObject
											.getString("idenIdate");
									if (TextUtils.isEmpty(sxdate)) {
										rList.add("");
									} else {
										rList.add(sxdate);
									}

									String id = jObject.getString("idNumber");
									if (TextUtils.isEmpty(id)) {
										rList.add("");
									} else {
										rList.add(id);
									}

									String idaddress = jObject
											.getString("idAddress");
									if (TextUtils.isEmpty(idaddress)) {
										rList.add("");
									} else {
										rList.add(idaddress);
									}
								}
								// For an unmatched type, rList is still empty here, so the adapter
								// reports zero rows.
								listView.setAdapter(new InfoAdapter(rList));
							} else {
								// Same error handling as in loadAllInfo: the message toast, plus a
								// logout and restart on the forbidden code.
								ToastUtils.showMessage(json.getString("message"));
								if (AppConfig.FORBIDDEN_CODE.equals(json
										.getString("errorCode"))) {
									AppUtils.restartAppAfterLogout(DepartMentRememberdeatilInfoPage.this);
								}
							}
						} catch (Exception e) {
							ToastUtils.showNetworkError(DepartMentRememberdeatilInfoPage.this);
						}
					}
				});
	}

	@Override
	public void back(View v) {
		// Closing the activity is all this does; any request still in flight is not cancelled
		// here.
		finish();
	}

	/**
	 * Row count comes from the value list passed in, while labels are read from the outer lList.
	 * The label list must be at least as long as the value list, or getView throws for the extra
	 * rows.
	 */
	class InfoAdapter extends BaseAdapter {
		LayoutInflater inflater;
		private List<String> msetList;

		public InfoAdapter(List<String> msetList) {
			super();
			this.msetList = msetList;
			// The inflater is taken from the activity context so that rows use the activity's
			// theme.
			inflater = LayoutInflater.from(DepartMentRememberdeatilInfoPage.this);
		}

		@Override
		public int getCount() {
			return msetList.size();
		}

		@Override
		public Object getItem(int position) {
			return msetList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, because the rows have no stable key of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when no recycled view is offered; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				// The row is inflated with a null parent, so the layout params on the item root
				// are not applied against the ListView.
				convertView = inflater.inflate(R.layout.item_detialinfo, null);
				holder.leftlTextView = (TextView) convertView
						.findViewById(R.id.leftinfotv);
				holder.rightTextView = (TextView) convertView
						.findViewById(R.id.rightinfotv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Labels and values are paired only by index; this is why both lists are filled in the
			// same order.
			holder.leftlTextView.setText(lList.get(position));
			holder.rightTextView.setText(msetList.get(position));

			return convertView;
		}

		/**
		 * Caches the two text views of a row so that recycled rows skip the findViewById calls.
		 */
		class ViewHolder {
			TextView leftlTextView;
			TextView rightTextView;
		}

	}

}

/*
 * Shows one staff member's details, loaded on create with a single request for the "m_id" extra. A
 * successful response fills the name, contact, company, department, job, start date and education
 * fields, and Picasso draws the photo and a gender icon. Any other code shows the server message,
 * and the forbidden code also logs out and restarts the app. The five "more" rows and the on-job
 * text open DepartMentRememberdeatilInfoPage for the same member, with the rows passing type "1"
 * to "5".
 */
package sytalia.app.activity.work.memberm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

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
import sytalia.app.widget.CircleAnthorView;

/**
 * 部门成员详细信息页
 * 
 */
public class DepartMentRememberInfoPage extends BaseActivity implements View.OnClickListener {
	/**
	 * Filled only from a successful detail response; after a failure they keep their layout
	 * values.
	 */
	private TextView educationText,joinDateText,jobText,departmentText
		,companyText,emailText,phoneText,nameText,onJobText;
	private CircleAnthorView userIcon;
	private ImageView sexIcon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_departmentrememberinfo_page);
		initViews();
		loadDetail(getIntent().getStringExtra("m_id"));
	}

	private void initViews() {
		((TextView) findViewById(R.id.titleTextView)).setText("详细信息");
		userIcon=(CircleAnthorView) findViewById(R.id.userIcon);
		sexIcon=(ImageView) findViewById(R.id.sexIcon);
		nameText=(TextView) findViewById(R.id.userNameTv);
		phoneText=(TextView) findViewById(R.id.phoneTv);
		emailText=(TextView) findViewById(R.id.emailTv);
		companyText=(TextView) findViewById(R.id.companyNameTv);
		departmentText=(TextView) findViewById(R.id.departmentNameTv);
		jobText=(TextView) findViewById(R.id.jobNameTv);
		joinDateText=(TextView) findViewById(R.id.inCompanyDateTv);
		educationText=(TextView) findViewById(R.id.eductionNameTv);
		findViewById(R.id.more1).setOnClickListener(this);
		findViewById(R.id.more2).setOnClickListener(this);
		findViewById(R.id.more3).setOnClickListener(this);
		findViewById(R.id.more4).setOnClickListener(this);
		findViewById(R.id.more5).setOnClickListener(this);
		onJobText=(TextView) findViewById(R.id.isZaizhiTv);
		// The on-job text works as a link and is handled in onClick like the more rows.
		onJobText.setOnClickListener(this);
	
	}

	/**
	 * 加载用户详细信息
	 */
	private void loadDetail(String id) {
		// The member id is the only parameter, built by ApiParams.forIdOnly.
		HttpRequestManager.getInstance().post(DepartMentRememberInfoPage.this, ApiEndpoints.selectUserDetailUrl,
				ApiParams.forIdOnly(id), new ResponseHandler(DepartMentRememberInfoPage.this) {
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						AppUtils.showErrorToast(statusCode);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						
						try {
							// The body is decoded with the platform default charset. A null
							// errorCode or a missing result throws and ends in the catch below.
							JSONObject response = JSONObject.parseObject(new String(responseBody));
							String errorCode = response.getString("errorCode");
							
							if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
								JSONObject user = response.getJSONObject(
										"result");
								// The photo loads only when its URL is non-empty; otherwise the
								// layout's icon stays.
								if (!TextUtils.isEmpty(user.getString("photo"))) {
									Picasso.with(DepartMentRememberInfoPage.this).load(user.getString("photo")).into(userIcon);
								}
								if (!TextUtils.isEmpty(user.getString("gender"))) {
									// Any gender text containing "男" gets the male icon, and every
									// other non-empty value gets the female icon. An empty value
									// leaves the icon untouched.
									if (user.getString("gender").contains("男")) {
										Picasso.with(DepartMentRememberInfoPage.this).load(R.drawable._2man).into(sexIcon);
									}else {
										Picasso.with(DepartMentRememberInfoPage.this).load(R.drawable._2woman).into(sexIcon);
									}
								}
								nameText.setText(user.getString("cname"));
								phoneText.setText(user.getString("mobile"));
								emailText.setText(user.getString("email"));
								companyText.setText(user.getString("fenGongSi"));
								departmentText.setText(user.getString("caiFuZhongXin"));
								jobText.setText(user.getString("position"));
								joinDateText.setText(user.getString("empContractBegindate"));
								educationText.setText(user.getString("degree"));
							} else {
								// The message is toasted for every non-success code, including
								// forbidden just before logging out.
								ToastUtils.showToast(response.getString("message"));
								if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
									AppUtils.restartAppAfterLogout(DepartMentRememberInfoPage.this);
								}
							}
						} catch (Exception e) {
							ToastUtils.showExceptionToast(DepartMentRememberInfoPage.this);
						}
					}
				});
	}

	@Override
	public void back(View v) {
		this.finish();
	}
	@Override
	public void onClick(View v) {
		// Each more row opens the detail page for this member with its own type; the key sent here
		// is "mid_", not "m_id".
		switch (v.getId()) {
		case R.id.more1:
			startActivity(new Intent(this, DepartMentRememberdeatilInfoPage.class).putExtra("mid_", getIntent().getStringExtra("m_id")).putExtra("type", "1"));
			break;
		case R.id.more2:
			startActivity(new Intent(this, DepartMentRememberdeatilInfoPage.class).putExtra("mid_", getIntent().getStringExtra("m_id")).putExtra("type", "2"));
			break;
		case R.id.more3:
			startActivity(new Intent(this, DepartMentRememberdeatilInfoPage.class).putExtra("mid_", getIntent().getStringExtra("m_id")).putExtra("type", "3"));
			break;
		case R.id.more4:
			startActivity(new Intent(this, DepartMentRememberdeatilInfoPage.class).putExtra("mid_", getIntent().getStringExtra("m_id")).putExtra("type", "4"));
			break;
		case R.id.more5:
			startActivity(new Intent(this, DepartMentRememberdeatilInfoPage.class).putExtra("mid_", getIntent().getStringExtra("m_id")).putExtra("type", "5"));
			break;
		case R.id.isZaizhiTv:
			// No type extra is sent for the on-job link.
			startActivity(new Intent(this, DepartMentRememberdeatilInfoPage.class).putExtra("mid_", getIntent().getStringExtra("m_id")));
			break;
		default:
			break;
		}
		
	}
}

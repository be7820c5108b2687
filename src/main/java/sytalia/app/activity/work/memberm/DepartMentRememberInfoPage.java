package sytalia.app.activity.work.memberm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.e_2;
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
		onJobText.setOnClickListener(this);
	
	}

	/**
	 * 加载用户详细信息
	 */
	private void loadDetail(String id) {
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
							e_2 response = e_2.b(new String(responseBody));
							String errorCode = response.l("errorCode");
							
							if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
								e_2 user = response.d(
										"result");
								if (!TextUtils.isEmpty(user.l("photo"))) {
									Picasso.with(DepartMentRememberInfoPage.this).load(user.l("photo")).into(userIcon);
								}
								if (!TextUtils.isEmpty(user.l("gender"))) {
									if (user.l("gender").contains("男")) {
										Picasso.with(DepartMentRememberInfoPage.this).load(R.drawable._2man).into(sexIcon);
									}else {
										Picasso.with(DepartMentRememberInfoPage.this).load(R.drawable._2woman).into(sexIcon);
									}
								}
								nameText.setText(user.l("cname"));
								phoneText.setText(user.l("mobile"));
								emailText.setText(user.l("email"));
								companyText.setText(user.l("fenGongSi"));
								departmentText.setText(user.l("caiFuZhongXin"));
								jobText.setText(user.l("position"));
								joinDateText.setText(user.l("empContractBegindate"));
								educationText.setText(user.l("degree"));
							} else {
								ToastUtils.showToast(response.l("message"));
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
			startActivity(new Intent(this, DepartMentRememberdeatilInfoPage.class).putExtra("mid_", getIntent().getStringExtra("m_id")));
			break;
		default:
			break;
		}
		
	}
}

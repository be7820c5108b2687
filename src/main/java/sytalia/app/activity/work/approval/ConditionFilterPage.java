/*
 * Collects filter conditions for an approval list and opens ApprovalMainPage with them. The "flag"
 * extra (1 or 2, per the field comment) sets the title, shows or hides the name field, and chooses
 * which status codes the radio buttons produce. The date fields are filled by a
 * SelectDatePopWindow bound to each text view. The type field is filled by starting
 * ConditionFilterTypePage for a result and storing the returned name and code. submitFilter reads
 * the views, turns the "请选择" literal or blank text into empty extras, rejects a start later than
 * the end, and forwards everything as extras.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.SelectDatePopWindow;

/**
 * 筛选
 * 
 */
public class ConditionFilterPage extends BaseActivity implements View.OnClickListener {
	private EditText petitionNameEdit;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView typeView;
	private TextView filterButton;
	private RadioGroup radioGroup;
	private RadioButton noRadio;
	private RadioButton ingRadio;
	private RadioButton overRadio;
	private RadioButton daiRadio;
	private int flag;// 1发起筛选；2审批筛选；
	private InputMethodManager inputMethodManager;
	private SelectDatePopWindow datePopWindow;
	/**
	 * Empty until a radio button is checked; sent as the "zhuangtai" extra.
	 */
	private String status = "";
	/**
	 * Flow code returned by the type page; stays null until a type is picked.
	 */
	private String typeIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_condition_filter_page);
		// The top bar colour comes from the "change_color" preference, falling back to the default
		// top bar colour.
		SharedPreferences topColor= getSharedPreferences("change_color", MODE_PRIVATE);

		RelativeLayout topLayout = (RelativeLayout)findViewById(R.id.top_bar_main);
		topLayout.setBackgroundColor(topColor.getInt("color", getResources().getColor(R.color.top_bar_normal_bg)));
		initViews();
	}

	private void initViews() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		petitionNameEdit = (EditText) findViewById(R.id.petitionameEdittext);
		startTimeView = (TextView) findViewById(R.id.starttimetv);
		startTimeView.setOnClickListener(this);
		endTimeView = (TextView) findViewById(R.id.endtimetv);
		endTimeView.setOnClickListener(this);
		typeView = (TextView) findViewById(R.id.typetv);
		typeView.setOnClickListener(this);
		filterButton = (TextView) findViewById(R.id.toFilterBtn);
		filterButton.setOnClickListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.rb_group);
		noRadio = (RadioButton) findViewById(R.id.cb_no);
		overRadio = (RadioButton) findViewById(R.id.cb_over);
		ingRadio = (RadioButton) findViewById(R.id.cb_ing);
		daiRadio = (RadioButton) findViewById(R.id.cb_dai);
		flag = getIntent().getIntExtra("flag", 0);
		// With no "flag" extra the value is 0, and the title and name field keep their layout
		// defaults.
		if (flag != 0) {
			if (flag == 1) {
				((TextView) findViewById(R.id.titleTextView)).setText("发起筛选");
				petitionNameEdit.setVisibility(View.GONE);
			} else {
				((TextView) findViewById(R.id.titleTextView)).setText("审批筛选");
				petitionNameEdit.setVisibility(View.VISIBLE);
			}
		}
		// Maps the checked button to a status code that depends on flag. For flag 1: ing→2, no→5,
		// over→3, dai→4. For any other flag: ing→1, no→3, over→2, dai→4. An id matching none of
		// the four returns and leaves status as it was.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId != ingRadio.getId()) {
					if (checkedId != noRadio.getId()) {
						if (checkedId != overRadio.getId()) {
							if (checkedId != daiRadio.getId()) {
								return;
							} else if (flag == 1) {
								status = "4";
							} else {
								status = "4";
							}
						} else if (flag == 1) {
							status = "3";
						} else {
							status = "2";
						}
					} else if (flag == 1) {
						status = "5";
					} else {
						status = "3";
					}
				} else if (flag == 1) {
					status = "2";
				} else {
					status = "1";
				}
			}
		});
	}

	private void submitFilter() {
		// Name text is sent even when the field is hidden for flag 1.
		String pnames = petitionNameEdit.getText().toString().trim();
		String starts = startTimeView.getText().toString();
		String ends = endTimeView.getText().toString();
		String types = typeView.getText().toString();
		Intent data = new Intent(this, ApprovalMainPage.class);
		data.putExtra("pnames", pnames);
		// The "请选择" literal and blank text both become "", so the result page receives a string
		// either way.
		if (!"请选择".equals(starts) && !TextUtils.isEmpty(starts)) {
			data.putExtra("starttimes", starts);
		} else
			data.putExtra("starttimes", "");
		// A type is forwarded only when the view shows a real choice and a code came back with it;
		// otherwise "" is sent.
		if (!"请选择".equals(types) && !TextUtils.isEmpty(types)) {
			if (!TextUtils.isEmpty(typeIds)) {
				data.putExtra("type", typeIds);
			} else
				data.putExtra("type", "");
		} else
			data.putExtra("type", "");
		if (!"请选择".equals(ends) && !TextUtils.isEmpty(ends)) {
			data.putExtra("endtimes", ends);
		} else
			data.putExtra("endtimes", "");
		// Both dates get " 00:00:00" appended and are parsed to milliseconds. A start later than
		// the end gives a negative difference, which shows a toast and returns before anything is
		// started.
		if (!TextUtils.isEmpty(starts) && !TextUtils.isEmpty(ends)) {
			long endMillis = AppUtils.parseDateTimeNormalized(ends + " 00:00:00");
			long startMillis = AppUtils.parseDateTimeNormalized(starts + " 00:00:00");
			if (endMillis - startMillis < 0) {
				ToastUtils.showToast("开始时间大于不能结束时间");
				return;
			}
		}
		data.putExtra("zhuangtai", status);
		// flag is passed on with the filter so the result page knows which list the conditions
		// belong to.
		data.putExtra("flag", flag);
		data.putExtra("name", "筛选结果");
		startActivity(data);
	}

	private void hideKeyboard() {
		// Nothing is done when the window's soft input mode is the hidden state. A focused view is
		// needed for the window token that closes the keyboard.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 返回 */
	@Override
	public void back(View v) {
		hideKeyboard();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code. 100 is the code
		// ConditionFilterTypePage sets when a type is tapped.
		switch (resultCode) {
		case 100:// 类型选择返回
			typeView.setText(data.getStringExtra("name"));
			typeIds = data.getStringExtra("ids");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each date tap builds a new popup tied to the tapped text view; datePopWindow keeps only
		// the latest one.
		SelectDatePopWindow window;
		switch (v.getId()) {
		case R.id.starttimetv:
			hideKeyboard();
			window = new SelectDatePopWindow(this, startTimeView);
			datePopWindow = window;
			datePopWindow.showAtLocation(findViewById(R.id.filterlayout), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.typetv:
			hideKeyboard();
			Intent intent=new Intent(this,ConditionFilterTypePage.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.endtimetv:
			hideKeyboard();
			window = new SelectDatePopWindow(this, endTimeView);
			datePopWindow = window;
			datePopWindow.showAtLocation(findViewById(R.id.filterlayout), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.toFilterBtn:
			hideKeyboard();
			submitFilter();
			break;
		}
	}

}

/*
 * Shows a form with title and content fields and a commit button that hides the soft keyboard
 * before submit checks that both fields are filled. submit trims each field and shows a prompt
 * toast for the first one that is empty.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.utils.ToastUtils;

public class NormalFormPage extends BaseActivity {
	private EditText titleEdit, contentEdit;
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_form_page);
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.titleTextView)).setText("一般");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		titleEdit = (EditText) findViewById(R.id.titleEdit);
		contentEdit = (EditText) findViewById(R.id.contentEdit);
		findViewById(R.id.commitBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						hideKeyboard();
						submit();
					}
				});
	}

	/**
	 * Hides the keyboard only when the window's soft input mode is not set to hidden and some view
	 * has focus, since the window token is taken from the focused view.
	 */
	private void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 检查标题和内容是否已填写
	 */
	public void submit() {
		// Trimming makes whitespace-only input count as empty, so the title is checked before the
		// content.
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		if(TextUtils.isEmpty(title)){
			ToastUtils.showToast("请输入标题");
			return;
		}
		if(TextUtils.isEmpty(content)){
			ToastUtils.showToast("请输入内容");
			return;
		}
	}

	@Override
	public void back(View view) {
		// Closes the keyboard before finishing the screen.
		hideKeyboard();
		finish();
	}
}

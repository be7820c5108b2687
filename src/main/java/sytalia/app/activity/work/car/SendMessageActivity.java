/*
 * Sends a typed message to a car owner whose name, plate number and user id come from the starting
 * intent. The send button checks that the text is not blank, then posts the user id and content to
 * SEND_CAR_SYS_AND_MOBILE_MESSAGE. MyRecordAddActivity.SubmitHandler shows the reply message and
 * closes this screen on success.
 */
package sytalia.app.activity.work.car;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.utils.ToastUtils;

/**
 * 通知车主: sends the owner of the car found a system message and an SMS
 */
public class SendMessageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_message);
		((TextView) findViewById(R.id.titleTextView)).setText("发送通知");
		((TextView) findViewById(R.id.tv_receiver)).setText("车主：" + getIntent().getStringExtra("userName") + "    车牌号：" + getIntent().getStringExtra("number"));
		findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = ((EditText) findViewById(R.id.et_content)).getText().toString().trim();
				// Text is trimmed first, so input of only whitespace counts as empty and is not
				// sent.
				if (TextUtils.isEmpty(content)) {
					ToastUtils.show("请输入消息内容");
					return;
				}
				HttpRequestManager.getInstance().post(SendMessageActivity.this, ApiEndpoints.SEND_CAR_SYS_AND_MOBILE_MESSAGE,
						ApiParams.forUserIdsContent(getIntent().getStringExtra("userId"), content), new MyRecordAddActivity.SubmitHandler(SendMessageActivity.this));
			}
		});
	}
}

/*
 * Shows one person's details on an approval screen, looked up by the user id passed in the
 * launching intent under "userid". onCreate inflates the layout, binds the text views, and then
 * calls loadPersonnelDetails, which sends a GET request with that id. The response callback fills
 * the bound text views, so the views must already be bound when it runs. There are three outcomes:
 * the success code fills the screen, the forbidden code restarts the app after logout, and any
 * other code shows the server's message as a toast.
 */
package sytalia.app.activity.work.approval;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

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

//审批_人员信息详情
public class PersonnelDetailsActivity extends BaseActivity {
    /**
     * Each text view shows one field of the "result" object from the detail response, and all of
     * them are written only inside onSuccess.
     */
    private TextView sexText;
    private TextView phoneText;
    private TextView idNumberText;
    private TextView wageLevelText;
    private TextView levelText;
    private TextView entryDateText;
    private TextView positionText;
    private TextView departmentText;
    private TextView userNameText;
    private TextView userIdText;
    /**
     * Each row layout is looked up in bindViews next to its text view, but nothing in this class
     * changes them after that.
     */
    private LinearLayout userNameLayout;
    private LinearLayout userIdLayout;
    private LinearLayout sexLayout;
    private LinearLayout departmentLayout;
    private LinearLayout positionLayout;
    private LinearLayout entryDateLayout;
    private LinearLayout levelLayout;
    private LinearLayout wageLevelLayout;
    private LinearLayout idNumberLayout;
    private LinearLayout phoneLayout;

    /**
     * userId is set once from the intent extra in onCreate and is the only request parameter;
     * userName is filled from "cname" when a request succeeds.
     */
    private String userId;
    private String userName;

    /**
     * Issues the detail request through the shared HttpRequestManager; ApiParams.forIdOnly wraps
     * userId as the sole parameter, and the anonymous ResponseHandler decides what reaches the
     * screen.
     */
    private void loadPersonnelDetails() {
        HttpRequestManager.getInstance().get(this, ApiEndpoints.selectUserDetailUrl, ApiParams.forIdOnly(userId),
                new ResponseHandler(this) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // The raw bytes are decoded with the platform default charset before
                            // parsing; a body that is not JSON throws here and lands in the catch
                            // below.
                            JSONObject jsonObject = JSONObject.parseObject(new String(response));
                            // If "errorCode" is absent, result is null, the equals call below
                            // throws, and the user sees the network-error toast rather than a
                            // server message.
                            String result = jsonObject.getString("errorCode");
                            if (result.equals(AppConfig.SUCCESS_CODE)) {//返回成功
                                // A success response without a "result" object makes obj null, so
                                // the first getString throws and the catch shows the network-error
                                // toast.
                                JSONObject obj = jsonObject.getJSONObject("result");
                                userName = obj.getString("cname");
                                userNameText.setText(userName);
                                userIdText.setText(obj.getString("pin"));
                                entryDateText.setText(obj.getString("entryDate"));
                                wageLevelText.setText(obj.getString("wagelevelName"));
                                levelText.setText(obj.getString("jobLevelName"));
                                idNumberText.setText(obj.getString("idNumber"));
                                phoneText.setText(obj.getString("mobile"));
                                // Department falls back from "orgName" to "fenGongSi": orgName ""
                                // with fenGongSi "B" shows "B", and when both are empty the text
                                // view keeps whatever it already showed.
                                if (!TextUtils.isEmpty(obj.getString("orgName")))
                                    departmentText.setText(obj.getString("orgName"));
                                else if (!TextUtils.isEmpty(obj.getString("fenGongSi")))
                                    departmentText.setText(obj.getString("fenGongSi"));
                                positionText.setText(obj.getString("positon"));
                                // An empty or missing "gender" clears the field explicitly, so the
                                // layout's placeholder never stays visible.
                                if (!TextUtils.isEmpty(obj.getString("gender")))
                                    sexText.setText(obj.getString("gender"));
                                else
                                	sexText.setText("");
                            } else if (AppConfig.FORBIDDEN_CODE.equals(result)) {
                            	// The forbidden code is compared with the constant on the left, so
                            	// a null result cannot reach this branch; by then the success
                            	// check has already thrown in that case.
                            	AppUtils.restartAppAfterLogout(PersonnelDetailsActivity.this);
                            } else {
                                ToastUtils.showMessage(jsonObject.getString("message"));//返回失败，显示失败信息
                            }
                        } catch (Exception e) {
                            // Any exception from parsing or from filling the views is caught here,
                            // and the user sees the same generic network toast for all of them.
                            ToastUtils.showNetworkError(PersonnelDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        super.onFailure(statusCode, headers, errorResponse, e);
                        // This path covers transport-level failures; the HTTP status code alone
                        // picks the error toast, and the error body is not read.
                        AppUtils.showErrorToast(statusCode);
                    }
                });
    }

    /**
     * Must run after setContentView, because findViewById only finds these ids once the
     * activity_personnel_details layout has been inflated.
     */
    private void bindViews() {
        phoneLayout = (LinearLayout) findViewById(R.id.ll_user_phone);
        phoneText = (TextView) findViewById(R.id.tv_user_phone);
        idNumberLayout = (LinearLayout) findViewById(R.id.ll_user_shenfen);
        idNumberText = (TextView) findViewById(R.id.tv_user_shenfen);
        wageLevelLayout = (LinearLayout) findViewById(R.id.ll_user_xinchou);
        wageLevelText = (TextView) findViewById(R.id.tv_user_xinchou);
        levelLayout = (LinearLayout) findViewById(R.id.ll_user_zhiji);
        levelText = (TextView) findViewById(R.id.tv_user_zhiji);
        entryDateLayout = (LinearLayout) findViewById(R.id.ll_user_ruzhi);
        entryDateText = (TextView) findViewById(R.id.tv_user_ruzhi);
        positionLayout = (LinearLayout) findViewById(R.id.ll_user_zhiwu);
        positionText = (TextView) findViewById(R.id.tv_user_zhiwu);
        departmentLayout = (LinearLayout) findViewById(R.id.ll_user_department);
        departmentText = (TextView) findViewById(R.id.tv_user_department);
        sexLayout = (LinearLayout) findViewById(R.id.ll_user_sex);
        sexText = (TextView) findViewById(R.id.tv_user_sex);
        userNameLayout = (LinearLayout) findViewById(R.id.ll_user_name);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        userIdLayout = (LinearLayout) findViewById(R.id.ll_user_id);
        userIdText = (TextView) findViewById(R.id.tv_user_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personnel_details);
        // Returns null when the extra is missing, and that null is passed on to the request
        // unchanged.
        userId = getIntent().getStringExtra("userid");
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("人员详情");
        bindViews();
        // Runs last, so the views the callback writes into are already bound.
        loadPersonnelDetails();
    }

}

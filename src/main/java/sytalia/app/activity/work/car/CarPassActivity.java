/*
 * Shows the owner and details of one car, looked up with the "number" and "code" intent extras,
 * and offers ways to reach the owner. onCreate binds the label and value views, then calls
 * loadCarInfo, which fills them from the server reply and keeps the owner's name, id, plate and
 * mobile in fields. The send button uses the stored mobile to open a popup whose entries dial,
 * send a text, open SendMessageActivity with the owner's name, id and plate, or cancel. Until a
 * reply arrives, neither the detail view nor the empty-result view is shown.
 */
package sytalia.app.activity.work.car;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

public class CarPassActivity extends BaseActivity {
    private TextView numberText;
    private ImageView photoView;
    private TextView sendButton;
    private ScrollView infoScrollView;
    /**
     * Shown when the lookup succeeds but its result is blank.
     */
    private RelativeLayout emptyLayout;
    /*下面是车辆信息的汇总*/
    private LinearLayout userLayout;
    private TextView userNameLabel;
    private TextView userNameValue;

    private LinearLayout brandLayout;
    private TextView brandLabel;
    private TextView brandValue;

    private LinearLayout numberLayout;
    private TextView numberLabel;
    private TextView numberValue;

    private LinearLayout colorLayout;
    private TextView colorLabel;
    private TextView colorValue;

    private LinearLayout departmentLayout;
    private TextView departmentLabel;
    private TextView departmentValue;

    private LinearLayout workLayout;
    private TextView workLabel;
    private TextView workValue;

    private LinearLayout positionLayout;
    private TextView positionLabel;
    private TextView positionValue;

    private LinearLayout phoneLayout;
    private TextView phoneLabel;
    private TextView phoneValue;

    private LinearLayout belowLayout;

    /**
     * Set only by a successful lookup: mobile decides whether the send button opens the popup, and
     * userName, carNumber and userId are passed on by the popup's update entry.
     */
    private String mobile;
    private String userName;
    private String carNumber;
    private String userId;

    /*显示popwindow*/
    @SuppressLint("InflateParams")
    private void showActionPopup(int resource, final String phone, View parent) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(resource, null);
        final PopupWindow popupWindow = new PopupWindow(v, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
        Animation animation = AnimationUtils.loadAnimation(CarPassActivity.this, R.anim.orderpage_push_bottom_in);
        v.setAnimation(animation);
        final ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        TextView update = (TextView) v.findViewById(R.id.tvUpdate);
        TextView calling = (TextView) v.findViewById(R.id.tvCallPhone);
        TextView sending = (TextView) v.findViewById(R.id.tvSendSms);
        TextView canceling = (TextView) v.findViewById(R.id.cancel);

        canceling.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sending.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                sendSms(phone);
            }
        });

        calling.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                dialPhone(phone);
            }
        });
        // Passes on the owner name, plate and user id stored by the last successful lookup.
        update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivity(new Intent(CarPassActivity.this, SendMessageActivity.class)
                        .putExtra("userName", userName)
                        .putExtra("number", carNumber)
                        .putExtra("userId", userId));
            }
        });
        // Centred in the window; the parent view only supplies the window to attach to.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * 发短信
     *
     * @param phone 电话号码
     */
    private void sendSms(String phone) {
        // An empty or null number shows a toast instead; otherwise ACTION_SENDTO with an "smsto:"
        // URI hands the number to a messaging app, where the user writes and sends the text.
        if (!TextUtils.isEmpty(phone)) {
            Intent smsIntent = new Intent();
            smsIntent.setAction(Intent.ACTION_SENDTO);
            smsIntent.setData(Uri.parse("smsto:" + phone));
            startActivity(smsIntent);
        } else {
            ToastUtils.show("暂无联系方式");
        }
    }

    //获取车辆信息
    private void loadCarInfo(String number, String code) {
        // Number and code are posted together; either is null when its extra was not supplied.
        HttpRequestManager.getInstance().post(CarPassActivity.this, ApiEndpoints.findCarByCodeOrNumberUrl,
                ApiParams.forNumberCode(number, code),
                new ResponseHandler(CarPassActivity.this, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        ToastUtils.print(new String(responseBody));
                        JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                        String errorCode = jsonObject.getString("errorCode");
                        // Success is judged here by the errorCode field, compared with
                        // AppConfig.SUCCESS_CODE.
                        if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                            /*展示数据内容*/
                            infoScrollView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            String result = jsonObject.getString("result");
                            ToastUtils.print(result);
                            // The result is read once as a string to test for emptiness, then
                            // again as an object; each field goes straight into its TextView, and
                            // name, id, plate and mobile are also kept for the popup.
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject carJson = jsonObject.getJSONObject("result");
                                userName = carJson.getString("userName");
                                userId = carJson.getString("userId");
                                userNameValue.setText(userName);
                                colorValue.setText(carJson.getString("colourName"));
                                brandValue.setText(carJson.getString("brandName"));
                                departmentValue.setText(carJson.getString("orgName"));
                                carNumber = carJson.getString("number");
                                numberValue.setText(carNumber);
                                mobile = carJson.getString("mobile");
                                phoneValue.setText(mobile);
                                positionValue.setText(carJson.getString("positonName"));
                                workValue.setText(carJson.getString("pin"));
                            } else {
                                /*为空的情况*/
                                infoScrollView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils.show(jsonObject.getString("message"));
                            // Any other code shows the server's message; FORBIDDEN_CODE also logs
                            // out and restarts the app through AppUtils.
                            if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                AppUtils.restartAppAfterLogout(CarPassActivity.this);
                            }
                        }
                    }
                });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in, without placing the call; an empty
     * number shows the same toast as sendSms.
     */
    private void dialPhone(String mobile2) {
        if (!TextUtils.isEmpty(mobile2)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile2));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            ToastUtils.show("暂无联系方式");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_pass);
        /*车辆没有信息时显示的页面*/
        emptyLayout = (RelativeLayout) findViewById(R.id.ll_no_value);
        numberText = (TextView) findViewById(R.id.tv_num);
        photoView = (ImageView) findViewById(R.id.iv_pic);
        /*下面是车辆信息内容*/
        infoScrollView = (ScrollView) findViewById(R.id.sv_info);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        phoneValue = (TextView) findViewById(R.id.tv_phone_value);
        phoneLabel = (TextView) findViewById(R.id.tv_phone_name);

        positionLayout = (LinearLayout) findViewById(R.id.ll_position);
        positionValue = (TextView) findViewById(R.id.tv_position_value);
        positionLabel = (TextView) findViewById(R.id.tv_position_name);

        workLayout = (LinearLayout) findViewById(R.id.ll_work);
        workValue = (TextView) findViewById(R.id.tv_work_value);
        workLabel = (TextView) findViewById(R.id.tv_work_name);

        departmentLayout = (LinearLayout) findViewById(R.id.ll_department);
        departmentValue = (TextView) findViewById(R.id.tv_department_value);
        departmentLabel = (TextView) findViewById(R.id.tv_department_name);

        colorLayout = (LinearLayout) findViewById(R.id.ll_color);
        colorValue = (TextView) findViewById(R.id.tv_color_value);
        colorLabel = (TextView) findViewById(R.id.tv_color_name);

        numberLayout = (LinearLayout) findViewById(R.id.ll_number);
        numberValue = (TextView) findViewById(R.id.tv_number_value);
        numberLabel = (TextView) findViewById(R.id.tv_number_name);

        brandLayout = (LinearLayout) findViewById(R.id.ll_brand);
        brandValue = (TextView) findViewById(R.id.tv_brand_value);
        brandLabel = (TextView) findViewById(R.id.tv_brand_name);

        userLayout = (LinearLayout) findViewById(R.id.ll_user);
        userNameValue = (TextView) findViewById(R.id.tv_user_value);
        userNameLabel = (TextView) findViewById(R.id.tv_user_name);
        belowLayout = (LinearLayout) findViewById(R.id.belowlayout);
        // Both result views start hidden, and loadCarInfo decides which one appears once the reply
        // arrives.
        infoScrollView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.INVISIBLE);
        sendButton = (TextView) findViewById(R.id.sendBtn);
        // getStringExtra returns null for an absent extra, so either value may reach the request
        // as null.
        String code = getIntent().getStringExtra("code");
        String number = getIntent().getStringExtra("number");
        ((TextView) findViewById(R.id.titleTextView)).setText("车辆详情");
        //获取车辆信息
        loadCarInfo(number, code);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //有手机号时弹出联系方式菜单
                if (!TextUtils.isEmpty(mobile))
                    showActionPopup(R.layout.popwindow_customer_do1, mobile, v);
            }
        });
    }
}

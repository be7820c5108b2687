/*
 * Shows one contact member's profile and the actions that can be taken on it. onCreate reads the
 * member id and friend flag from the intent and picks a button group. initViews then binds the
 * views and calls loadMemberInfo, whose POST callback fills the texts and sets contactName and
 * photoUrl. The click handlers later use those fields for the unfriend dialog and the chat cache.
 * Calling goes through an MPermissions request with code 272, answered by the generated proxy,
 * while adding and removing a friend are further POSTs that broadcast REFRESH_ACTION on success.
 */
package sytalia.app.activity.other;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.hdodenhof.circleimageview.CircleImageView;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.im.ChatActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.DeleteMessageDialog;

public class ContactMemberInfo extends BaseActivity implements View.OnClickListener {

    /**
     * Display name from the loaded profile; it stays null until loadMemberInfo succeeds and is
     * used in the unfriend dialog text.
     */
    private String contactName;
    private ImageView sexIcon;
    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView ghText;
    private TextView departmentText;
    private TextView jobText;
    private TextView goOutFriendView;
    private TextView toMessageView;
    private ImageView sendSmsIcon;
    private ImageView callIcon;
    private TextView phoneText;
    /**
     * Member id from the m_id extra; it keys the profile request, the friend requests, the chat id
     * and the cached nickname file.
     */
    private String memberId;
    /**
     * Holds empty text unless the profile has a non-empty photo, so the chat cache and extras
     * never get null from this field.
     */
    private String photoUrl = "";
    private LinearLayout friendButtons;
    private LinearLayout noFriendButtons;
    /**
     * Friend flag from the m_isFriend extra: "1" selects the friend buttons and shows the phone,
     * "2" selects the non-friend buttons and hides it, and any other value, null included, leaves
     * the layout's default visibility both here and in loadMemberInfo.
     */
    private String isFriend = "";
    private LinearLayout phoneLayout;
    private LinearLayout moreButtons;
    private TextView addFriendView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initViews, because initViews ends by calling
        // loadMemberInfo(memberId).
        memberId = getIntent().getStringExtra("m_id");
        isFriend = getIntent().getStringExtra("m_isFriend");
        setContentView(R.layout.activity_contactmemberinfo);
        initViews();
        // The button choice made here can be overridden later: loadMemberInfo hides both groups
        // when the profile belongs to the signed-in user.
        if ("1".equals(isFriend)) {
            friendButtons.setVisibility(View.VISIBLE);
            noFriendButtons.setVisibility(View.GONE);
        } else if ("2".equals(isFriend)) {
            friendButtons.setVisibility(View.GONE);
            noFriendButtons.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ACTION_SENDTO opens a messaging app addressed to the shown number and needs no
            // runtime permission, so this runs directly rather than through request code 288.
            case R.id.iv_to_send:
                String phone2 = phoneText.getText().toString();
                Intent sMSInent = new Intent();
                sMSInent.setAction(Intent.ACTION_SENDTO);
                sMSInent.setData(Uri.parse("smsto:" + phone2));
                startActivity(sMSInent);
                break;
            case R.id.iv_to_call:
                // Calling needs CALL_PHONE; the result comes back through the generated proxy,
                // which calls callPhone when code 272 is granted or onCallPermissionDenied when it
                // is denied.
                MPermissions.requestPermissions(this, 272, "android.permission.CALL_PHONE");
                break;
            case R.id.go_out_my_friend:
                // contactName comes from the profile response, so the prompt names the member once
                // loadMemberInfo has succeeded.
                final DeleteMessageDialog dialog3 = new DeleteMessageDialog(ContactMemberInfo.this, R.style.dialog, "确定解除与" + contactName + "的好友关系");
                // Not cancelable, so the back key does not close it; the listener's confirm and
                // cancel both dismiss it.
                dialog3.setCancelable(false);
                dialog3.show();
                dialog3.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        // The dialog closes right after the request starts; the result arrives
                        // later in removeFriend's callback.
                        removeFriend(memberId);
                        dialog3.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        dialog3.dismiss();
                    }
                });
                break;
            case R.id.toMessage:
                // The same filePrefix + memberId string names the cache file and serves as the
                // chat userId, so for member 42 the file is hxinfo_ + filePrefix + 42 and the chat
                // id is filePrefix + 42.
                getSharedPreferences("hxinfo_" + AppConfig.filePrefix + memberId, MODE_PRIVATE)
                        .edit()
                        .putString("nickname", getIntent().getStringExtra("m_name"))
                        .putString("photo", photoUrl)
                        .apply();
                Intent intent7 = new Intent(ContactMemberInfo.this, ChatActivity.class)
                        .putExtra("userId", AppConfig.filePrefix + memberId)
                        .putExtra("nickName", getIntent().getStringExtra("m_name"))
                        .putExtra("photoURl", photoUrl);
                startActivity(intent7);
                break;
            case R.id.add_friend:
                // No confirmation here; sendFriendRequest posts at once and reports the outcome by
                // toast.
                sendFriendRequest(memberId);
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs only when the proxy reports code 272 as granted; ACTION_CALL dials at once using
     * whatever phoneText shows, which loadMemberInfo fills only when it makes the phone row
     * visible.
     */
    @PermissionGrant(272)
    public void callPhone() {
        String phone = phoneText.getText().toString();
        Intent callIntent = new Intent();
        callIntent.setAction(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));
        startActivity(callIntent);
    }

    @PermissionDenied(272)
    public void onCallPermissionDenied() {
        ToastUtils.showMessage(getString(R.string.NoPermissions));
    }

    /**
     * Same SMS intent as the iv_to_send click, wired to grant code 288 in the proxy.
     */
    @PermissionGrant(288)
    public void sendSms() {
        String phone2 = phoneText.getText().toString();
        Intent sMSInent = new Intent();
        sMSInent.setAction(Intent.ACTION_SENDTO);
        sMSInent.setData(Uri.parse("smsto:" + phone2));
        startActivity(sMSInent);
    }

    @PermissionDenied(288)
    public void onSmsPermissionDenied() {
        ToastUtils.showMessage(getString(R.string.NoPermissions));
    }

    /**
     * An empty id skips the request, leaving the name from the intent and the default avatar.
     * Otherwise the success callback fills the profile, and the forbidden code restarts the app
     * after logout. Any other code shows the server's message, and any exception while reading the
     * body shows a data error toast.
     */
    private void loadMemberInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        HttpRequestManager.getInstance().post(ContactMemberInfo.this, ApiEndpoints.selectUserDetailUrl, ApiParams.forIdOnly(userId), new ResponseHandler(ContactMemberInfo.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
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
                    JSONObject jo = JSONObject.parseObject(new String(responseBody));
                    // A body without errorCode makes the equals call throw, and the catch below
                    // turns that into the data error toast.
                    String errorCode = jo.getString("errorCode");
                    if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
                        JSONObject contentJson = jo.getJSONObject("result");
                        contactName = contentJson.getString("cname");
                        nameText.setText(contactName);
                        ghText.setText(contentJson.getString("pin"));
                        //自己通讯录不显示加好友和发消息按钮
                        if (AppConfig.getUid().equals(contentJson.getString("id"))) {
                            friendButtons.setVisibility(View.GONE);
                            noFriendButtons.setVisibility(View.GONE);
                        }
                        // The department text prefers orgName and falls back to fenGongSi; if both
                        // are empty, the layout's text stays.
                        if (!TextUtils.isEmpty(contentJson.getString("orgName"))) {
                            departmentText.setText(contentJson.getString("orgName"));
                        } else if (!TextUtils.isEmpty(contentJson.getString("fenGongSi"))) {
                            departmentText.setText(contentJson.getString("fenGongSi"));
                        }
                        jobText.setText(contentJson.getString("positon"));

                        // The sex icon goes through loadAvatar with an empty URL; an empty gender
                        // is replaced by "保密" before the call.
                        if (!TextUtils.isEmpty(contentJson.getString("gender"))) {
                            AppUtils.loadAvatar(contentJson.getString("gender"), "", sexIcon, ContactMemberInfo.this);
                        } else {
                            AppUtils.loadAvatar("保密", "", sexIcon, ContactMemberInfo.this);
                        }

                        // The avatar goes through the same helper with an empty gender and the
                        // photo URL.
                        AppUtils.loadAvatar("",contentJson.getString("photo"), avatarImage, ContactMemberInfo.this);

                        if (!TextUtils.isEmpty(contentJson.getString("photo"))) {
                            photoUrl = contentJson.getString("photo");
                        }

                        //角色含739或已是好友时显示手机号码
                        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
                        // The role check is a substring match, so a stored mRole of "1739" or
                        // "739,12" also shows the phone. An absent role reads as empty text and
                        // falls through to the friend flag, where "2" hides the phone row and call
                        // buttons and other values leave them as laid out.
                        String mRole = sharedPreferences.getString("mRole", "");
                        if (mRole.contains("739")) {
                            phoneLayout.setVisibility(View.VISIBLE);
                            moreButtons.setVisibility(View.VISIBLE);
                            phoneText.setText(contentJson.getString("mobile"));
                        } else {
                            if ("1".equals(isFriend)) {
                                phoneLayout.setVisibility(View.VISIBLE);
                                moreButtons.setVisibility(View.VISIBLE);
                                phoneText.setText(contentJson.getString("mobile"));
                            } else if ("2".equals(isFriend)) {
                                phoneLayout.setVisibility(View.GONE);
                                moreButtons.setVisibility(View.GONE);
                            }

                        }

                        return;

                    } else if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                        AppUtils.restartAppAfterLogout(ContactMemberInfo.this);
                    } else {
                        String errorMsg = jo.getString("message");
                        ToastUtils.showMessage(errorMsg);
                    }
                } catch (Exception e) {
                    ToastUtils.showDataError(ContactMemberInfo.this);
                }
            }

        });
    }

    /**
     * Success needs two checks: errorCode equal to SUCCESS_CODE and result.responseStatus equal to
     * it as well. Then a toast confirms and REFRESH_ACTION is broadcast so listening screens can
     * reload. An empty result returns silently, a failed status shows 操作失败, the forbidden code
     * restarts after logout, and other codes show the server message.
     */
    private void sendFriendRequest(String userId) {
        HttpRequestManager.getInstance().post(ContactMemberInfo.this, ApiEndpoints.requestFriendHxUrl, ApiParams.forReceive(userId), new ResponseHandler(ContactMemberInfo.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                AppUtils.showErrorToast(statusCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Each failing branch sets message, and only those branches reach the toast at the
                // end; success and forbidden return first.
                String message = "";
                JSONObject jo = JSONObject.parseObject(new String(responseBody));
                if (AppConfig.SUCCESS_CODE.equals(jo.getString("errorCode"))) {
                    if (TextUtils.isEmpty(jo.getString("result"))) {
                        return;
                    }
                    JSONObject jo1 = jo.getJSONObject("result");
                    String flag = jo1.getString("responseStatus");
                    if (AppConfig.SUCCESS_CODE.equals(flag)) {
                        ToastUtils.showMessage("请求已发送");
                        Intent intent = new Intent();
                        intent.setAction(RequestCodes.REFRESH_ACTION);
                        ContactMemberInfo.this.sendBroadcast(intent);
                        return;
                    } else {
                        message = "操作失败";
                    }
                } else if (AppConfig.FORBIDDEN_CODE.equals(jo.getString("errorCode"))) {
                    AppUtils.restartAppAfterLogout(ContactMemberInfo.this);
                    return;
                } else {
                    message = jo.getString("message");
                }
                ToastUtils.showMessage(message);
            }

        });

    }

    /**
     * Uses the same two-level success check as sendFriendRequest. On success it deletes the chat
     * conversation kept under filePrefix + userId, the same id the chat screen is opened with. It
     * then swaps to the non-friend buttons, broadcasts REFRESH_ACTION and closes this screen. An
     * empty result returns silently, and every other outcome, whatever errorCode says, ends in the
     * generic failure toast.
     */
    private void removeFriend(String userId) {
        HttpRequestManager.getInstance().post(ContactMemberInfo.this, ApiEndpoints.delFriendSendMagHxUrl, ApiParams.forFriend(userId), new ResponseHandler(ContactMemberInfo.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                AppUtils.showErrorToast(statusCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jo = JSONObject.parseObject(new String(responseBody));
                if (AppConfig.SUCCESS_CODE.equals(jo.getString("errorCode"))) {
                    if (TextUtils.isEmpty(jo.getString("result"))) {
                        return;
                    }
                    JSONObject jo1 = jo.getJSONObject("result");
                    String flag = jo1.getString("responseStatus");
                    if (AppConfig.SUCCESS_CODE.equals(flag)) {
                        //清空聊天记录
                        EMChatManager.getInstance().deleteConversation(AppConfig.filePrefix + userId);
                        ToastUtils.showMessage("解除关系成功");
                        noFriendButtons.setVisibility(View.VISIBLE);
                        friendButtons.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        intent.setAction(RequestCodes.REFRESH_ACTION);
                        ContactMemberInfo.this.sendBroadcast(intent);
                        ContactMemberInfo.this.finish();
                        return;
                    }
                }
                ToastUtils.showMessage("操作失败");
            }

        });

    }


    /**
     * Must run after setContentView. The name from the m_name extra shows until the profile
     * replaces it, and loadMemberInfo is called last because its callback writes into the views
     * bound here.
     */
    private void initViews() {

        View top_bar_main = findViewById(R.id.top_bar_main);
        top_bar_main.setBackgroundColor(Color.TRANSPARENT);//透明
        avatarImage = (CircleImageView) findViewById(R.id.userIcon);
        AppUtils.loadDefaultAvatar(avatarImage, this);//默认头像
        sexIcon = (ImageView) findViewById(R.id.sexIcon);
        nameText = (TextView) findViewById(R.id.userNameTv);
        nameText.setText(getIntent().getStringExtra("m_name"));
        ghText = (TextView) findViewById(R.id.ghTv);
        departmentText = (TextView) findViewById(R.id.departmentNameTv);
        jobText = (TextView) findViewById(R.id.jobNameTv);
        goOutFriendView = (TextView) findViewById(R.id.go_out_my_friend);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        friendButtons = (LinearLayout) findViewById(R.id.ll_btn_friend);
        noFriendButtons = (LinearLayout) findViewById(R.id.ll_btn_no_friend);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        moreButtons = (LinearLayout) findViewById(R.id.ll_to_more);
        toMessageView = (TextView) findViewById(R.id.toMessage);
        addFriendView = (TextView) findViewById(R.id.add_friend);
        sendSmsIcon = (ImageView) findViewById(R.id.iv_to_send);
        callIcon = (ImageView) findViewById(R.id.iv_to_call);
        toMessageView.setOnClickListener(this);
        goOutFriendView.setOnClickListener(this);
        addFriendView.setOnClickListener(this);
        moreButtons.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        sendSmsIcon.setOnClickListener(this);
        loadMemberInfo(memberId);
    }


    @Override
    public void back(View v) {
        finish();
    }
}

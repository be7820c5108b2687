/*
 * Shows the signed-in user's profile page. onActivityCreated binds the rows, shows or hides them
 * from values in the "login" and "kao_qin" preferences, and fills the header from cached login
 * data; onClick then sends row taps to other screens or to network calls. Changing the avatar is a
 * chain of steps that share the captureFile, captureFileName, photoPath, avatarBitmap and
 * progressDialog fields. The user picks camera or gallery, and the chosen file is broadcast to the
 * media scanner. MediaScanReceiver and MediaScanThread post codes to messageHandler,
 * findCapturedImage locates the MediaStore row and starts a crop, and the cropped bitmap is saved,
 * uploaded and its returned URL posted to the profile.
 */
package sytalia.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.MyApp;
import sytalia.app.R;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.activity.other.AboutUS;
import sytalia.app.activity.other.LoginActivity;
import sytalia.app.activity.other.ReBack;
import sytalia.app.activity.other.Setting;
import sytalia.app.activity.work.approval.ChoseTicketActivity;
import sytalia.app.activity.work.car.MyCarActivity;
import sytalia.app.activity.work.daym.DayManagerPage;
import sytalia.app.activity.work.daym.DayManagerPage2;
import sytalia.app.activity.work.diningroom.DiningFirstActivity;
import sytalia.app.activity.work.patrolmanagement.MyPatrolActivity;
import sytalia.app.activity.work.salary.RecordActivity;
import sytalia.app.activity.work.train.TrainListActivity;
import sytalia.app.domain.RecordBean;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.UpdateManager;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.HeadPicSelectWindow;

/**
 * Implements OnClickListener so one onClick method handles every row registered in
 * onActivityCreated, as well as the avatar tap that opens the picture chooser.
 */
public class MyCenterFragment extends Fragment implements OnClickListener {
    /**
     * Camera captures are written into this directory, which is created with mkdirs just before
     * each capture is launched.
     */
    private static final File cameraDirectory =
            new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /**
     * The "login" preferences supply the cached name, position, org, phone and photo; loadUserInfo
     * writes the photo URL and the login flag back into them.
     */
    SharedPreferences loginPrefs;
    private HeadPicSelectWindow headPicWindow;
    private TextView nameText;
    private ImageView sexIcon;
    private ImageView emailIcon;
    private TextView companyText;
    private TextView departmentText;
    private TextView phoneText;
    private TextView emailText;
    private TextView jobText;
    private TextView attendanceText;
    private CircleAnthorView userIcon;
    private ImageView updateImage;
    private LinearLayout settingLayout;
    private LinearLayout attendanceLayout;
    private LinearLayout pointsLayout;
    private LinearLayout salaryLayout;
    private LinearLayout suggestionLayout;
    private LinearLayout aboutLayout;
    private LinearLayout ticketLayout, carGoOutLayout, schedulingLayout;
    private LinearLayout schedulingLayout2;
    private LinearLayout diningLayout, myCarLayout;
    private LinearLayout diningRoomLayout;
    private LinearLayout rewardLayout, trainingLayout;
    private View dividerLine;
    /**
     * Held statically and replaced with a new instance on each onActivityCreated. It is registered
     * once per scan in onActivityResult and unregistered by messageHandler code 5 or by
     * findCapturedImage.
     */
    private static MediaScanReceiver mediaScanReceiver;
    /**
     * The file the avatar flow works on: the camera output for request 2 or the gallery file
     * resolved for request 3. MediaScanThread and findCapturedImage look it up in MediaStore by
     * its name.
     */
    private File captureFile;
    private String captureFileName;
    /**
     * Permission string from the login preferences; the visibility of several rows below depends
     * on whether it contains particular code substrings.
     */
    private String authKey;
    /**
     * Rebuilt on each successful salary fetch and handed to RecordActivity as an extra.
     */
    private List<RecordBean> salaryRecords;

    /**
     * Path of the saved cropped JPEG; uploadPhoto reads the file from here.
     */
    private String photoPath;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the host saved an isConflict flag, setup is skipped entirely. No views are bound
        // and no click listeners are set, so after recreation the page does not respond to taps.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            return;
        }

        loginPrefs = getActivity().getSharedPreferences("login", 0);
        authKey = getActivity().getSharedPreferences("login", 0).getString("authkey", "");
        mediaScanReceiver = new MediaScanReceiver();
        settingLayout = (LinearLayout) getView().findViewById(R.id.settingIcon);
        pointsLayout = (LinearLayout) getView().findViewById(R.id.ll_jifen);
        rewardLayout = (LinearLayout) getView().findViewById(R.id.ll_xinchou);
        attendanceLayout = (LinearLayout) getView().findViewById(R.id.ll_kaoqin);
        suggestionLayout = (LinearLayout) getView().findViewById(R.id.ll_tucao);
        aboutLayout = (LinearLayout) getView().findViewById(R.id.ll_two);
        ticketLayout = (LinearLayout) getView().findViewById(R.id.ll_piaojuan);
        carGoOutLayout = (LinearLayout) getView().findViewById(R.id.ll_my_car_goout);
        schedulingLayout = (LinearLayout) getView().findViewById(R.id.ll_my_scheduling);
        schedulingLayout2 = (LinearLayout) getView().findViewById(R.id.ll_my_scheduling1);
        diningLayout = (LinearLayout) getView().findViewById(R.id.ll_my_dining_room);
        myCarLayout = (LinearLayout) getView().findViewById(R.id.ll_my_car);
        diningRoomLayout = (LinearLayout) getView().findViewById(R.id.ll_dining_room);
        salaryLayout = (LinearLayout) getView().findViewById(R.id.ll_jiangcheng);
        trainingLayout = (LinearLayout) getView().findViewById(R.id.ll_peixun);
        attendanceText = (TextView) getView().findViewById(R.id.tv_kaoqin);
        updateImage = (ImageView) getView().findViewById(R.id.iv_updata);
        dividerLine = getView().findViewById(R.id.line);
        suggestionLayout.setOnClickListener(this);
        attendanceLayout.setOnClickListener(this);
        pointsLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        rewardLayout.setOnClickListener(this);
        ticketLayout.setOnClickListener(this);
        carGoOutLayout.setOnClickListener(this);
        schedulingLayout.setOnClickListener(this);
        diningLayout.setOnClickListener(this);
        salaryLayout.setOnClickListener(this);
        trainingLayout.setOnClickListener(this);
        // The scheduling row is shown only when the id stored in "kao_qin" equals this literal
        // exactly; a missing id reads as empty and hides the row.
        if ("39".equals(getActivity().getSharedPreferences("kao_qin", Context.MODE_PRIVATE).getString("id", ""))) {
            schedulingLayout.setVisibility(View.VISIBLE);
        } else {
            schedulingLayout.setVisibility(View.GONE);
        }
        // This check has only a show branch, so without the code the divider and attendance row
        // keep whatever visibility the layout gives them.
        if (authKey.contains("00130200")) {
            dividerLine.setVisibility(View.VISIBLE);
            attendanceLayout.setVisibility(View.VISIBLE);

        }
        // The reward row is made visible regardless of permissions; tapping it fetches salary
        // records.
        rewardLayout.setVisibility(View.VISIBLE);
        userIcon = (CircleAnthorView) getView().findViewById(R.id.userIcon);
        sexIcon = (ImageView) getView().findViewById(R.id.sexIcon);
        emailIcon = (ImageView) getView().findViewById(R.id.iv_emile);
        nameText = (TextView) getView().findViewById(R.id.userName);
        phoneText = (TextView) getView().findViewById(R.id.userPhone);
        emailText = (TextView) getView().findViewById(R.id.userEmail);
        companyText = (TextView) getView().findViewById(R.id.companyName);
        departmentText = (TextView) getView().findViewById(R.id.departmentName);
        jobText = (TextView) getView().findViewById(R.id.jobName);

        // The default avatar is applied first; a cached photo URL below, and later loadUserInfo,
        // can replace it.
        AppUtils.loadDefaultAvatar(userIcon, getActivity());

        settingLayout.setOnClickListener(this);
        userIcon.setOnClickListener(this);

        // Each header field is overwritten only when its cached value is non-empty, so the layout
        // text stays otherwise. The keys, including "upositon", must match the names used when
        // they were stored.
        if (!TextUtils.isEmpty(loginPrefs.getString("uname", "")))
            nameText.setText(loginPrefs.getString("uname", ""));
        if (!TextUtils.isEmpty(loginPrefs.getString("upositon", "")))
            jobText.setText(loginPrefs.getString("upositon", ""));
        if (!TextUtils.isEmpty(loginPrefs.getString("orgname", "")))
            departmentText.setText(loginPrefs.getString("orgname", ""));
        if (!TextUtils.isEmpty(loginPrefs.getString("upin", "")))
            phoneText.setText(loginPrefs.getString("upin", ""));

        if (authKey.contains("00370000")) {
            diningRoomLayout.setVisibility(View.VISIBLE);
        } else {
            diningRoomLayout.setVisibility(View.GONE);
        }
        if (authKey.contains("00380300")) {
            salaryLayout.setVisibility(View.VISIBLE);
        } else {
            salaryLayout.setVisibility(View.GONE);
        }
        // A photo URL cached by an earlier loadUserInfo lets the avatar show before any network
        // call is made.
        if (!TextUtils.isEmpty(loginPrefs.getString("photo", ""))) {
            AppUtils.loadAvatar("", loginPrefs.getString("photo", ""), userIcon, getActivity());
        }
        // The mail icon plays an animation, then asks the server for a mail link using the auth
        // params and opens the returned link with ACTION_VIEW.
        emailIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation btn_emil = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.btn_emil);
                emailIcon.startAnimation(btn_emil);
                HttpRequestManager.getInstance().post(MyApp.getMyAppContext(),
                        ApiEndpoints.loginEmailUrl,
                        ApiParams.forAuth(),
                        new ResponseHandler(getActivity()) {
                            @Override
                            public void onFailure(int i, Header[] headerArr, byte[] bytes, Throwable throwable) {
                                super.onFailure(i, headerArr, bytes, throwable);
                                AppUtils.showErrorToast(i);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                super.onSuccess(statusCode, headers, responseBody);
                                JSONObject object = JSONObject.parseObject(new String(responseBody));
                                String errorCode = object.getString("errorCode");
                                // Success needs both the success code and a non-empty result,
                                // which is parsed as a Uri; an empty result shows a failure toast
                                // instead.
                                if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                                    if (!TextUtils.isEmpty(object.getString("result"))) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri uri = Uri.parse(object.getString("result"));
                                        intent.setData(uri);
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.showMessage("登陆邮箱失败");
                                    }
                                } else {
                                    ToastUtils.showMessage(object.getString("message"));
                                    // On the forbidden code, the server message is shown and
                                    // AppUtils restarts the app in a logged-out state.
                                    if (AppConfig.FORBIDDEN_CODE.equals(object.getString("errorCode"))) {
                                        AppUtils.restartAppAfterLogout(getActivity());
                                    }
                                }
                            }
                        });
            }
        });
    }


    /**
     * Builds a crop request for a 1:1 region scaled to 80 by 80 pixels. Setting return-data to
     * true makes the cropper hand back a Bitmap in the "data" extra, which request 1 in
     * onActivityResult reads instead of a file.
     */
    public static Intent createCropIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setData(uri);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * EXTRA_OUTPUT tells the camera to write the full image to the given file, so request 2
     * ignores the returned intent and works from captureFile.
     */
    public static Intent createCaptureIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the crop result, 2 the camera capture and 3 the gallery pick. Result
        // codes 11 and 12 are checked whatever the request code was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The 80 by 80 bitmap returned through createCropIntent's return-data extra.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    // The user directory under external storage is created on first use.
                    userDir = new File(userDirPath);
                    if (!userDir.exists()) {
                        userDir.mkdirs();// 创建目录
                    }
                    // The millisecond timestamp gives each save its own name, for example a
                    // 13-digit value followed by "_photo.jpg". userDirPath already ends in a
                    // slash, so photoPath and filePortrait name the same file.
                    String time = System.currentTimeMillis() + "";
                    File filePortrait = new File(userDirPath, time + "_photo.jpg");
                    // 将Bitmap转化文件
                    photoPath = userDirPath + time + "_photo.jpg";
                    FileOutputStream os;
                    try {
                        os = new FileOutputStream(filePortrait);
                        // Written as JPEG at quality 100 and closed before uploadPhoto checks the
                        // file's length.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        os.close();

                    } catch (FileNotFoundException e) {
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Kept so refreshAvatarView can show the bitmap once the server accepts the
                    // new photo URL; it is not displayed before that.
                    avatarBitmap = bitmap;
                    uploadPhoto();
                    break;
                case 2:
                    try {
                        // The camera has already written captureFile. Sending a scan-file
                        // broadcast for it, with a receiver listening for scanner events, gets its
                        // MediaStore row in place before cropping.
                        Uri imageUri = Uri.fromFile(captureFile);
                        try {
                            IntentFilter intentFilter =
                                    new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
                            intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
                            // An intent that carries data matches a filter only if the filter
                            // lists its scheme, so "file" is needed for these Uri-bearing scanner
                            // broadcasts.
                            intentFilter.addDataScheme("file");
                            intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            // A registration failure is only logged; the scan broadcast is still
                            // sent, but then no receiver messages follow.
                            getActivity().registerReceiver(mediaScanReceiver, intentFilter);
                        } catch (RuntimeException e) {
                            ToastUtils.log(getClass(), "文件错误");
                        }
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        getActivity().sendBroadcast(intent);
                    } catch (Exception e) {
                        // Any other exception in this step ends in a toast asking the user to try
                        // again.
                        ToastUtils.showToast(getActivity(), "获取图片异常，请重新尝试。");
                    }
                    break;
                case 3:
                    // The gallery returns a content Uri; its DISPLAY_NAME and DATA columns give
                    // the file name and path used by the rest of the flow.
                    Uri realImageUri = data.getData();
                    Cursor cursor =
                            getActivity().getContentResolver().query(realImageUri, null, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        captureFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // When the provider has no DATA column, the path is empty and the exists
                        // check below falls through to the not-found toast.
                        captureFile = new File(dataColumn < 0 ? "" : cursor.getString(dataColumn));
                    } else {
                        ToastUtils.showToast(getActivity(), "该文件不存在");
                    }
                    // From here the gallery file follows the same scanner route as a camera
                    // capture, ending in findCapturedImage and the crop.
                    if (captureFile.exists()) {
                        Uri imageUri = Uri.fromFile(captureFile);
                        try {
                            IntentFilter intentFilter =
                                    new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
                            intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
                            intentFilter.addDataScheme("file");
                            intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            getActivity().registerReceiver(mediaScanReceiver, intentFilter);
                        } catch (RuntimeException e) {
                            ToastUtils.log(getClass(), "文件错误");
                        }
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        getActivity().sendBroadcast(intent);
                    } else {
                        ToastUtils.showToast(getActivity(), "该文件不存在");
                    }
                    break;
            }
        } else if (resultCode == 11) {
            // Result code 11 opens the login screen and finishes MainActivity through its static
            // instance; code 12 only finishes it.
            startActivity(new Intent(getActivity(), LoginActivity.class));
            MainActivity.instance.finish();
        } else if (resultCode == 12) {
            MainActivity.instance.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Branches that set intent are launched after the switch; branches that start something
        // themselves leave it null.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.userIcon:
                // The chooser gets two listeners. The first launches the camera into a new file
                // under cameraDirectory with request 2; the second opens a picker for any image
                // type with request 3. Both dismiss the window first and need mounted external
                // storage.
                headPicWindow =
                        new HeadPicSelectWindow(getActivity(), null, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                headPicWindow.dismiss();
                                try {
                                    if (Environment.getExternalStorageState().equals(
                                            Environment.MEDIA_MOUNTED)) {
                                        cameraDirectory.mkdirs();
                                        // A fresh name is made for each capture. captureFile must
                                        // be set before launching because onActivityResult and the
                                        // scan steps read it.
                                        captureFileName = createImageFileName();
                                        captureFile = new File(cameraDirectory, captureFileName);
                                        Intent intent = createCaptureIntent(captureFile);
                                        startActivityForResult(intent, 2);
                                    } else {
                                        ToastUtils.showToast(getActivity(), getString(R.string.no_sd_card));
                                    }
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    // Thrown when no app handles the capture intent; it is only
                                    // logged.
                                    ToastUtils.log(getClass(), "错误");
                                }
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                headPicWindow.dismiss();
                                if (Environment.getExternalStorageState().equals(
                                        Environment.MEDIA_MOUNTED)) {
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(intent, 3);
                                } else {
                                    ToastUtils.showToast(getActivity(), getString(R.string.no_sd_card));
                                }
                            }
                        });
                // Anchored to a view looked up in the host activity and centered with no offset.
                headPicWindow.showAtLocation((View) getActivity().findViewById(R.id.userifolayout),
                        Gravity.CENTER, 0, 0);
                break;
            // The points row has a click listener but its branch does nothing.
            case R.id.ll_jifen:
                break;
            case R.id.ll_tucao:
                intent = new Intent(getActivity(), ReBack.class);
                break;
            case R.id.ll_two:
                intent = new Intent(getActivity(), AboutUS.class);
                break;
            case R.id.ll_kaoqin:
                intent = new Intent(getActivity(), DayManagerPage.class);
                break;
            case R.id.settingIcon:
                // Uses request code 100; what Setting returns is handled by the result-code
                // branches in onActivityResult.
                startActivityForResult(new Intent(getActivity(), Setting.class), 100);
                break;
            case R.id.ll_piaojuan://票券信息
                intent = new Intent(getActivity(), ChoseTicketActivity.class).putExtra("type", "2");
                break;
            case R.id.ll_my_car_goout:
                //我的用车
                intent = new Intent(getActivity(), MyCarActivity.class);
                break;
            // Returns directly because the salary screen starts only after loadSalaryRecords gets
            // a successful response.
            case R.id.ll_xinchou:
                //工资
                loadSalaryRecords();
                return;
            case R.id.ll_my_scheduling:
                //排班信息
                intent = new Intent(getActivity(), DayManagerPage2.class);
                break;
            case R.id.ll_jiangcheng:
                //奖惩
                intent = new Intent(getActivity(), MyPatrolActivity.class);
                break;
            case R.id.ll_peixun:
                //培训
                intent = new Intent(getActivity(), TrainListActivity.class);
                break;
            case R.id.ll_my_dining_room:
                //我的订餐
                intent = new Intent(getActivity(), DiningFirstActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Base path for the saved crop. userDirPath ends with a slash, so photoPath can be built by
     * plain concatenation.
     */
    String externalStoragePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    private String userDirPath = externalStoragePath + "/anxin_user/";
    private File userDir = null;
    /**
     * Shared by the messageHandler cases and findCapturedImage. Each show replaces the reference,
     * so only the latest dialog is dismissed.
     */
    ProgressDialog progressDialog = null;
    File uploadFile = null;
    /**
     * The cropped bitmap, held until updateProfileField reports success.
     */
    Bitmap avatarBitmap;

    /**
     * Fetches the full profile for the current uid and fills the header; it is reached through
     * reloadUserInfo.
     */
    private void loadUserInfo() {
        // The update red dot is refreshed before the request, whatever the request's outcome.
        UpdateManager.updateRedDot(updateImage);
        HttpRequestManager.getInstance().post(MyApp.getMyAppContext(),
                ApiEndpoints.selectUserDetailUrl,
                ApiParams.forIdOnly(AppConfig.getUid()),
                new ResponseHandler(getActivity(), false) {
                    @Override
                    public void onFailure(int i, Header[] headerArr, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headerArr, bytes, throwable);
                        AppUtils.showErrorToast(i);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject object = JSONObject.parseObject(new String(responseBody));
                            String errorCode = object.getString("errorCode");
                            if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
                                JSONObject result = object.getJSONObject("result");

                                // Each field is set only when the server value is non-empty, so
                                // the cached values from onActivityCreated stay otherwise.
                                // Attendance gets a unit suffix appended.
                                if (!TextUtils.isEmpty(result.getString("attendance")))
                                    attendanceText.setText(result.getString("attendance")+"小时");

                                if (!TextUtils.isEmpty(result.getString("pin")))
                                    phoneText.setText(result.getString("pin"));

                                // The department falls back to fenGongSi when orgName is empty.
                                if (!TextUtils.isEmpty(result.getString("orgName")))
                                    departmentText.setText(result.getString("orgName"));
                                else if (!TextUtils.isEmpty(result.getString("fenGongSi")))
                                    departmentText.setText(result.getString("fenGongSi"));


                                if (!TextUtils.isEmpty(result.getString("photo"))) {
                                    // Caching the photo URL lets the next onActivityCreated show
                                    // it without waiting for this call.
                                    loginPrefs.edit().putString("photo", result.getString("photo")).apply();
                                    AppUtils.loadAvatar("", result.getString("photo"), userIcon, getActivity());
                                }
                                // The same helper is called with an empty URL to draw the gender
                                // icon into sexIcon; an empty gender is replaced by a fixed
                                // default label.
                                AppUtils.loadAvatar(!TextUtils.isEmpty(result.getString("gender")) ?
                                                result.getString("gender") : "保密", "", sexIcon,
                                        getActivity());
                                // Set without an emptiness check, unlike the other fields.
                                jobText.setText(result.getString("positon"));
                            } else if (errorCode.equals(AppConfig.FORBIDDEN_CODE)) {
                                // On the forbidden code, the login flag is cleared, the login
                                // screen is opened and MainActivity is finished.
                                ToastUtils.showMessage(object.getString("message"));
                                loginPrefs.edit().putBoolean("login", false).apply();
                                AppUtils.startLoginActivity(getActivity());
                                MainActivity.instance.finish();
                            } else {
                                ToastUtils.showMessage(object.getString("message"));
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or binding, including a missing result
                            // object, ends in a parse-error toast.
                            ToastUtils.showParseError(getActivity());
                        }
                    }
                });
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment; MediaScanThread and MediaScanReceiver post to it. Code 1 means the
     * scanner started, 2 it finished, 3 a scan-file broadcast arrived, 4 the thread found the row
     * and 5 the thread gave up.
     */
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progressDialog = createLoadingDialog(R.string.loading);
                    progressDialog.show();
                    break;
                case 3:
                    progressDialog = createLoadingDialog(R.string.loading);
                    progressDialog.show();
                    // Polls MediaStore up to 40 times, 300 ms apart, so code 5 comes after about
                    // 12 seconds at most.
                    new MediaScanThread(getActivity(), 40, 300).start();
                    break;
                case 4:
                    findCapturedImage();
                    break;
                case 5:
                    // Timeout path: the dialog is dropped and the receiver unregistered, and no
                    // crop is started.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        getActivity().unregisterReceiver(mediaScanReceiver);
                    } catch (Exception e) {
                        ToastUtils.log(getClass(), "错误");
                    }
                    break;
                // A scanner-finished broadcast can arrive without code 3 and goes straight to the
                // lookup.
                case 2:
                    findCapturedImage();
                    break;
            }
        }
    };

    /**
     * Called only after updateProfileField succeeds, so the avatar changes on screen only once the
     * server holds the new URL.
     */
    private void refreshAvatarView() {
        if (avatarBitmap != null) {
            userIcon.setImageBitmap(avatarBitmap);
        }
    }

    /**
     * Uploads the saved crop as the multipart part "file", with the user id, token and module name
     * in the query string. On success, the first result entry's httppath is passed to
     * updateProfileField.
     */
    private void uploadPhoto() {
        // When photoPath is null, the previous uploadFile is reused; the file must exist and be
        // non-empty to be uploaded.
        if (photoPath != null) {
            uploadFile = new File(photoPath);
        }
        if (uploadFile.exists() && (uploadFile.length() > 0)) {
            RequestParams params = new RequestParams();
            try {
                params.put("file", uploadFile);
            } catch (Exception e) {
                // params.put can throw when the file cannot be opened, and the upload is then
                // skipped without a message.
                return;
            }
            HttpRequestManager.getInstance().post(MyApp.getMyAppContext(), AppConfig.BASE_URL
                            + "/upload/uploadFile.json"
                            + "?userId=" + AppConfig.getUid()
                            + "&token=" + AppConfig.getToken() + "&moKuai=" + "photo",
                    params, new ResponseHandler(getActivity()) {
                        @Override
                        public void onFailure(int i, Header[] headerArr, byte[] bytes, Throwable throwable) {
                            ToastUtils.showToast(getActivity(), "失败");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                JSONObject object = JSONObject.parseObject(new String(responseBody));
                                String errorCode = object.getString("errorCode");
                                // This endpoint's success check compares against the literal "200"
                                // rather than AppConfig.SUCCESS_CODE.
                                if (errorCode.equals("200")) {
                                    updateProfileField(object.getJSONArray("result").getJSONObject(0).getString("httppath"));
                                } else {
                                    ToastUtils.showToast(getActivity(), object.getString("message"));
                                }
                            } catch (Exception e) {
                                ToastUtils.showParseError(getActivity());
                            }
                        }
                    });
        } else {
            ToastUtils.showToast(getActivity(), "文件不存在");
        }
    }

    /**
     * Polls MediaStore for a row whose display name matches captureFile, because the row can be
     * indexed after the scan broadcast has been sent.
     */
    public class MediaScanThread extends Thread {
        /**
         * These defaults are replaced by the constructor arguments.
         */
        private int maxAttempts = 5;
        private int intervalMillis = 50;
        private Context context = null;

        public MediaScanThread(Context context, int maxAttempts, int intervalMillis) {
            this.maxAttempts = maxAttempts;
            this.intervalMillis = intervalMillis;
            this.context = context;
            this.setName(System.currentTimeMillis() + "_ScanMediaThread");
        }

        @Override
        public void run() {
            // A null context ends the poll without posting a code, so any dialog already shown
            // stays up.
            if (context == null) {
                return;
            }
            try {
                int attempt = 0;
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver resolver = getActivity().getContentResolver();
                while (attempt < maxAttempts) {
                    // Sleeps before each query, so with 40 attempts and 300 ms the first check
                    // comes at 300 ms and the last near 12000 ms.
                    Thread.sleep(intervalMillis);
                    Cursor cursor = resolver.query(imageUri, null, "_display_name=?",
                            new String[]{captureFile.getName()}, null);
                    // A hit posts code 4 and breaks while attempt is still below maxAttempts, so
                    // the timeout check below fires only when every attempt missed.
                    if (cursor != null && cursor.getCount() > 0) {
                        messageHandler.sendEmptyMessage(4);
                        break;
                    }
                    attempt++;
                }
                if (attempt == maxAttempts) {
                    messageHandler.sendEmptyMessage(5);
                }
            } catch (Exception e) {
                // Any exception, including interruption during sleep, is only printed and no code
                // is posted.
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds captureFile's MediaStore row by display name, turns its id into a content Uri and
     * starts the crop with request 1. It then dismisses the dialog and unregisters the receiver.
     */
    private void findCapturedImage() {
        try {
            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = getActivity().getContentResolver().query(
                    imageUri,
                    null,
                    "_display_name=?",
                    new String[]{captureFile.getName()},
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                // Several rows can share one display name; the last row returned is the one used.
                cursor.moveToLast();
                // Column 0 is read as the row id appended to the images Uri.
                long id = cursor.getLong(0);

                Uri capturedImageUri = ContentUris.withAppendedId(imageUri, id);
                Uri realCapturedImageFileUri = Uri.fromFile(captureFile);

                Intent cropImageIntent = createCropIntent(capturedImageUri);
                if (cropImageIntent != null) {
                    startActivityForResult(cropImageIntent, 1);
                }
            }
            // This cleanup runs whether or not a row was found. Codes 2 and 4 can both reach here,
            // and an unregister of a receiver that is no longer registered is only logged.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                getActivity().unregisterReceiver(mediaScanReceiver);
            } catch (Exception e) {
                ToastUtils.log(getClass(), "错误");
            }
        } catch (Exception e) {
            ToastUtils.log(getClass(), "错误");
        }
    }

    /**
     * Produces names such as "IMG_", an 8-digit date, "_", a 6-digit time and ".jpg", 23
     * characters in all; two captures within the same second get the same name.
     */
    private String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Fetches wage records for the uid, maps each item's wages and wdate into a RecordBean, and
     * opens RecordActivity with the list.
     */
    private void loadSalaryRecords() {
        HttpRequestManager.getInstance().post(MyApp.getMyAppContext(),
                ApiEndpoints.getWageRecordByUidUrl,
                ApiParams.forUid(AppConfig.getUid()),
                new ResponseHandler(getActivity(), true) {
                    @Override
                    public void onFailure(int i, Header[] headerArr, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headerArr, bytes, throwable);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        JSONObject object = JSON.parseObject(new String(responseBody));
                        String errorCode = object.getString("errorCode");
                        if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                            // A success with an empty result still opens RecordActivity, with an
                            // empty list.
                            salaryRecords = new ArrayList<>();
                            if (!TextUtils.isEmpty(object.getString("result"))) {
                                JSONArray array = object.getJSONArray("result");
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    RecordBean bean = new RecordBean();
                                    bean.setUsrWagelevel(jsonObject.getString("wages"));
                                    bean.setOptTime(jsonObject.getString("wdate"));
                                    salaryRecords.add(bean);
                                }
                            }
                            startActivity(new Intent(getActivity(), RecordActivity.class)
                                    .putExtra("name", "我的薪酬")
                                    .putExtra("beans", (Serializable) salaryRecords));
                        } else {
                            ToastUtils.showMessage(object.getString("message"));
                            // Other codes show the server message, and the forbidden code also
                            // restarts the app after logout.
                            if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                AppUtils.restartAppAfterLogout(getActivity());
                            }
                        }
                    }
                });
    }

    /**
     * Turns media scanner broadcasts into messageHandler codes; it only receives while registered
     * from onActivityResult.
     */
    public class MediaScanReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
                messageHandler.sendEmptyMessage(1);
            }
            if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
                messageHandler.sendEmptyMessage(2);
            }
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(action)) {
                messageHandler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Each call builds a new indeterminate dialog, which is cancelable so the user can dismiss it
     * while waiting.
     */
    protected ProgressDialog createLoadingDialog(int id) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getText(id));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        return progressDialog;
    }

    // 更新个人中心信息
    public void reloadUserInfo() {
        loadUserInfo();
    }

    /**
     * Posts the uploaded file's URL as the new profile photo; the argument is the httppath
     * returned by uploadPhoto.
     */
    protected void updateProfileField(final String result) {
        HttpRequestManager.getInstance().post(MyApp.getMyAppContext(),
                ApiEndpoints.updateUserPhotoUrl,
                ApiParams.forPhoto(result),
                new ResponseHandler(getActivity()) {
                    @Override
                    public void onFailure(int i, Header[] headerArr, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headerArr, bytes, throwable);
                        AppUtils.showErrorToast(i);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject object = JSONObject.parseObject(new String(responseBody));
                            String errorCode = object.getString("errorCode");
                            if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
                                // Shows the locally held cropped bitmap instead of reloading the
                                // image from the URL.
                                refreshAvatarView();
                                ToastUtils.showToast(getActivity(), "修改成功");
                            } else {
                                ToastUtils.showToast(getActivity(), object.getString("message"));
                            }
                        } catch (Exception e) {
                            ToastUtils.showParseError(getActivity());
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_mycenter, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast fails if the host is not MainActivity. Saving isConflict makes
        // onActivityCreated skip setup on recreation; isConflict takes precedence, so at most one
        // of the two flags is written.
        if (((MainActivity) getActivity()).isConflict) {
            outState.putBoolean("isConflict", true);
        } else if (((MainActivity) getActivity()).isAccountRemoved()) {
            outState.putBoolean("account_removed", true);
        }
    }
}

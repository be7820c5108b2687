/*
 * Checks the server for a newer app version, stores what it reports in the "updata" preferences,
 * and takes the user through an update dialog, a download and an install. checkUpdate posts to the
 * check endpoint and saves buildVersion, buildShortcutUrl and buildUpdateDescription through
 * saveVersionInfo. It then calls promptUpdate, which opens showUpdateDialog only when the
 * installed version is lower. Choosing download calls downloadApk, which drives the progress
 * dialog held in downloadDialog. On success, writeApkAndInstall saves the bytes and starts the
 * installer only when matchesInstalledPackage accepts the file. updateRedDot reads the same stored
 * "num" to show or hide a badge.
 */
package sytalia.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.apache.http.Header;

import sytalia.app.MyApp;
import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.widget.AppDownDialog;

public class UpdateManager {
    /**
     * Shared between showDownloadDialog and the download callbacks. Each finishing callback
     * dismisses it and sets it to null, so a late onProgress skips the update instead of writing
     * to a dismissed dialog.
     */
    private  AppDownDialog downloadDialog ;
    private  void showDownloadDialog(final Context context ){
        // Type 2 is the value used for the progress dialog. showUpdateDialog receives 1, 3 or 5
        // instead.
        downloadDialog = new AppDownDialog(context, R.style.downDialog, 2);//创建下载样式的dialog
        downloadDialog.setCancelable(false);
        downloadDialog.show();//显示
        downloadDialog.setClicklistener(new AppDownDialog.ClickListenerInterface() {
            @Override
            public void doDown() {
            }

            @Override
            public void doJump() {
            }
            @Override
            public void doCancel() {
                // Cancelling mid-download stops the in-flight request on the shared
                // HttpRequestManager before BaseActivity.finishAll runs, so no success callback
                // later tries to install.
                downloadDialog.dismiss();
                HttpRequestManager.getInstance().cancel();
                BaseActivity.finishAll();
            }
        });
    }

    /**
     * Makes the badge visible when the installed version name is lower than the server version
     * that saveVersionInfo stored under "num", and invisible otherwise. A null view is ignored in
     * both branches.
     */
    public static void updateRedDot(ImageView viewById) {
        SharedPreferences updata = MyApp.getMyAppContext().getSharedPreferences("updata", Context.MODE_PRIVATE);
        String serverVersionCode = updata.getString("num", "");//得到服务器版本
        boolean versionLower = AppUtils.isVersionLower(AppUtils.getVersionName(MyApp.getMyAppContext()), serverVersionCode);
        if (versionLower) {
            if (viewById != null) {
                viewById.setVisibility(View.VISIBLE);
            }
        }else {
            if (viewById != null) {
                viewById.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * 安装应用
     */
    private static void installApk(File file,Context context) {
        // FileProvider7 attaches the file with the APK MIME type, so the ACTION_VIEW intent is
        // handled by the package installer.
        Intent install = new Intent(Intent.ACTION_VIEW);
        FileProvider7.setIntentDataAndType(context, install, "application/vnd.android.package-archive", file, true);

        context.startActivity(install);
    }
   /**
    * type selects the dialog layout and how cancel behaves. promptUpdate passes 5 for an optional
    * update and 1 for a forced one, and downloadApk passes 3 after a failed download.
    */
   private void showUpdateDialog(final String url,final int type, final Context context){
       final AppDownDialog dialog = new AppDownDialog(context, R.style.downDialog, type);
        dialog.setCancelable(false);
        dialog.show();//显示
        dialog.setClicklistener(new AppDownDialog.ClickListenerInterface() {
            @Override
            public void doDown() {
                dialog.dismiss();
                // The APK is fetched from the install endpoint under BASE_URL, not from the check
                // response's url. That url is kept for doJump and for the type 3 dialog shown if
                // the download fails.
                String path = AppConfig.BASE_URL + "/apiv2/app/install?_api_key=YOUR_API_KEY&appKey=YOUR_APP_KEY";
                downloadApk(path, url,context);
            }

            @Override
            public void doJump() {
                // Opens the check response's buildShortcutUrl with whatever app handles
                // ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
            @Override
            public void doCancel() {
                dialog.dismiss();
                // Writing false here makes later silent checks (isShow false) skip the optional
                // prompt. checkUpdate reads the key with a default of true, and saveVersionInfo
                // clears it when a different version arrives.
                SharedPreferences updata = context.getSharedPreferences("updata", Context.MODE_PRIVATE);
                updata.edit().putBoolean("isUpNow", false).apply();
                //退出app
                if (type != 5) {
                    // Only type 5, the optional prompt, lets the user dismiss it and keep going.
                    // Cancelling type 1 or type 3 calls finishAll.
                    BaseActivity.finishAll();
                }
            }
        });
    }
    // 提示更新
    private void promptUpdate(final String versionNumber, final String url, int type, final Context context,boolean isshow){
        // 本地 < 服务器
        if (AppUtils.isVersionLower(AppUtils.getVersionName(context), versionNumber)) {

            // Maps the check's type to a dialog type: 1 (optional) becomes 5 and 2 (forced)
            // becomes 1. Any other value returns without showing anything.
            int typeDialog = 1;
            if (type == 1) {
                typeDialog = 5;
            }else if (type == 2){
                typeDialog = 1;
            }else {
                return;
            }
            showUpdateDialog(url,typeDialog,context);

        }else {
            if (isshow) ToastUtils.showToast("\u5df2\u662f\u6700\u65b0\u7248\u672c");
        }
    }
    /**
     * url is the address actually fetched, and Url is the shortcut address reused if the fetch
     * fails. The whole APK arrives in memory as responseBody before anything is written.
     */
    private void downloadApk(final String url,final String Url, final Context context) {

    // 显示下载对话框
        showDownloadDialog(context);
        HttpRequestManager.getInstance().get(context, url, new ResponseHandler(context) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (downloadDialog != null) {
                    if (downloadDialog.isShowing()) {
                        downloadDialog.dismiss();
                    }
                    downloadDialog = null;
                }
                // After a failure the update dialog reopens as type 3 with the shortcut address,
                // so the user can take the doJump route instead. If that address is empty, nothing
                // further is shown.
                if (!TextUtils.isEmpty(Url)) showUpdateDialog(Url,3,context);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (downloadDialog != null) {
                    if (downloadDialog.isShowing()) {
                        downloadDialog.dismiss();
                    }
                    downloadDialog = null;
                }
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Whole-number percentage. For example, 3,500,000 of 10,000,000 bytes gives 0.35 ×
                // 10000 = 3500 after rounding, and 3500 / 100 in integer division gives 35.
                int apkprogress =(int) Math.round ((bytesWritten / (double) totalSize) * 100 * 100) / 100;
                if (downloadDialog != null) {
                    downloadDialog.setDate(apkprogress);
                    // Sizes in megabytes rounded to two decimals. For example, 3,500,000 bytes is
                    // 3.3378 MB, which becomes 333.78, rounds to 334, and prints as 3.34. With
                    // 10,000,000 bytes as the total, the text reads "3.34m /9.54m".
                    downloadDialog.setTvDate(Math.round((bytesWritten/1024.0f/1024.0f)*100)/100.0f+"m /"+ Math.round((totalSize/1024.0f/1024.0f)*100)/100.0f+"m");
                }
            }

            @Override
            public void onRetry() {
                super.onRetry();
                ToastUtils.showMessage((Object) "\u91cd\u8bd5");
            }

            @Override
            public void onStart() {
                super.onStart();
                ToastUtils.showMessage((Object) "\u5f00\u59cb");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (downloadDialog != null) {
                    if (downloadDialog.isShowing()) {
                        downloadDialog.dismiss();
                    }
                    downloadDialog = null;
                }
                // An empty body skips writing. The file name is fixed, so each download replaces
                // the previous APK in AppConfig.ROOT_DIR.
                if (responseBody.length>0) writeApkAndInstall(responseBody, "xingdong.apk",context);
            }
        });
    }
    /**
     * 保存更新后的版本信息
     */
    private void saveVersionInfo(String num, String url, String upDescribe, Context context, boolean isclear) {
        // With isclear true, every key in "updata" is removed first, including isUpNow, so a new
        // version undoes an earlier "not now". The description is stored under "forceUpdate"
        // because checkUpdate tests that text for "yes".
        SharedPreferences.Editor updata = context.getSharedPreferences("updata", Context.MODE_PRIVATE).edit();
        if (isclear) updata.clear();

        updata
                .putString("num", num).putString("forceUpdate", upDescribe).putString("appUrl", url)
                .apply();
    }
    private static void writeApkAndInstall(byte[] apkByte, String downloadFileName, Context context) {
        File apkFile = new File(AppConfig.ROOT_DIR, downloadFileName);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // Any old file is deleted and the parent directory created before createNewFile, so
            // the write starts from an empty file even when ROOT_DIR did not exist yet.
            if (apkFile.exists()) { //判断文件是否存在，如果存在，则删除
                apkFile.delete();
            }
            apkFile.getParentFile().mkdirs();
            apkFile.createNewFile();
            fos = new FileOutputStream(apkFile);
            bos = new BufferedOutputStream(fos);
            bos.write(apkByte);
            bos.flush();
        } catch (Exception e) {
            // A write failure is only printed. The finally block still runs and decides on the
            // install by the file's length and contents.
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    // The install is started inside the finally block after the buffered stream is
                    // closed and its data flushed to disk. It needs a non-empty file that
                    // matchesInstalledPackage accepts.
                    bos.close();
                    //启动安装程序
                    if (apkFile.length() > 0 && matchesInstalledPackage(apkFile, context)) installApk(apkFile, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Accepts the APK only when its package name equals this app's and its signature array equals
     * the installed app's. The arrays are compared element by element and in order with
     * Arrays.equals, and an empty or null archive signature list is rejected.
     */
    private static boolean matchesInstalledPackage(File apkFile, Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, which
        // also covers a truncated download.
        if (archive == null || !context.getPackageName().equals(archive.packageName)) return false;
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * 检测更新 isShow：是否显示提示
     */
    public void checkUpdate(final Context context, final boolean isShow){
        // Posts the API keys from ApiParams to the check endpoint. The response is JSON with a
        // "code" and a "data" object carrying the build fields.
        HttpRequestManager.getInstance().post(context, AppConfig.BASE_URL + "/apiv2/app/check", ApiParams.forApiKeys(), new ResponseHandler(context,false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.showMessage((Object) "\u66f4\u65b0\u94fe\u63a5\u9519\u8bef");

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(new  String(responseBody));
                    String errorCode = jsonObject.getString("code");
                    // Only code "0" is handled. Any other code ends the callback without a
                    // message.
                    if ("0".equals(errorCode)){
                        JSONObject bulid = jsonObject.getJSONObject("data");
                        final String versionNumber = bulid.getString("buildVersion");//更新版本
                        final String url = bulid.getString("buildShortcutUrl");// 服务器更新地址
                        String upDescribe = bulid.getString("buildUpdateDescription");
                        SharedPreferences updata = context.getSharedPreferences("updata", Context.MODE_PRIVATE);
                        if (updata!=null){
                            String num = updata.getString("num", "");
                            // The stored info is rewritten only when nothing is stored yet or the
                            // version differs. A repeat check for the same version therefore keeps
                            // the user's isUpNow choice.
                            if (!TextUtils.isEmpty(num)){
                                if (!num.equals(versionNumber)) saveVersionInfo(versionNumber, url, upDescribe, context,true);

                            }else {
                                saveVersionInfo(versionNumber, url, upDescribe, context,true);

                            }

                        }else {
                            // 将版本信息存入本地
                            saveVersionInfo(versionNumber, url, upDescribe, context,true);
                        }

                        // A description containing "yes" anywhere forces the update (type 2).
                        // Anything else, including an empty description, is optional (type 1).
                        if (!TextUtils.isEmpty(upDescribe)&& upDescribe.contains("yes")){
                            // 强制更新
                            promptUpdate(versionNumber, url, 2,context,isShow);
                        }else {
                            // A user-initiated check always prompts. A silent check prompts only
                            // while isUpNow is still true, meaning the optional dialog was not
                            // cancelled for this stored version.
                            if (isShow) {
                                promptUpdate(versionNumber, url, 1,context,isShow);
                            }else {
                                if (updata != null) {
                                    boolean isUpNow = updata.getBoolean("isUpNow", true);
                                    if (!isUpNow) return;
                                }
                                promptUpdate(versionNumber, url, 1,context,isShow);
                            }
                        }
//    'yes'强制更新 'no'不强制

                    }
                }catch (Exception e){
                    // Reached when parsing fails, for example when "data" is missing and bulid is
                    // null, and shows a parse-error toast.
                    ToastUtils.showMessage((Object) "\u66f4\u65b0\u89e3\u6790\u9519\u8bef");
                }

            }
        });
    }
}

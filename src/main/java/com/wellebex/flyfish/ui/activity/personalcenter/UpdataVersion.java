/*
 * Checks the installed version code against the one in MainActivity.versionUpdateModel. When the
 * server's code is higher, it offers an update, downloads the APK and hands it to the system
 * installer. onCreate, or upDate with an outside context, chooses between the update dialog and
 * the up-to-date dialog. The update button shows a spinner and starts downFile on a worker thread.
 * That thread reports back through finishDown or errorDown, which post to handler so the spinner
 * and dialogs are touched on the UI thread. Installation starts only after hasSameSignature
 * accepts the downloaded file.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.MainActivity;
import com.wellebex.flyfish.util.ToolsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 版本更新类
 */
public class UpdataVersion extends Activity {
    private static final String TAG = "Updater";

    Context mContext;
    int curVersionCode;

    String curVersionName;
    private int newVerCode = 0;
    private String newVerName = "1.0.0";
    private ProgressDialog pBar;
    /**
     * Created while the activity is constructed, so it is bound to that thread's looper, the main
     * thread; the download thread posts through it to reach the UI.
     */
    private Handler handler = new Handler();
    /**
     * File name under the external storage root; downFile writes this path and update reads the
     * same one, so both depend on this field.
     */
    public String UPDATE_APKNAME = "/wellebex_flyfish.apk";

    /**
     * Builds the prompt from the current and new version names. The dialog has no cancel button
     * and ignores touches outside it.
     */
    private void doNewVersionUpdate() {
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本:" + curVersionName);
        sb.append(", 发现新版本:" + newVerName);
        sb.append(", 是否更新?");
        Dialog dialog = new AlertDialog.Builder(mContext).setTitle("版本更新").setMessage(sb.toString())
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        //显示下载提示
                        pBar = new ProgressDialog(mContext);
                        pBar.setTitle("正在下载");
                        pBar.setMessage("请稍候...");
                        pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        downFile(MainActivity.versionUpdateModel.getAppDownloadUrl());
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false); //点击其他地方不消失
        dialog.show();
    }

    /**
     * Fills curVersionName and curVersionCode; this must run before the version comparison and
     * before any dialog that prints curVersionName.
     */
    private void getCurrentVersion() {
        PackageInfo info = ToolsUtils.getVersionInfo(UpdataVersion.this);
        curVersionName = info.versionName;
        curVersionCode = info.versionCode;
    }

    /**
     * Shows the spinner on the calling thread, then on a new thread streams the response body of a
     * POST to url into the APK file.
     */
    public void downFile(final String url) {
        Log.e(TAG, "begin download file" + Environment.getExternalStorageDirectory() + UPDATE_APKNAME);
        pBar.show();
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                HttpResponse response;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    response = client.execute(post);
                    HttpEntity entity = response.getEntity();
                    long fileLength = entity.getContentLength();
                    is = entity.getContent();
                    if (is != null) {
                        File file = new File(
                                Environment.getExternalStorageDirectory(),
                                UPDATE_APKNAME);
                        fileOutputStream = new FileOutputStream(file);

                        // Copies in 1024-byte chunks and writes ch, the byte count of each read,
                        // so a short final read of say 300 bytes writes just those 300; the loop
                        // ends when read returns -1.
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int count = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // Success is reported only after the stream is closed, so update() reads a
                    // complete file.
                    Log.e(TAG, "finish download file");
                    finishDown();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    errorDown();
                } catch (IOException e) {
                    e.printStackTrace();
                    errorDown();
                } catch (Exception e) {
                    e.printStackTrace();
                    errorDown();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Runs on the UI thread through handler: hides the spinner and shows an error whose OK button
     * finishes the activity.
     */
    public void errorDown() {
        handler.post(new Runnable() {
            public void run() {
                pBar.cancel();
                showError("软件下载过程中出现错误，请您稍候再试！");
            }
        });
    }

    /**
     * Runs on the UI thread through handler: hides the spinner, then verifies and installs the
     * file through update().
     */
    public void finishDown() {
        handler.post(new Runnable() {
            public void run() {
                pBar.cancel();
                update();
            }
        });
    }

    /**
     * Shown when the installed version code is not lower than the server's; OK finishes the
     * activity.
     */
    public void notNewVersionShow() {
        int versionCode = Integer.parseInt(MainActivity.versionUpdateModel.getVersionCode());
        String versionName = MainActivity.versionUpdateModel.getAndroid_version();
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本:" + curVersionName);
        sb.append("\n已是最新版,无需更新!");
        Dialog dialog = new AlertDialog.Builder(mContext).setTitle("版本更新").setMessage(sb.toString())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        UpdataVersion.this.finish();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false); //点击其他地方不消失
        dialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_updateversion);
        mContext = UpdataVersion.this;

        getCurrentVersion();          //获取当前版本

        newVerName = MainActivity.versionUpdateModel.getAndroid_version();

        // Integer.parseInt throws NumberFormatException if the server value is not a whole number.
        // Example: with installed code 5, a server value of "6" shows the update dialog, and "5"
        // or "4" shows the up-to-date dialog.
        int versionCode = Integer.parseInt(MainActivity.versionUpdateModel.getVersionCode());
        if (curVersionCode < versionCode) {
            doNewVersionUpdate();
        } else {
            notNewVersionShow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back so that key does not close this activity; every other key
        // gets the default handling.
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:      //屏蔽返回按钮
                ret = true;
                break;

            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    public void showError(String msg) {
        new AlertDialog.Builder(mContext).setTitle("软件更新提醒").setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        UpdataVersion.this.finish();
                    }
                }).create().show();
    }

    /**
     * return:
     * True:  Version has change
     * False: Version has no change
     */
    public Boolean upDate(Context context) {
        Boolean isDown = false;

        // Dialogs built after this use the given context, while getCurrentVersion still reads
        // through this activity. Unlike onCreate, nothing is shown when no update exists; the
        // method just returns false.
        mContext = context;
        getCurrentVersion();          //获取当前版本

        newVerName = MainActivity.versionUpdateModel.getAndroid_version();
        int versionCode = Integer.parseInt(MainActivity.versionUpdateModel.getVersionCode());
        if (curVersionCode < versionCode) {
            doNewVersionUpdate();
            isDown = true;
        }
        return isDown;
    }


    /**
     * A file that fails hasSameSignature is deleted and the error dialog shown. Otherwise an
     * ACTION_VIEW intent with the APK MIME type opens the system installer on it.
     */
    public void update() {
        Log.e(TAG, "begin install file");
        File apkFile = new File(Environment.getExternalStorageDirectory(), UPDATE_APKNAME);
        if (!hasSameSignature(apkFile)) {
            apkFile.delete();
            showError("软件下载过程中出现错误，请您稍候再试！");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * Accepts the archive only if its package name equals this app's and its signature set equals
     * the installed app's. Both arrays go into HashSets, so order and repeats are ignored:
     * installed {A,B} matches archive {B,A} but not {A}. An unreadable archive, a missing or empty
     * signature list, or a failed lookup all give false.
     */
    private boolean hasSameSignature(File apkFile) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}

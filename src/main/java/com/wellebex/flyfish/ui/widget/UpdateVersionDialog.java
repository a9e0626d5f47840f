/*
 * Shows an update prompt, downloads a newer APK into external storage, checks that the file is
 * signed like the installed app, and then hands it to the package installer. showDialog must run
 * first: it reads the installed version code and builds the prompt. Its confirm button compares
 * that code with MainActivity.versionUpdateModel, creates the progress dialog, and then either
 * starts a download or reuses a cached file. The download runs on a worker thread and posts its
 * result back through the Handler, which leads to finishDown and update, or to errorDown.
 */
package com.wellebex.flyfish.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.MainActivity;
import com.wellebex.flyfish.util.ToolsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateVersionDialog {

    private Activity activity;
    /**
     * Built once at construction from the remote version code, so MainActivity.versionUpdateModel
     * must already be set; a code of "12" gives wellebex_flyfish_12.apk. The cache check, the
     * download and the install all use this same name.
     */
    public String UPDATE_APKNAME = "wellebex_flyfish_" + MainActivity.versionUpdateModel.getVersionCode() + ".apk";
    /**
     * Has a trailing slash; downFile creates the directory if it is missing.
     */
    public String urls = Environment.getExternalStorageDirectory() + "/update/Cache/";
    /**
     * Stays null until the confirm button sees a newer version; downFile, errorDown and finishDown
     * cancel it, so they depend on that step.
     */
    private ProgressDialog pBar;
    private AlertDialog mAlertDialog;
    private String textStr;
    private String leftButton;
    private String rightButton;
    /**
     * Created without a Looper argument, so it binds to the constructing thread; construct this
     * class on the main thread so posted UI work runs there.
     */
    private Handler handler = new Handler();
    /**
     * Filled by getCurrentVersion when showDialog runs; it is 0 before that.
     */
    private int curVersionCode;
    private static final String TAG = "Updater";

    /**
     * Only stores its arguments; a null or empty button label later hides that button in
     * showDialog.
     */
    public UpdateVersionDialog(Activity activity, String textStr, String leftButton, String rightButton) {
        this.activity = activity;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.textStr = textStr;
    }

    private void getCurrentVersion(){
        PackageInfo info = ToolsUtils.getVersionInfo(activity);
        curVersionCode = info.versionCode;
    }

    /**
     * Shows the spinner, then sends a GET on a new thread. Only a 200 response writes the file;
     * any other status cancels the spinner and shows a toast on the main thread.
     */
    public void downFile(final String url){
        pBar.show();
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;

                try {
                    response = client.execute(get);
                    if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                        HttpEntity entity = response.getEntity();
                        long length = entity.getContentLength();
                        InputStream is = entity.getContent();
                        FileOutputStream fileOutputStream = null;
                        try {
                            if (is != null) {
                                // The parent directory is created before the stream opens, so a
                                // first download works on a fresh device.
                                File file = new File(urls, UPDATE_APKNAME);
                                if (!new File(urls).exists()){
                                    new File(urls).mkdirs();
                                }
                                fileOutputStream = new FileOutputStream(file);
                                byte[] b = new byte[1024];
                                int charb = -1;
                                int count = 0;
                                // Copies in 1024-byte chunks until read returns -1;
                                // FileOutputStream truncates any existing file of the same name.
                                while ((charb = is.read(b)) != -1) {
                                    fileOutputStream.write(b, 0, charb);
                                    count += charb;
                                }
                            }

                            fileOutputStream.flush();
                        } finally {
                            // The nested finally still closes the input stream if closing the
                            // output stream throws.
                            try {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            } finally {
                                if (is != null) {
                                    is.close();
                                }
                            }
                        }
                        Log.e(TAG,"finish download file");
                        // Reached only after the file is fully written and both streams are
                        // closed; finishDown moves the install onto the main thread.
                        finishDown();
                    }else{
                        // UI work must run on the main thread
                        handler.post(new Runnable() {
                            public void run() {
                                pBar.cancel();
                                Toast.makeText(activity, "更新请求失败，请稍候再试...", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    errorDown();
                } catch (IOException e) {
                    e.printStackTrace();
                    errorDown();
                } catch (Exception e){
                    e.printStackTrace();
                    errorDown();
                }
            }
        }.start();
    }

    public void errorDown() {
        handler.post(new Runnable() {
            public void run() {
                pBar.cancel();
                Toast.makeText(activity, "软件下载过程中出现错误，请您稍候再试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Also called straight from the click handler when the file is already cached; there the post
     * only defers update to the next turn of the main loop.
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
     * Returns null until showDialog has run.
     */
    public AlertDialog getDialog() {
        return mAlertDialog;
    }

    // consumes the back key so the dialogs cannot be dismissed with it
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes back-key events that are not auto-repeats, so neither dialog closes on
            // back. Every other key falls through to normal handling.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else
                return false;
        }
    };

    public void showDialog(){

        getCurrentVersion();

        // With outside touches and back both blocked, the two buttons are the only way to close
        // the prompt.
        mAlertDialog = new AlertDialog.Builder(activity).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.setOnKeyListener(keylistener);
        // show() must come before setContentView, because AlertDialog installs its own content
        // when first shown and that would replace the custom layout.
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.dialog_updata);
        TextView confirm = (TextView) window.findViewById(R.id.tv_confirm);
        // The empty-string check goes first and is null-safe, so a null or empty label hides the
        // button.
        if (!"".equals(leftButton) && leftButton != null) {
            confirm.setText(leftButton);
        } else {
            // gone confirm button
            confirm.setVisibility(View.GONE);
        }

        TextView updateText = (TextView) window.findViewById(R.id.tv_content);
        // make the update content text can scroll
        updateText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Turns the literal two-character sequence backslash-n into real line breaks, so
        // "Fix\nNew" sent as plain text shows as two lines.
        updateText.setText(textStr.replace("\\n","\n"));

        TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);
        if (!"".equals(rightButton) && rightButton != null) {
            cancel.setText(rightButton);
        } else {
            cancel.setVisibility(View.GONE);
        }

        // 为按钮绑定事件
        confirm.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The remote version code must be a decimal integer string for parseInt to
                // succeed.
                int newVersion = Integer.parseInt(MainActivity.versionUpdateModel.getVersionCode());

                // If the installed code is 11 and the remote one is 12, the download starts; if
                // both are 12, only the "already latest" toast appears.
                if (newVersion > curVersionCode) {
                    pBar = new ProgressDialog(activity);
                    pBar.setTitle("正在下载");
                    pBar.setMessage("请稍候...");
                    pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pBar.setCanceledOnTouchOutside(false);
                    // The dialog is marked cancelable, but the key listener still swallows back,
                    // so it closes only through pBar.cancel.
                    pBar.setCancelable(true);
                    pBar.setOnKeyListener(keylistener);
                    File file = new File(urls, UPDATE_APKNAME);
                    // A cached file is reused without downloading it again; whether it is valid is
                    // decided later in update.
                    if (!file.exists()) {
                        downFile(MainActivity.versionUpdateModel.getAppDownloadUrl());
                    } else {
                        finishDown();
                    }
                }else{
                    Toast.makeText(activity,"已是最新版本",Toast.LENGTH_SHORT).show();
                }

                // 关闭alert对话框架
                mAlertDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 关闭alert对话框架
                mAlertDialog.dismiss();
            }
        });

        // 设置窗口的大小
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // Overrides the MATCH_PARENT width set above with 85% of the screen width; a
        // 1080-pixel-wide display gives 918.
        WindowManager.LayoutParams params = mAlertDialog.getWindow()
                .getAttributes();
        WindowManager wm = (WindowManager) activity.getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth(); //屏幕显示宽度
        params.width = (int)(width * 0.85);//参数的宽度设置为屏幕的0.85倍
        mAlertDialog.getWindow().setAttributes(params);
    }

    /**
     * Runs on the main thread. A file that fails the signature check is deleted and a toast is
     * shown, so the next confirm downloads it again. Otherwise the file is opened through an
     * ACTION_VIEW intent with the APK MIME type.
     */
    public void update() {
        Log.e(TAG,"begin install file");
        Intent intent = new Intent("android.intent.action.VIEW");
        File file = new File(urls, UPDATE_APKNAME);
        if (!hasSameSignature(file)) {
            file.delete();
            Toast.makeText(activity, "软件下载过程中出现错误，请您稍候再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * Returns false if the archive cannot be read or has no signatures, if its package name
     * differs from this app's, or if the installed package cannot be found. Arrays.equals compares
     * the two signature arrays element by element, in order.
     */
    private boolean hasSameSignature(File file) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            return activity.getPackageName().equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

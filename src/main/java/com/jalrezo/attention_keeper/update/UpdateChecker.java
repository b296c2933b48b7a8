/*
 * Checks the server for a newer release, asks the user, then downloads and installs the APK.
 * checkUpdate's reply fills the url, file name, notes, version and force fields, and a higher
 * version opens the prompt, whose update button opens the progress dialog and starts a
 * DownloadTask thread. That thread writes the file to external storage and reports through the
 * handler, which moves the progress bar and, once reading ends, runs installApk. installApk passes
 * the file to the system installer only when its package name and signatures match this app's.
 */
package com.jalrezo.attention_keeper.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.jalrezo.attention_keeper.AppController;
import com.jalrezo.attention_keeper.R;
import com.jalrezo.attention_keeper.utl.AppUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
    private Dialog progressDialog;
    private ProgressBar progressBar;
    private String downloadDir;
    /**
     * These five fields are filled from checkUpdate's reply and read later by the dialogs and the
     * download thread.
     */
    String apkUrl;
    String fileName;
    String releaseNotes;
    String versionName;
    boolean forceUpdate;
    /**
     * Set by the cancel button; the download loop checks it after each chunk it writes.
     */
    private boolean cancelled = false;
    /**
     * Written by the download thread and read on the handler's thread when message 1 arrives.
     */
    private int progress;
    private Context context;
    /**
     * The no-argument constructor binds it to the looper of the thread that builds this object.
     * The download thread sends 1 for a progress update and 2 when reading has ended.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    progressBar.setProgress(progress);
                    break;
                }
                case 2: {
                    installApk();
                    break;
                }
            }
        }
    };

    public UpdateChecker(Context context) {
        this.context = context;
    }
    // region 对话框

    /**
     * 更新提示对话框
     */
    private void showUpdateDialog(String versionName, String tipInfo) {
        // The versionName parameter is whatever the caller passes; checkUpdate gives the whole
        // from-to text. With forceUpdate the dialog cannot be cancelled and has no later button,
        // so it only closes by starting the download.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.soft_update_title);
        tipInfo = "点点又有新版本了." + "\n" + "版本号：" + versionName + " \n" + tipInfo;
        builder.setMessage(tipInfo);
        builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        if (forceUpdate) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * 下载进度对话框
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(R.string.soft_updating);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        // Must be assigned before startDownload, since message 1 writes to it.
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        // The dialog is not cancelable, so this button is the only way to stop early.
        builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelled = true;
            }
        });
        progressDialog = builder.create();
        progressDialog.show();
        startDownload();
    }
    // endregion

    //Async download task

    /**
     * 开始下载apk
     */
    private void startDownload() {
        new DownloadTask().start();
    }

    /**
     * 自动下载任务
     */
    private class DownloadTask extends Thread {
        public void run() {
            try {
                // If storage is not mounted nothing is downloaded and the dialog is dismissed at
                // once.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdPath = Environment.getExternalStorageDirectory() + "/";
                    downloadDir = sdPath + "download";
                    URL url = new URL(apkUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream ins = conn.getInputStream();
                    // mkdir creates only the last level, the download folder under the storage
                    // root.
                    File fileDir = new File(downloadDir);
                    if (!fileDir.exists())
                        fileDir.mkdir();
                    File apkFile = new File(downloadDir, fileName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int currentSize = 0;
                    // Copies 64 bytes at a time. Progress is bytes read over Content-Length: 3200
                    // of 6400 gives (3200 / 6400) * 100 = 50. A read of -1 sends message 2 and
                    // stops before writing; a cancel stops the loop without installing.
                    byte[] bytes = new byte[64];
                    do {
                        int downloadCount = ins.read(bytes);
                        currentSize += Math.max(downloadCount, 0);
                        progress = (int) (((float) currentSize / length) * 100);
                        // 更新进度条
                        handler.sendEmptyMessage(1);
                        if (downloadCount <= 0) {
                            // 下载完成，开始安装
                            handler.sendEmptyMessage(2);
                            break;
                        }
                        fos.write(bytes, 0, downloadCount);
                    } while (!cancelled);
                    fos.close();
                    ins.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached after success, cancel or a caught exception, so the progress dialog closes
            // in each case.
            progressDialog.dismiss();
        }
    }

    private void installApk() {
        // fileName holds only the last path segment of the server's name, so the file stays inside
        // downloadDir.
        File apkfile = new File(downloadDir, fileName);
        if (!apkfile.exists()) {
            return;
        }
        // An archive failing the package and signature check is deleted instead of installed.
        if (!isSignedLikeThisApp(apkfile)) {
            apkfile.delete();
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The file URI with the package-archive MIME type hands the APK to the system installer.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);

    }

    /**
     * True only when the archive parses, has this app's package name and has a non-empty signature
     * array equal, element by element and in order, to the installed app's; a failed lookup
     * returns false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && archive.signatures != null
                    && archive.signatures.length > 0
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void checkUpdate() {
        JsonObjectRequest versionRequest =
                new JsonObjectRequest("https://updates.example:8080/release/version.json",
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.i("TAG",response.toString());
                                // Versions compare as doubles: a local name "1.2" against a server
                                // value 1.3 shows the prompt, while an equal or lower value does
                                // nothing.
                                double currentVersion = Double.parseDouble(AppUtil.getVersionName(context));
                                try {
                                    // Keys are read in order, so a missing or mistyped key stops
                                    // at a JSONException, keeping fields already set and showing
                                    // no dialog.
                                    double serverVersion = response.getDouble("version_name");
                                    apkUrl=response.getString("url");
                                    fileName=new File(response.getString("name")).getName();
                                    releaseNotes=response.getString("notes");
                                    forceUpdate=response.getBoolean("force_update");
                                    versionName=response.getString("version_name");
                                    if (serverVersion > currentVersion) {
                                        showUpdateDialog("从版本" + currentVersion + "升级到版本" + versionName, releaseNotes);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Request failures are only logged; no prompt appears.
                        Log.i("TAG",volleyError.toString());
                    }
                });
        AppController.getInstance().addToRequestQueue(versionRequest);
    }
}

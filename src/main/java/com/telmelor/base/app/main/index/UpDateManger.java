/*
 * Checks a server for a newer app version and, when there is one, takes the user through download
 * and install. checkForUpdate asks IndexNetwork for the version reply. A server version above the
 * installed versionCode opens a dialog that cannot be cancelled: its positive button requests
 * storage permission, then opens a progress popup and starts the download, and its negative button
 * finishes the activity. The file is saved to a fixed path in external storage and goes to the
 * system installer only when its package name and signer set match the installed app. The context
 * must be an Activity, because it is cast to one for permissions and finishing.
 */
package com.telmelor.base.app.main.index;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.telmelor.base.app.main.index.bean.VersionInfo;
import com.telmelor.base.app.main.patent.patentdetials.DownPopWindow;
import com.telmelor.base.lib.base.util.PermissionUtil;
import com.telmelor.base.lib.base.util.PreferenceUtil;
import com.telmelor.base.lib.base.widget.CustomDialog;
import com.telmelor.base.lib.base.widget.NumberProgressBar;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import rx.Subscriber;

public class UpDateManger {
    private Context context;
    private String downloadUrl = "http://app.example/appcustom/resources/app.apk";
    public SharedPreferences preferences = null;
    public SharedPreferences.Editor preferencesEditor = null;
    /**
     * Handle of the running download; startDownload sets it and the popup's cancel button cancels
     * it.
     */
    private Callback.Cancelable downloadTask;
    private int downloadStatus;

    private NumberProgressBar progressBar;
    private BasePopupView popupView;

    public UpDateManger(Context context) {

        this.context = context;
        this.preferences = PreferenceUtil.getPreferences(this.context);
        this.preferencesEditor = preferences.edit();
    }

    /**
     * Returns the installed versionCode of a fixed package name, or -1 when the context or its
     * PackageManager is null or that package is not found; -1 is below any positive server
     * version.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        if (context == null) {
            return versionCode;
        }
        try {
            if (context.getPackageManager() != null)
                versionCode = context.getPackageManager().getPackageInfo("com.telmelor.base", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TAG", e.getMessage());
        }
        return versionCode;
    }

    public void checkForUpdate() {
        requestUpdateInfo();
    }

    /**
     * Never returns null: a null reply or bad JSON gives an unfilled VersionInfo, and missing keys
     * give optInt's 0 and optString's empty string, so a reply without a version number yields 0.
     */
    public VersionInfo parseUpdateInfo(String result) {
        VersionInfo versionInfo = new VersionInfo();
        if (result != null) {
            try {
                JSONObject jsonResult = new JSONObject(result);
                versionInfo.setVersion(jsonResult.optInt("verison"));
                versionInfo.setUpdateContent(jsonResult.optString("updateContent"));
                versionInfo.setStoreSlogan(jsonResult.optString("storeSlogan"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return versionInfo;
    }

    private void requestUpdateInfo() {
        IndexNetwork.getInstance().getVersion(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                showUpdateDialog((String) o);
            }

            public void showUpdateDialog(String result) {
                final VersionInfo versionInfo = parseUpdateInfo(result);
                int versionCode = getVersionCode(context);
                // The dialog appears only when the server version is strictly higher: installed 5
                // against server 6 shows it, while 6 against 6 does nothing.
                if (versionCode < versionInfo.getVersion()) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    String updateContent = "";
                    // The pattern matches a backslash followed by the letter n as written in the
                    // server text, not a real line break. Each piece then gets a real newline, so
                    // a\nb with a literal backslash becomes a, newline, b, newline.
                    String[] content = versionInfo.getUpdateContent().split("\\\\n");
                    for (int i = 0; i < content.length; i++) {
                        updateContent += content[i] + "\n";
                    }
                    builder.setMessage(updateContent);
                    builder.setTitle("发现新版本");
                    //设置正面按钮
                    builder.setPositiveButton("马上升级",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialogInterface, int i) {
                                    // Storage access is requested before any download because the
                                    // file is written to external storage; the update dialog is
                                    // dismissed only after the grant path has opened the download
                                    // popup.
                                    PermissionUtil.requestPermissions((Activity) context, 2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionUtil.Callback() {
                                        @Override
                                        public void onGranted() {
                                            showDownloadPopup();
                                            dialogInterface.dismiss();
                                        }

                                        @Override
                                        public void onDenied() {
                                            PermissionUtil.handlePermissionDenied(context);
                                        }
                                    });
                                }
                            });
                    //设置反面按钮
                    builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ((Activity) context).finish();
                        }
                    });

                    CustomDialog dialog = builder.create();
                    // Neither outside touches nor the back key close the dialog, so the user must
                    // choose upgrade or exit.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();

                }
            }
        });
    }

    protected void showDownloadPopup() {
        final DownPopWindow popWindow = new DownPopWindow(context);
        // The popup ignores back presses and outside touches; only its cancel button or the
        // download callbacks dismiss it.
        popupView = new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated() {
                        // progressBar and the cancel button come from the popup's own views once
                        // XPopup reports it created; cancel dismisses the popup, stops
                        // downloadTask and finishes the activity.
                        progressBar = popWindow.getProgressBar();
                        popWindow.getCancleBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupView.dismiss();
                                downloadTask.cancel();
                                ((Activity) context).finish();
                            }
                        });
                    }
                })
                .asCustom(popWindow)
                .show();
        // startDownload runs right after show on the same call, so downloadTask is assigned before
        // the cancel button can be tapped.
        startDownload();
    }

    private void startDownload() {

        // A file left at the same path by an earlier download is deleted first, so the new
        // download starts from an empty file.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP.apk";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        RequestParams params = new RequestParams(downloadUrl);
        params.setSaveFilePath(path);
        downloadTask = x.http().get(params,
                new Callback.ProgressCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        popupView.dismiss();
                        installApk(file);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        popupView.dismiss();
                        ToastUtils.show("下载失败");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        popupView.dismiss();
                    }

                    @Override
                    public void onFinished() {
                        popupView.dismiss();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // Progress in whole percent: 512 of 2048 bytes gives 0.25 * 100 = 25. The
                        // float cast keeps integer division from truncating the ratio to 0 before
                        // the multiply.
                        progressBar.setProgress((int) ((float) current / total * 100));
                    }

                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onStarted() {

                    }
                });


    }

    /**
     * True only when the archive declares this app's package name and its signers equal the
     * installed app's. They are compared as sets, so order does not matter. An unreadable archive,
     * missing signatures or a failed lookup give false.
     */
    private boolean matchesInstalledSignature(File file) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) return false;
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TAG", e.getMessage());
            return false;
        }
    }

    /**
     * A missing file does nothing, and a file that fails the signature match is deleted instead of
     * installed.
     */
    private void installApk(File file) {
        if (!file.exists()) return;
        if (!matchesInstalledSignature(file)) {
            file.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.telmelor.base.fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        }
        // isfirst is cleared and committed before the installer opens, so WelcomeActivity shows
        // its guide pages again on the next launch.
        preferencesEditor.putBoolean("isfirst",false);
        preferencesEditor.commit();
        context.startActivity(intent);
    }
}

/*
 * Tests the update flow. offerUpdate adds a version entry to the shared backend's data before
 * MainActivity starts, so the version check finds it and shows a CustomDialog. Each test then
 * clicks a dialog button and checks the download popup, the saved file, the activities started and
 * whether MainActivity finishes. removeVersion takes the entry out after every test, because the
 * one backend serves the whole JVM.
 */
package com.telmelor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.telmelor.base.app.main.index.MainActivity;
import com.telmelor.base.lib.base.util.PreferenceUtil;
import com.telmelor.base.lib.base.widget.CustomDialog;
import com.telmelor.base.lib.base.widget.NumberProgressBar;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Issue 6: the update check, the download with its progress, and what installApk does with the file. */
public class UpdateTest extends AppTestCase {
    /**
     * The path that both the download writes to and installApk reads from; the signature tests
     * check whether it is kept.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(), "APP.apk");
    private Map<String, Object> newVersion;

    @SuppressWarnings("unchecked")
    private MainActivity offerUpdate(boolean granted) throws Exception {
        newVersion = new LinkedHashMap<>();
        newVersion.put("verison", 2L);
        // The double backslash puts the two characters backslash and n into the data. The dialog
        // text checked below has real line breaks plus a trailing one, so the app turns each into
        // a newline and adds one at the end.
        newVersion.put("updateContent", "新增项目库\\n修复已知问题");
        ((List<Object>) backend.data.get("versions")).add(newVersion);
        // Without the grant, clicking upgrade asks for permission instead of downloading, which is
        // what deniedStoragePermissionTellsTheUser relies on.
        if (granted) {
            shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        MainActivity main = start(MainActivity.class);
        // The version check reply comes in on another thread, so the dialog is polled for.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals("新增项目库\n修复已知问题\n", ((TextView) latestDialog().findViewById(R.id.dialog_message)).getText().toString());
        return main;
    }

    @After
    public void removeVersion() {
        ((List<?>) backend.data.get("versions")).remove(newVersion);
    }

    /**
     * After the click the latest dialog is the progress popup, not the update dialog.
     */
    private NumberProgressBar upgrade() {
        assertTrue(click(latestDialog(), "马上升级"));
        View popup = latestDialog();
        return popup.findViewById(R.id.down_progress);
    }

    @Test
    public void downloadFollowsProgressAndDeletesAFileOfAnotherSignature() throws Exception {
        offerUpdate(true);
        NumberProgressBar progress = upgrade();
        ShadowDialog popup = shadowOf(ShadowDialog.getLatestDialog());
        // The progress popup must not close on back or on a touch outside.
        assertFalse(popup.isCancelable() || popup.isCancelableOnTouchOutside());
        waitFor(() -> progress.getProgress() == 100 && !ShadowDialog.getLatestDialog().isShowing());
        settle();
        // No archive signature was set up, so the downloaded file does not match the app's
        // signature; it is deleted and no install view is started.
        assertFalse(apk.exists());
        assertFalse(started().contains(Intent.ACTION_VIEW));
    }

    @Test
    public void aFileOfTheAppsSignatureIsInstalled() throws Exception {
        // Set to true first so the test can see that the install path clears it.
        PreferenceUtil.getPreferences(app).edit().putBoolean("isfirst", true).commit();
        Signature[] signatures = {new Signature("0123456789abcdef")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signatures;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // The archive and the installed package get the same signature, so the file counts as this
        // app's.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
        offerUpdate(true);
        upgrade();
        // started() drains the list of started activities on each call, so the poll keeps checking
        // new starts until the view intent appears.
        waitFor(() -> started().contains(Intent.ACTION_VIEW));
        assertTrue(apk.exists());
        assertFalse(PreferenceUtil.getPreferences(app).getBoolean("isfirst", true));
    }

    @Test
    public void noDialogForTheInstalledVersion() throws Exception {
        start(MainActivity.class);
        settle();
        // Without an added entry the backend offers nothing newer, so no update dialog appears.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
    }

    @Test
    public void exitClosesTheMainScreen() throws Exception {
        MainActivity main = offerUpdate(true);
        assertTrue(click(latestDialog(), "退出"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void deniedStoragePermissionTellsTheUser() throws Exception {
        MainActivity main = offerUpdate(false);
        assertTrue(click(latestDialog(), "马上升级"));
        // Delivers a denial for both storage permissions directly, as if the system had answered
        // the request that the click made.
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(toast().contains("权限"));
        // The update dialog is still the latest one, so the user can try again.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
    }

    @Test
    public void cancelStopsTheDownloadAndCloses() throws Exception {
        MainActivity main = offerUpdate(true);
        upgrade();
        assertTrue(click(latestDialog(), "取消"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(main.isFinishing());
        // Gives a download that was cancelled late the chance to finish; it must still not start
        // an install.
        settle();
        assertFalse(started().contains(Intent.ACTION_VIEW));
    }
}

/*
 * Covers MainActivity's location flow. With the coarse-location permission granted and the
 * geocoder shadow primed, a simulated network location leads to a login-log upload that the
 * backend records. The id from its reply ends up in MainActivity's private resultText field. The
 * other tests post the upload event straight onto the EventBus against a failing URL, and feed in
 * a denied permission result, which toasts and uploads nothing.
 */
package com.telmelor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.telmelor.base.app.main.index.MainActivity;
import com.telmelor.base.app.main.location.LocationHelper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.simple.eventbus.EventBus;

/** Issue 7: the location permission, the location and the login-info upload. */
public class LocationTest extends AppTestCase {
    /** The log id that MainActivity.onUploadSuccess keeps. */
    private static Object resultText(MainActivity main) {
        try {
            // The field is private, so it is read by reflection; a missing field surfaces as an
            // AssertionError.
            Field field = MainActivity.class.getDeclaredField("resultText");
            field.setAccessible(true);
            return field.get(main);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void grantedLocationIsUploadedWithTheLoginInfo() throws Exception {
        signIn("alice", "alice123");
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("珠海市");
        address.setAddressLine(0, "广东省珠海市香洲区");
        Field geocoder = LocationHelper.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        // The helper's geocoder is private; its shadow is given one address, which a reverse
        // lookup then returns.
        shadowOf((Geocoder) geocoder.get(LocationHelper.getInstance(app))).setFromLocation(Collections.singletonList(address));
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The provider and the permission are set before MainActivity starts, so both are in place
        // when it starts.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = start(MainActivity.class);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(22.27);
        location.setLongitude(113.58);
        // Delivers the fix to the listeners registered on the network provider.
        shadowOf(locationManager).simulateLocation(location);
        // Matched by username, because the shared backend keeps logs from other tests.
        waitFor(() -> backend.loginLogs.stream().anyMatch(log -> "alice".equals(log.get("username"))));
        Map<String, String> log = backend.loginLogs.stream().filter(l -> "alice".equals(l.get("username"))).findFirst().get();
        assertEquals("广东省", log.get("province"));
        assertEquals("珠海市", log.get("city"));
        assertEquals("广东省珠海市香洲区", log.get("loginlocale"));
        // The IP is only checked to be non-empty.
        assertFalse(log.get("ip").isEmpty());
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, log.get("device"));
        // resultText is set after the backend stores the log, so it needs its own wait.
        waitFor(() -> log.get("id").equals(resultText(main)));
    }

    @Test
    public void failedUploadReachesOnUploadError() throws Exception {
        MainActivity main = start(MainActivity.class);
        useBaseUrl("http://127.0.0.1:1/appcustom/");
        try {
            // Posts the six values straight onto the EventBus under the locationSuccess tag,
            // instead of waiting for a location.
            EventBus.getDefault().post(new String[]{"alice", "广东省", "珠海市", "香洲区", "10.0.0.2", "phone"}, "locationSuccess");
            // The failure is seen only as a log line under the tag telmelor that names
            // ConnectException.
            waitFor(() -> ShadowLog.getLogsForTag("telmelor").stream().anyMatch(item -> item.msg.contains("ConnectException")));
            assertNull(resultText(main));
        } finally {
            useBaseUrl(null);
        }
    }

    @Test
    public void deniedLocationTellsTheUser() throws Exception {
        MainActivity main = start(MainActivity.class);
        int logs = backend.loginLogs.size();
        // Calls the result callback directly with a denied grant for the coarse-location
        // permission.
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(toast().contains("权限"));
        // settle idles the looper for about a second (40 rounds of 25 ms), so a stray upload would
        // have time to reach the backend.
        settle();
        assertEquals(logs, backend.loginLogs.size());
    }
}

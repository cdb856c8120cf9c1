/*
 * Gets one network location fix, reverse-geocodes it and posts the result on the default event bus
 * under the tag locationSuccess. startLocation uses the last known network fix when there is one,
 * and otherwise asks for a single update delivered on the main looper. Both paths end in
 * onLocationChanged. That method moves the blocking geocoder lookup onto a new thread, then posts
 * six strings: the stored user name, province, city, first address line, a local IPv4 address and
 * the device model. The one instance is created lazily and keeps only the application context.
 */
package com.telmelor.base.app.main.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.telmelor.base.lib.base.util.LogUtil;
import com.telmelor.base.lib.base.util.PreferenceUtil;

import org.simple.eventbus.EventBus;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 定位：从系统的 LocationManager 取得位置，用 Geocoder 解析出省、市和地址，连同用户名、本机 IP 和
 * 机型以 "locationSuccess" 发到 EventBus，由 IndexPresenter 上传登录信息
 */
public class LocationHelper implements LocationListener {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LocationHelper instance;
    private final Context context;
    private final Geocoder geocoder;

    private LocationHelper(Context context) {
        // Keeping the application context, not the caller's, means the singleton holds no activity
        // alive.
        this.context = context.getApplicationContext();
        // Locale.CHINA asks the geocoder for address parts in that locale.
        geocoder = new Geocoder(this.context, Locale.CHINA);
    }

    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                onLocationChanged(last);
            } else {
                // The listener receives at most one update, on the main thread, and it arrives in
                // onLocationChanged.
                manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // SecurityException comes from missing location permission, and
            // IllegalArgumentException from a missing network provider. In both cases nothing is
            // posted.
            LogUtil.error("location: " + e);
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Each call starts its own thread, so two quick fixes can post two events.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Only the first match is requested and used.
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses == null || addresses.isEmpty()) {
                        LogUtil.error("location: no address");
                        return;
                    }
                    Address address = addresses.get(0);
                    // Subscribers read the array by position, so its order must not change.
                    // Province, city or address line can be null when the geocoder lacks them.
                    EventBus.getDefault().post(new String[]{PreferenceUtil.getUserId(context), address.getAdminArea(), address.getLocality(),
                            address.getAddressLine(0), getIpAddress(), Build.MANUFACTURER + " " + Build.MODEL}, "locationSuccess");
                } catch (Exception e) {
                    LogUtil.error("geocoder: " + e);
                }
            }
        }.start();
    }

    private static String getIpAddress() throws Exception {
        // Returns the first non-loopback IPv4 address in the order the interfaces are listed.
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        }
        // Used when no such address exists, for example with every network down.
        return "127.0.0.1";
    }

    /**
     * The three empty callbacks are required by LocationListener; only onLocationChanged does
     * work.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

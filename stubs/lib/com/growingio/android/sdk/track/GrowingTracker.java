// Stand-in for the analytics SDK's tracker (the served tracker-core lacks this class): it keeps the
// configuration it was started with and logs each call and event (log tag "GrowingIO") instead of
// uploading them; calls made before a start are logged as ignored.
package com.growingio.android.sdk.track;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class GrowingTracker {
    static final String TAG = "GrowingIO";
    private static volatile GrowingTracker started;
    private static final GrowingTracker NOT_STARTED = new GrowingTracker(null, null);

    private final TrackConfiguration configuration;
    private final String deviceId;

    private GrowingTracker(TrackConfiguration configuration, String deviceId) {
        this.configuration = configuration;
        this.deviceId = deviceId;
    }

    public static void startWithConfiguration(Context context, TrackConfiguration configuration) {
        if (context == null || configuration == null) {
            Log.e(TAG, "start refused: no context or configuration");
            return;
        }
        // One id per install: kept in the app's own preferences.
        SharedPreferences prefs = context.getSharedPreferences("growingio_tracker", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        started = new GrowingTracker(configuration, id);
        Log.i(TAG, "started " + configuration);
    }

    public static GrowingTracker get() {
        GrowingTracker tracker = started;
        return tracker != null ? tracker : NOT_STARTED;
    }

    static boolean isStarted() {
        return started != null;
    }

    private void log(String call) {
        if (configuration == null) {
            Log.w(TAG, "ignored before start: " + call);
        } else if (configuration.isDataCollectionEnabled() || call.startsWith("setDataCollectionEnabled")) {
            Log.i(TAG, call);
        } else {
            Log.i(TAG, "not collected: " + call);
        }
    }

    /**
     * Turning collection off only makes later tracker calls log as "not collected". Events posted
     * through TrackMainThread are still logged, because that path checks only whether the tracker
     * started. The real SDK, by contrast, stops collecting.
     */
    public void setDataCollectionEnabled(boolean enabled) {
        log("setDataCollectionEnabled " + enabled);
        if (configuration != null) configuration.setDataCollectionEnabled(enabled);
    }

    public void setLoginUserId(String userId) {
        log("setLoginUserId " + userId);
    }

    public void setLoginUserId(String userId, String userKey) {
        log("setLoginUserId " + userId + " key=" + userKey);
    }

    public void cleanLoginUserId() {
        log("cleanLoginUserId");
    }

    public void setLocation(double latitude, double longitude) {
        log("setLocation " + latitude + "," + longitude);
    }

    public void trackCustomEvent(String eventName) {
        log("trackCustomEvent " + eventName);
    }

    public void trackCustomEvent(String eventName, Map<String, String> attributes) {
        log("trackCustomEvent " + eventName + " " + attributes);
    }

    public void setLoginUserAttributes(Map<String, String> attributes) {
        log("setLoginUserAttributes " + attributes);
    }

    public String getDeviceId() {
        log("getDeviceId");
        return deviceId;
    }
}

// Stand-in for the payment-security SDK (not served by any registry; the real one fingerprints the device
// natively and reports to its gateway): it keeps its configuration and the arguments of each init, logs them
// (log tag "APSecuritySdk") and contacts nothing. The device token of an app name that was initialised is the
// SHA-256 of the package, the app name and the device's ids, so it stays the same within one install.
package com.alipay.alipaysecuritysdk.face;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.alipay.alipaysecuritysdk.common.config.Configuration;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class APSecuritySdk {
    static final String TAG = "APSecuritySdk";
    private static final APSecuritySdk INSTANCE = new APSecuritySdk();

    private Configuration configuration;
    private Context context;
    private final Map<String, String> bizTokens = new HashMap<>();

    public static APSecuritySdk getInstance() {
        return INSTANCE;
    }

    public synchronized APSecuritySdk configuration(Configuration configuration) {
        this.configuration = configuration;
        return this;
    }

    public synchronized void init(Context context, String appName, String bizToken) {
        this.context = context.getApplicationContext();
        bizTokens.put(appName, bizToken);
        Log.i(TAG, "init appName=" + appName + " bizToken=" + bizToken + " " + configuration);
    }

    /** The device token of appName, or null before appName was initialised. */
    synchronized String token(String appName) {
        if (!bizTokens.containsKey(appName)) {
            Log.w(TAG, "token refused: " + appName + " not initialised");
            return null;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = context.getPackageName() + "|" + appName + "|" + androidId + "|" + Build.FINGERPRINT;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(device.getBytes("UTF-8"));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

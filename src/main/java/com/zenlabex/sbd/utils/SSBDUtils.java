/*
 * Static helpers that give the milliseconds elapsed since a given Date and a display name for the
 * device built from its Build fields.
 */
package com.zenlabex.sbd.utils;

import android.os.Build;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SSBDUtils {

    /**
     * Returns the current time minus beginTime in milliseconds. toMillis on milliseconds changes
     * nothing, and the int cast wraps once the gap passes about 24.8 days.
     */
    public static int getTimeUsed(Date beginTime){
        Calendar now = Calendar.getInstance();
        long diffInMs = now.getTime().getTime() - beginTime.getTime();
        long timeUsedMs = TimeUnit.MILLISECONDS.toMillis(diffInMs);
        Log.d("diffInSec", String.valueOf(timeUsedMs));
        return (int) timeUsedMs;
    }

    /**
     * Leaves out the manufacturer when the model already starts with it, ignoring case. "abc" with
     * "ABC x1" gives "ABC x1", and "abc" with "X1" gives "Abc X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character; null or empty input gives an empty string.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}

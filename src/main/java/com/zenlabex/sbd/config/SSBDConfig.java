/*
 * Stores the display settings (main colour, background colour, regular and bold font) in a private
 * SharedPreferences file through static accessors. init must run before any getter or setter,
 * because they all use the static sharedPreferences field, which stays null until then.
 */
package com.zenlabex.sbd.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SSBDConfig {
    private static final String PREFS_NAME = "SSBDConfigPrefs";
    private static SharedPreferences sharedPreferences;

    public static void init(Context context) {
        // Only the first call opens the file; later calls keep the first instance, even if they
        // pass another Context.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public static int getMainColor() {
        // -1 is returned when no colour has been stored; the font getters return an empty string
        // in the same case.
        return sharedPreferences.getInt("mainColor", -1);
    }

    public static void setMainColor(int mainColor) {
        // apply updates the in-memory value at once and writes it to disk in the background, so a
        // getter called right afterwards already sees the new value.
        sharedPreferences.edit().putInt("mainColor", mainColor).apply();
    }

    public static int getBackgroundColor() {
        return sharedPreferences.getInt("backgroundColor", -1);
    }

    public static void setBackgroundColor(int backgroundColor) {
        sharedPreferences.edit().putInt("backgroundColor", backgroundColor).apply();
    }

    public static String getFont() {
        return sharedPreferences.getString("font", "");
    }

    public static void setFont(String font) {
        sharedPreferences.edit().putString("font", font).apply();
    }

    public static String getFontBold() {
        return sharedPreferences.getString("fontBold", "");
    }

    public static void setFontBold(String font) {
        sharedPreferences.edit().putString("fontBold", font).apply();
    }
}

/*
 * Stores the app's settings as typed values in one private SharedPreferences file, under the key
 * constants below. Each static method fetches the preferences from the given Context and makes one
 * get or one put. The write overloads choose the stored type from the Java type of the value, so a
 * key must be read back with the read method of that same type.
 */
package com.mireVo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored settings, kept in the app's SharedPreferences under the keys below.
 */
public class DiskStorage {
    /**
     * These keys are shared by every caller. A key read with another type than it was written with
     * makes the SharedPreferences getter throw ClassCastException rather than return the default.
     */
    public static final String FIRST_LAUNCH = "FIRST_LAUNCH";
    public static final String HELP = "HELP";
    public static final String PRIVACY_POLITIC = "PRIVACY_POLITIC";
    public static final String NOTIFICATION_SOUND = "NOTIFICATION_SOUND";
    public static final String IS_SOUNDS_ON = "IS_SOUNDS_ON";
    public static final String IS_MUSIC_ON = "IS_MUSIC_ON";
    public static final String SOUNDS_VOLUME = "SOUNDS_VOLUME";
    public static final String MUSIC_VOLUME = "MUSIC_VOLUME";
    public static final String TEN_WINS_PER_DAY = "TEN_WINS_PER_DAY";
    public static final String LAST_WIN_DATE = "LAST_WIN_DATE";
    public static final String MOVING_BOARD = "MOVING_BOARD";
    public static final String RATE_APP_ASK = "RATE_APP_ASK";
    public static final String ALPHA_LEFTPANEL = "ALPHA_LEFTPANEL";
    public static final String LANGUAGE = "LANGUAGE";
    public static final String GAME_HISTORY = "GAME_HISTORY";

    private static SharedPreferences preferences(Context context) {
        // Every call asks for the same file name, so all keys live together in one file, and
        // MODE_PRIVATE keeps that file to this app.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * The default is returned only when the key was never written; a key stored with another type
     * throws instead.
     */
    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static int readInteger(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static String read(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void write(Context context, String key, boolean value) {
        // apply updates the in-memory values at once, so a read right after sees the new value.
        // The disk write happens in the background and reports no failure.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void write(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void write(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}

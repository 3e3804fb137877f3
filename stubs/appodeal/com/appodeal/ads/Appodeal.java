// Stand-in for the Appodeal ad SDK, which is not rebuilt here: it shows no ad and only logs
// each call under the tag "Appodeal".
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Appodeal {
    private static final String TAG = "Appodeal";

    public static void disableNetwork(Context context, String network) {
        Log.d(TAG, "disableNetwork " + network);
    }

    public static void disableLocationPermissionCheck() {
        Log.d(TAG, "disableLocationPermissionCheck");
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
        Log.d(TAG, "initialize " + adTypes);
    }

    public static void setAutoCache(int adTypes, boolean autoCache) {
        Log.d(TAG, "setAutoCache " + adTypes + " " + autoCache);
    }

    /**
     * The callbacks passed here are not kept, unlike the real SDK, which stores them and calls
     * them as ads load, show or fail.
     */
    public static void setBannerCallbacks(BannerCallbacks callbacks) {
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
    }

    public static void setNonSkippableVideoCallbacks(NonSkippableVideoCallbacks callbacks) {
    }

    public static boolean show(Activity activity, int adTypes) {
        Log.d(TAG, "show " + adTypes);
        return false;
    }

    public static void hide(Activity activity, int adTypes) {
        Log.d(TAG, "hide " + adTypes);
    }
}

package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in tracker (see GoogleAnalytics): each hit is logged under the tag "GoogleAnalytics". */
public class Tracker {

    public static final String TAG = "GoogleAnalytics";

    private final Map<String, String> mParams = new TreeMap<String, String>();

    Tracker(String trackingId) {
        mParams.put("&tid", trackingId);
    }

    /** Nothing is collected by the stand-in. */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    /** Nothing is collected by the stand-in. */
    public void enableExceptionReporting(boolean enabled) {
    }

    /** Sent with every later hit. */
    public void setScreenName(String screenName) {
        mParams.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<String, String>(mParams);
        hit.putAll(params);
        Log.i(TAG, hit.toString());
    }
}

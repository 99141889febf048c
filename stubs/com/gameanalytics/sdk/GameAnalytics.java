// Stand-in for GameAnalytics, an analytics service: logs each impression that it would send.
package com.gameanalytics.sdk;

import android.util.Log;

import org.json.JSONObject;

public class GameAnalytics {
    public static void addImpressionMaxEvent(String sdkVersion, JSONObject impressionData) {
        // Only logs, unlike GameAnalytics, which sends it.
        Log.d("GameAnalytics", "impression max " + sdkVersion + " " + impressionData);
    }
}

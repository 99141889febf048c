// Stand-in for AppLovin MAX, an ad service: what the interstitial and rewarded stand-ins share.
// A load fills on the main looper's next turn; it serves no real ad.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

import java.util.HashMap;
import java.util.Map;

abstract class FullscreenAd<L extends MaxAdListener> implements MaxAd {
    private static final String TAG = "AppLovinSdk";
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    private int loads;
    L listener;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        Log.d(TAG, "loadAd " + adUnitId + " " + localExtraParameters);
        handler.post(() -> {
            if (listener == null) return;
            ready = true;
            loads++;
            listener.onAdLoaded(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Display, revenue, reward and hide all run inside this one call, whereas in MAX the hide
     * comes only when the user closes the ad.
     */
    public void showAd() {
        if (!ready) return;
        ready = false;
        listener.onAdDisplayed(this);
        if (revenueListener != null) revenueListener.onAdRevenuePaid(this);
        onShown();
        listener.onAdHidden(this);
    }

    /** Runs between the display and the hide of a shown ad. */
    void onShown() {
    }

    public void destroy() {
        ready = false;
        listener = null;
        revenueListener = null;
    }

    @Override
    public String getNetworkName() {
        return "stand-in";
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public String getPlacement() {
        return null;
    }

    @Override
    public String getCreativeId() {
        return adUnitId + "-" + loads;
    }

    @Override
    public double getRevenue() {
        // A fixed revenue for every ad, where MAX reports each ad's own estimate.
        return 0.001;
    }
}

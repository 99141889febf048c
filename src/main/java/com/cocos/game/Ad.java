package com.cocos.game;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.cocos.game.applovin.InterstitialAd;
import com.cocos.game.applovin.RewardedAd;

/**
 * Creates the game's one interstitial and one rewarded ad, and receives the revenue of each shown
 * ad.
 */
public class Ad implements MaxAdRevenueListener {
    // Placeholder ids: put the game's own MAX ad units and Amazon slots here.
    public static final String INTERSTITIAL_AD_UNIT_ID = "interstitial-ad-unit-id";
    public static final String REWARDED_AD_UNIT_ID = "rewarded-ad-unit-id";
    public static final String AMAZON_INTERSTITIAL_SLOT_ID = "amazon-interstitial-slot-id";
    public static final String AMAZON_REWARDED_SLOT_ID = "amazon-rewarded-slot-id";

    /**
     * Both ads share this object as revenue listener, so interstitial and rewarded revenue arrive
     * at the same method; tell them apart by the ad's unit id or format.
     */
    public Ad(AppActivity activity)
    {
        new InterstitialAd(activity, this, INTERSTITIAL_AD_UNIT_ID, AMAZON_INTERSTITIAL_SLOT_ID);
        new RewardedAd(activity, this, REWARDED_AD_UNIT_ID, AMAZON_REWARDED_SLOT_ID);
    }

    @Override
    public void onAdRevenuePaid(final MaxAd maxAd)
    {
        // The ad's getters are called unchecked, so maxAd must not be null.
        Log.d("Ad", "revenue paid: " + maxAd.getAdUnitId() + " " + maxAd.getNetworkName() + " " + maxAd.getRevenue());
    }
}

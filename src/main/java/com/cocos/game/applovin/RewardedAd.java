/*
 * Wraps one AppLovin MAX rewarded ad unit for the Cocos game, with the same flow as the
 * interstitial wrapper: script listeners for Ready, Play and Reload, a one-time Amazon bid, and
 * MAX callbacks that report to script and reload. It differs in getting the ad through
 * MaxRewardedAd.getInstance, in sending separate DisplayFailed and UserRewarded events, and in
 * sizing the Amazon request as a 320 by 480 video slot. Script learns the outcome of a Play
 * request from a later Play event: true after the ad is hidden, false after it fails to display.
 */
package com.cocos.game.applovin;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cocos.game.Ad;
import com.cocos.game.AppActivity;
import com.cocos.game.ScriptBridge;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridgeWrapper;
import com.gameanalytics.sdk.GameAnalytics;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardedAd implements MaxRewardedAdListener {
    private MaxRewardedAd rewardedAd;
    /**
     * Counts consecutive load failures for the backoff delay; onAdLoaded resets it to zero.
     */
    private int retryAttempt;
    private String m_id;
    private Ad m_ad;
    private AppActivity m_activity;
    /**
     * Static and separate from the interstitial flag, so each ad format makes at most one Amazon
     * bid request per process, from whichever instance reaches loadAmazonAd first.
     */
    private static boolean isFirstLoad=true;
    private ScriptBridge scriptBridge = ScriptBridge.getInstance();
    private JsbBridgeWrapper jsbBridgeWrapper = JsbBridgeWrapper.getInstance();
    public RewardedAd(AppActivity _activity,Ad ad, String _id, String amazonAdUnitId)
    {
        // Replies at once on the same event name with {"data":true} or {"data":false}, depending
        // on readiness.
        scriptBridge.listen("Ad.Rewarded.Ready", map -> {
            String adInfo = "{\"data\":" + String.valueOf(isReady()) + "}";
            jsbBridgeWrapper.dispatchEventToScript("Ad.Rewarded.Ready", adInfo);
        });
        m_activity=_activity;
        m_ad = ad;
        m_id = _id;
        // Does nothing when no ad is ready, and in that case no Play reply is ever sent.
        scriptBridge.listen("Ad.Rewarded.Play", map -> {
            showAd();
        });
        scriptBridge.listen("Ad.Rewarded.Reload", map -> {
            Log.d("ADTEST", "Ad.Rewarded.Reload!!!!!!111 ");
            // The old ad is destroyed and a new one is obtained for the same id and activity with
            // the same listeners; this path makes no Amazon bid request.
            rewardedAd.destroy();
            rewardedAd = MaxRewardedAd.getInstance(_id, _activity);
            rewardedAd.setListener(this);
            rewardedAd.setRevenueListener(ad);
            rewardedAd.loadAd();
        });
        // Load the first rewarded ad
        rewardedAd = MaxRewardedAd.getInstance( _id, _activity );
        // The listener and revenue listener are set before any load starts, so callbacks from the
        // first load, including a load started by the Amazon callback, reach this object.
        rewardedAd.setListener( this );
        rewardedAd.setRevenueListener(ad);
        // Load the first ad
        if(amazonAdUnitId.length()!=0) {
            // Both branches call loadAd right away; on the first Amazon request, loadAd is called
            // again when the bid finishes, this time carrying the bid result.
            loadAmazonAd(amazonAdUnitId);
            rewardedAd.loadAd();
        }
        else{
            rewardedAd.loadAd();
        }
    }
    /**
     * Uses the rewardedAd field rather than a parameter, so if Reload replaces the instance before
     * the bid returns, the result is attached to the new one.
     */
    private void loadAmazonAd(String adunitid){
        if(isFirstLoad) {
            isFirstLoad = false;
            DTBAdRequest adLoader = new DTBAdRequest();
            // Requests the Amazon slot as video, 320 wide and 480 high, for the given unit id.
            adLoader.setSizes(new DTBAdSize.DTBVideo(320, 480, adunitid));
            adLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(@NonNull AdError adError) {
                    Log.e("Amazon", "AmazonRewarded onFailure: " + adError);
                    rewardedAd.setLocalExtraParameter("amazon_ad_error", adError);
                    rewardedAd.loadAd();
                }

                @Override
                public void onSuccess(@NonNull DTBAdResponse adResponse) {
                    Log.d("Amazon", "AmazonRewarded onSuccess!!! ");
                    rewardedAd.setLocalExtraParameter("amazon_ad_response", adResponse);
                    rewardedAd.loadAd();
                }
            });
        }
        else{
            rewardedAd.loadAd();
        }
    }
    public boolean isReady() {
        return rewardedAd.isReady();
    }

    public void showAd() {
        if( isReady() )
        {
            rewardedAd.showAd();
        }
    }

    @Override
    public void onAdLoaded(final MaxAd maxAd)
    {
    
        // Rewarded ad is ready; rewardedAd.isReady() now returns 'true'.

        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        
        // Rewarded ad failed to load. Retry with exponentially higher delays up to 64 seconds.

        retryAttempt++;
        // Waits 2^min(6, retryAttempt) seconds: attempt 1 waits 2 s, attempt 4 waits 16 s, and
        // attempt 6 or later waits the 64 s cap.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // The Handler uses the calling thread's Looper, so the retry runs on the thread that
        // delivered this failure callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
    {
        
        // Rewarded ad failed to display; notify script and load another ad.
        JSONObject eventData = new JSONObject();
        String disData = "{\"data\":" + eventData.toString() + "}";
        Log.d("Amazon", "onAdDisplayFailed disData: " + disData );
        String disData1 = "{\"data\":" + "false" + "}";
        Log.d("Amazon", "onAdDisplayFailed disData1: " + disData1 );
        // Two events are sent: DisplayFailed with an empty data object, then Play with false to
        // end the pending play request.
        scriptBridge.dispatchOnThread("Ad.Rewarded.DisplayFailed",disData);
        scriptBridge.dispatchOnThread("Ad.Rewarded.Play" ,disData1 );
        rewardedAd.loadAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd)
    {
        
        // The Displayed event goes out before the impression data is gathered.
        scriptBridge.dispatchOnThread( "Ad.Rewarded.Displayed" ,"{\"data\":{}}");
        JSONObject jsonObject = new JSONObject();
        // A JSONException is swallowed, so a partly filled object still reaches GameAnalytics.
        try {
            AppLovinSdkConfiguration config = AppLovinSdk.getInstance(m_activity).getConfiguration();
            String countryCode = config.getCountryCode();
            jsonObject.put("country", countryCode);
            jsonObject.put("network_name", maxAd.getNetworkName());
            jsonObject.put("adunit_id", maxAd.getAdUnitId());
            jsonObject.put("adunit_format", maxAd.getFormat().getLabel());
            jsonObject.put("placement", maxAd.getPlacement());
            jsonObject.put("creative_id", maxAd.getCreativeId());
            jsonObject.put("revenue", maxAd.getRevenue());

        } catch (JSONException e) {
        }
        // Revenue is posted to the game thread and sent to script as a plain number string, with
        // no data wrapper.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String rev=Double.toString(maxAd.getRevenue());
                jsbBridgeWrapper.dispatchEventToScript("Analytics.Rewarded.Revenue", rev);
            }
        });

        Log.d("GameAnalytics", "jsonString = " + jsonObject.toString());
        GameAnalytics.addImpressionMaxEvent(AppLovinSdk.VERSION,jsonObject);
    }

    @Override
    public void onAdClicked(final MaxAd maxAd)
    {
        // Rewarded ad clicked
    }

    @Override
    public void onAdHidden(final MaxAd maxAd)
    {
        // Rewarded ad is hidden. Pre-load the next ad
        JSONObject eventData = new JSONObject();
        String disData = "{\"data\":" + eventData.toString() + "}";
        Log.d("Amazon", "onAdHidden disData: " + disData );
        String disData1 = "{\"data\":" + "true" + "}";
        Log.d("Amazon", "onAdHidden disData1: " + disData1 );
        // Hidden carries an empty data object; Play true then tells script the show ended, and it
        // is sent whether or not onUserRewarded fired.
        scriptBridge.dispatchOnThread( "Ad.Rewarded.Hidden" ,disData);
        scriptBridge.dispatchOnThread( "Ad.Rewarded.Play" ,disData1 );
        rewardedAd.loadAd();
    }

    @Override
    public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward)
    {
        // Rewarded ad was displayed and user should receive the reward

        JSONObject eventData = new JSONObject();
        String disData = "{\"data\":" + eventData.toString() + "}";
        Log.d("Amazon", "onUserRewarded arg1: " + disData );
        // The reward event carries only {"data":{}}, so script gets no reward amount or label from
        // MAX and must decide the reward itself.
        scriptBridge.dispatchOnThread( "Ad.Rewarded.UserRewarded" ,disData );
    }
}

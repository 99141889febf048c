/*
 * Wraps one AppLovin MAX interstitial ad unit for the Cocos game. The constructor registers script
 * listeners for Ready, Play and Reload, creates the ad, may request an Amazon bid first, and
 * starts loading. MAX then drives the object through the listener callbacks: they report display
 * outcomes to script, retry failed loads with backoff, and reload after each show or failed show.
 * The interstitialAd field is the state shared by the listeners, the callbacks and the delayed
 * retries, and Reload replaces it with a fresh instance.
 */
package com.cocos.game.applovin;

import android.os.Handler;
import android.util.Log;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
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

public class InterstitialAd implements MaxAdListener {
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive load failures; onAdLoadFailed uses it for the backoff delay and
     * onAdLoaded resets it to zero.
     */
    private int retryAttempt;
    private String m_id;
    private Ad m_ad;
    private AppActivity m_activity;
    /**
     * Static, so every InterstitialAd in the process shares it: only the first instance that
     * reaches loadAmazonAd makes an Amazon bid request, and later ones load from MAX directly.
     */
    private static boolean isFirstLoad=true;
    private ScriptBridge scriptBridge = ScriptBridge.getInstance();
    private JsbBridgeWrapper jsbBridgeWrapper = JsbBridgeWrapper.getInstance();

    public boolean isReady() {
        return interstitialAd.isReady();
    }

    public InterstitialAd(AppActivity _activity,Ad ad,String _id,String amazonAdUnitId)
    {
        // Script asks whether an ad is ready and gets an immediate reply on the same event name,
        // either {"data":true} or {"data":false}.
        scriptBridge.listen("Ad.Interstitial.Ready", map -> {
            String adInfo = "{\"data\":" + String.valueOf(isReady()) + "}";
            jsbBridgeWrapper.dispatchEventToScript("Ad.Interstitial.Ready", adInfo);
        });
        // An ad is shown only when one is ready; otherwise nothing happens and no Play reply is
        // sent, because replies come only from onAdHidden or onAdDisplayFailed.
        scriptBridge.listen("Ad.Interstitial.Play", map -> {
            showAd();
        });

        m_activity=_activity;
        m_ad=ad;
        m_id=_id;
        // Recreate the ad and load it again on request from script
        scriptBridge.listen("Ad.Interstitial.Reload", map -> {
            Log.d("ADTEST","Ad.Interstitial.Reload!!!!!!111 ");
            // The old instance is destroyed before its replacement is created; the new one gets
            // the same listener and revenue listener, and this path makes no Amazon bid request.
            interstitialAd.destroy();
            interstitialAd = new MaxInterstitialAd(_id, _activity );
            interstitialAd.setListener(this);
            interstitialAd.setRevenueListener(ad);
            interstitialAd.loadAd();
        });

        interstitialAd = new MaxInterstitialAd( _id, _activity );
        // An empty Amazon unit id skips the bid request. The Amazon path runs before setListener,
        // and the constructor still issues its own loadAd below in either case.
        if(amazonAdUnitId.length()!=0) {
            loadAmazonAd(interstitialAd, amazonAdUnitId);
        }
        interstitialAd.setListener( this );
        interstitialAd.setRevenueListener(ad);
        // Load the first ad
        interstitialAd.loadAd();

    }

    /**
     * The parameter shadows the field, so the callbacks act on the instance passed in. On success
     * the bid response is attached as a local extra parameter before loadAd, and on failure the
     * error is, so MAX gets the Amazon result either way.
     */
    private void loadAmazonAd(MaxInterstitialAd interstitialAd,String adunitid){
        if(isFirstLoad) {
            isFirstLoad = false;
            DTBAdRequest adLoader = new DTBAdRequest();
            adLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize(adunitid));
            adLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(AdError adError) {
                    android.util.Log.e("Amazon", "load interstitialAd failure error msg = " + adError.getMessage());
                    interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                    interstitialAd.loadAd();
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    android.util.Log.d("Amazon", "load interstitialAd onSuccess!!!!");
                    interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    interstitialAd.loadAd();
                }
            });
        }
        else{
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onAdLoaded(final MaxAd maxAd)
    {
        // Interstitial ad is ready for you to show. interstitialAd.isReady() now returns 'true'.
        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        // Interstitial ad failed to load. Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds).

        retryAttempt++;
        // The delay is 2^min(6, retryAttempt) seconds: attempts 1, 2 and 3 wait 2, 4 and 8 s, and
        // attempt 6 or later waits the cap of 64 s (64000 ms).
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // A no-argument Handler binds to the calling thread's Looper, so the retry runs on the
        // thread that delivered this callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
    {
        JSONObject eventData = new JSONObject();
        String disData = "{\"data\":" + eventData.toString() + "}";
        Log.d("Amazon", "onAdDisplayFailed disData: " + disData );
        String disData1 = "{\"data\":" + "false" + "}";
        Log.d("Amazon", "onAdDisplayFailed disData1: " + disData1 );
        // Script learns that the play attempt failed through a Play event carrying {"data":false};
        // onAdHidden sends true for a completed show.
        scriptBridge.dispatchOnThread( "Ad.Interstitial.Play" ,disData1 );
        // Interstitial ad failed to display; load the next ad
        interstitialAd.loadAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {
        // The Displayed event goes to script first, and then the impression data is collected.
        scriptBridge.dispatchOnThread( "Ad.Interstitial.Displayed" ,"{\"data\":{}}");
        JSONObject jsonObject = new JSONObject();
        // A JSONException is swallowed, so any fields put before the failing one stay in the
        // object, and the object is still sent to GameAnalytics.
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
        // Revenue goes to script on the game thread as a bare number string such as "0.0123", not
        // wrapped in a data object.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String rev=Double.toString(maxAd.getRevenue());
                jsbBridgeWrapper.dispatchEventToScript("Analytics.Interstitial.Revenue", rev);
            }
        });

        Log.d("GameAnalytics", "jsonString = " + jsonObject.toString());
        // Records the impression in GameAnalytics, tagged with the AppLovin SDK version string.
        GameAnalytics.addImpressionMaxEvent(AppLovinSdk.VERSION,jsonObject);
    }

    @Override
    public void onAdHidden(final MaxAd maxAd)
    {
        // Interstitial ad is hidden. Pre-load the next ad
        scriptBridge.dispatchOnThread( "Ad.Interstitial.Hidden" ,"{\"data\":{}}");
        // Hidden is dispatched before Play true, and the next ad then starts loading so one can be
        // ready for the following request.
        scriptBridge.dispatchOnThread( "Ad.Interstitial.Play" ,"{\"data\":true}");

        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {}


    public void showAd()
    {
        if( isReady() )
        {
            interstitialAd.showAd();
        }
    }
}

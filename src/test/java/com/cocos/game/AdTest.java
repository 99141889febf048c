/*
 * Runs AppActivity under Robolectric with the stub bridge and ad SDKs, sends events as the script
 * would, and checks what the script receives, read back from the Script log tag. The start method
 * gives each test a fresh activity whose ads have already loaded. It also gives each test a log
 * holding only that test's own output. loads counts the stub SDK's loadAd lines for one ad unit,
 * which is how the retry tests measure loads over simulated time.
 */
package com.cocos.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.applovin.mediation.MaxAdListener;
import com.cocos.game.applovin.InterstitialAd;
import com.cocos.game.applovin.RewardedAd;
import com.cocos.lib.JsbBridgeWrapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private final JsbBridgeWrapper bridge = JsbBridgeWrapper.getInstance();
    private AppActivity activity;

    @Before
    public void start() {
        // The bridge is a static singleton, so without this, listeners from an earlier test's
        // activity would answer as well.
        bridge.removeAllListeners();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The stub loads fill on a posted runnable, so idling here makes both ads ready before the
        // test begins.
        shadowOf(getMainLooper()).idle();
        ShadowLog.clear();
    }

    /** Sends an event as the script does and returns all that the script has received. */
    private List<String> send(String event) {
        // The stub bridge calls listeners at once; the idle then runs whatever they posted, and
        // the result is every Script line since start, not only this event's.
        bridge.dispatchEventToNative(event, "");
        shadowOf(getMainLooper()).idle();
        return logs("Script");
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static long loads(String adUnitId) {
        return logs("AppLovinSdk").stream().filter(msg -> msg.startsWith("loadAd " + adUnitId + " ")).count();
    }

    @Test
    public void startLoadsBothAds() {
        send("Ad.Interstitial.Ready");
        // The expected list holds both replies because send returns the whole log, including the
        // first send's answer.
        assertEquals(List.of("Ad.Interstitial.Ready {\"data\":true}", "Ad.Rewarded.Ready {\"data\":true}"),
                send("Ad.Rewarded.Ready"));
    }

    @Test
    public void interstitialPlayShowsTheAdAndSendsItsImpression() {
        // The stub show fires displayed, revenue and hidden in one call, so all four lines exist
        // after one send; the 0.001 is the stub's fixed revenue.
        assertEquals(List.of("Ad.Interstitial.Displayed {\"data\":{}}", "Analytics.Interstitial.Revenue 0.001",
                "Ad.Interstitial.Hidden {\"data\":{}}", "Ad.Interstitial.Play {\"data\":true}"),
                send("Ad.Interstitial.Play"));
        String impression = logs("GameAnalytics").get(1);
        assertTrue(impression, impression.contains("\"adunit_id\":\"" + Ad.INTERSTITIAL_AD_UNIT_ID + "\""));
        assertTrue(impression, impression.contains("\"adunit_format\":\"INTERSTITIAL\""));
    }

    @Test
    public void rewardedPlayRewardsBeforeHidden() {
        assertEquals(List.of("Ad.Rewarded.Displayed {\"data\":{}}", "Analytics.Rewarded.Revenue 0.001",
                "Ad.Rewarded.UserRewarded {\"data\":{}}", "Ad.Rewarded.Hidden {\"data\":{}}",
                "Ad.Rewarded.Play {\"data\":true}"), send("Ad.Rewarded.Play"));
        assertTrue(logs("GameAnalytics").get(1).contains("\"adunit_id\":\"" + Ad.REWARDED_AD_UNIT_ID + "\""));
    }

    @Test
    public void reloadMakesTheAdAgainAndLoadsIt() {
        for (String format : List.of("Interstitial", "Rewarded")) {
            ShadowLog.clear();
            // Not idled, so the remade ad's load has not filled and the first Ready answers false;
            // the idle inside that send fills it, so the second Ready answers true.
            bridge.dispatchEventToNative("Ad." + format + ".Reload", "");
            send("Ad." + format + ".Ready");
            assertEquals(List.of("Ad." + format + ".Ready {\"data\":false}", "Ad." + format + ".Ready {\"data\":true}"),
                    send("Ad." + format + ".Ready"));
        }
    }

    @Test
    public void loadFailureRetriesAfterDoublingDelaysCappedAt64sUntilALoad() {
        for (MaxAdListener ad : List.of(new InterstitialAd(activity, null, "failing", ""),
                new RewardedAd(activity, null, "failing", ""))) {
            // Lets the constructor's own load fill before the log is cleared, so only retries are
            // counted.
            shadowOf(getMainLooper()).idle();
            ShadowLog.clear();
            // Seven failures in a row schedule retries at 2, 4, 8, 16, 32 and 64 seconds, and the
            // seventh, 128, is capped to 64.
            for (int failure = 0; failure < 7; failure++) {
                ad.onAdLoadFailed("failing", null);
            }
            List<Integer> retries = new ArrayList<>();
            for (int second = 1; second <= 64; second++) {
                long before = loads("failing");
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Two loads in the same simulated second add that second twice, which is how 64
                // appears twice.
                for (long load = before; load < loads("failing"); load++) retries.add(second);
            }
            assertEquals(List.of(2, 4, 8, 16, 32, 64, 64), retries);
            // the retried loads filled, so onAdLoaded has reset the counter
            ad.onAdLoadFailed("failing", null);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Seven retries plus this one; the initial load was cleared from the log at 204.
            assertEquals(8, loads("failing"));
        }
    }

    @Test
    public void displayFailureAnswersPlayFalseAndLoadsAgain() {
        new InterstitialAd(activity, null, "interstitial", "").onAdDisplayFailed(null, null);
        new RewardedAd(activity, null, "rewarded", "").onAdDisplayFailed(null, null);
        assertEquals(List.of("Ad.Interstitial.Play {\"data\":false}", "Ad.Rewarded.DisplayFailed {\"data\":{}}",
                "Ad.Rewarded.Play {\"data\":false}"), logs("Script"));
        // The constructor's load plus the load after the failed display; loadAd logs at once, so
        // no idle is needed.
        assertEquals(2, loads("interstitial"));
        assertEquals(2, loads("rewarded"));
    }

    @Test
    public void playWhileNoAdIsReadySendsNothing() {
        for (String format : List.of("Interstitial", "Rewarded")) {
            bridge.dispatchEventToNative("Ad." + format + ".Play", "");
            ShadowLog.clear();
            // The first Play used the ready ad and no idle followed, so no load has filled and
            // this Play finds nothing to show.
            bridge.dispatchEventToNative("Ad." + format + ".Play", "");
            assertEquals(List.of(), logs("Script"));
        }
    }

    @Test
    public void scriptBridgePassesJsonAsAMapAndDropsOtherArguments() {
        List<Map<String, Object>> received = new ArrayList<>();
        ScriptBridge.getInstance().listen("Test.Event", received::add);
        bridge.dispatchEventToNative("Test.Event", "{\"level\":3,\"name\":\"a\"}");
        bridge.dispatchEventToNative("Test.Event", "not json");
        bridge.dispatchEventToNative("Test.Event", "");
        // The JSON number 3 arrives as an Integer, so it equals Map.of's 3; "not json" adds
        // nothing, and the empty argument gives the empty map.
        assertEquals(List.of(Map.of("level", 3, "name", "a"), Map.of()), received);
    }
}

/*
 * Drives AndroidJsProxy through its static entry points and reads two logs: AdSdk, where the ad
 * SDK records each request with its arguments, and JsBridge, where every script sent back to JS
 * lands. setUp gives each test a fresh activity and a debug-mode proxy, then clears the log and
 * the AppsFlyer shadow so that only that test's calls are read. Timers move forward with
 * Robolectric's main looper clock, not real time.
 */
package com.game.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import sdk.ad.core.AdSdk;

/**
 * Calls AndroidJsProxy as the game's JS does and reads what the game would see. The ad SDK keeps
 * its state for the whole run, so each test takes ids of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidJsProxyTest.ShadowAppsFlyerLib.class)
public class AndroidJsProxyTest {

    /**
     * A fresh one is built for each test, and expected AdSdk log lines embed its toString.
     */
    private Activity activity;

    /**
     * The log is cleared only after init and setActivity, so their output stays out of the
     * assertions. The shadow's static fields have no resetter, so they are cleared here.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidJsProxy.init(RuntimeEnvironment.getApplication(), true);
        AndroidJsProxy.setActivity(activity);
        ShadowLog.clear();
        ShadowAppsFlyerLib.context = null;
        ShadowAppsFlyerLib.event = null;
        ShadowAppsFlyerLib.values = null;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Cocos2dxJavascriptJavaBridge logs each evalString call, so this list is the JS that was run,
     * in call order.
     */
    private static List<String> scripts() {
        return logs("JsBridge");
    }

    /**
     * Runs the main-looper tasks due within count intervals, so the SDK timer fires count times.
     * For example, count 2 advances 120000 ms and delivers ticks 1 and 2.
     */
    private static void idleTimingRewardIntervals(int count) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(count * AdSdk.TIMING_REWARD_INTERVAL_MS));
    }

    // One test a job

    @Test
    public void startUpLogsInDebugAndFallsBackToTheGivenActivity() {
        // The CocosSdk line appears because init got debug true. Cocos2dxHelper returns no
        // activity here, so the SDK gets the one from setActivity.
        AndroidJsProxy.showPauseAd(1);
        assertEquals(Arrays.asList("showPauseAd:1"), logs("CocosSdk"));
        assertEquals(Arrays.asList("showPauseAd[1, " + activity + "]"), logs("AdSdk"));
    }

    @Test
    public void interstitialAd() {
        // AdSdk closes the ad before returning and runOnGLThread runs work at once, so both
        // callbacks are already logged.
        AndroidJsProxy.showInterstitialAd(11);
        assertEquals(Arrays.asList("window.LF.InterstitialAd.didShow(11)",
                "window.LF.InterstitialAd.didHide(11)"), scripts());
    }

    @Test
    public void exitAdReportsTheLatestId() {
        // The exit event carries no id, so each script must use the latest showExitAd id: 22, not
        // 21 again.
        AndroidJsProxy.showExitAd(21);
        AndroidJsProxy.showExitAd(22);
        assertEquals(Arrays.asList("window.LF.ExitAd.didExit(21)", "window.LF.ExitAd.didExit(22)"), scripts());
    }

    @Test
    public void rewardedVideo() {
        // The first query loads 31 and answers false; the second finds 31 already loaded and
        // answers true.
        assertFalse(AndroidJsProxy.isRewardedVideoAvailable(31));
        assertTrue(AndroidJsProxy.isRewardedVideoAvailable(31));
        // A preload listener left on the AdSdk singleton by an earlier test would add
        // didPreloadReward scripts. Clearing the log here keeps only the show's callbacks.
        ShadowLog.clear();
        AndroidJsProxy.showRewardedVideoAd(31);
        assertEquals(Arrays.asList("window.LF.RewardVideoAd.didShow(31)",
                "window.LF.RewardVideoAd.didReward(31)", "window.LF.RewardVideoAd.didHide(31)"), scripts());
    }

    @Test
    public void preloadCallbackSendsAQuotedJsonArrayOfTheLoadedIds() {
        AndroidJsProxy.setAdPreloadCallback();
        AndroidJsProxy.isRewardedVideoAvailable(41);
        AndroidJsProxy.isRewardedVideoAvailable(42);
        // Ids loaded by earlier tests may come first.
        String prefix = "window\\.LF\\.RewardVideoAd\\.didPreloadReward\\('\\[(\"\\d+\",)*";
        List<String> scripts = scripts();
        // There is one script per new load, and each lists every loaded id in load order, as
        // strings inside a single-quoted literal.
        assertEquals(2, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).matches(prefix + "\"41\"\\]'\\)"));
        assertTrue(scripts.get(1), scripts.get(1).matches(prefix + "\"41\",\"42\"\\]'\\)"));
    }

    @Test
    public void bannerReachesTheSdkWithXBeforeY() {
        // The proxy's second argument reaches the SDK as posY and its third as posX, so 200, 100
        // is logged as 100, 200.
        AndroidJsProxy.showBannerAd(51, 200, 100);
        AndroidJsProxy.hideBannerAd();
        assertEquals(Arrays.asList("showBannerAd[51, 100, 200, " + activity + "]", "hideBannerAd[]"),
                logs("AdSdk"));
    }

    @Test
    public void pauseAd() {
        AndroidJsProxy.showPauseAd(61);
        AndroidJsProxy.hidePauseAd();
        assertEquals(Arrays.asList("showPauseAd[61, " + activity + "]", "hidePauseAd[]"), logs("AdSdk"));
    }

    @Test
    public void appGuideAdAndItsSize() {
        // The size comes back as JSON text: AdSdk's 320 by 100 while the guide is shown, and zeros
        // once it is hidden. Each call asks the SDK afresh.
        AndroidJsProxy.showAppGuideAd(0.5f, 0.25f);
        assertEquals("{\"width\": 320.0,\"height\": 100.0}", AndroidJsProxy.getAppGuideSize());
        AndroidJsProxy.hideAppGuideAd();
        assertEquals("{\"width\": 0.0,\"height\": 0.0}", AndroidJsProxy.getAppGuideSize());
        assertEquals(Arrays.asList("showAppGuideAd[" + activity + ", 0.5, 0.25]", "getAppGuideSize[]",
                "hideAppGuideAd[]", "getAppGuideSize[]"), logs("AdSdk"));
    }

    @Test
    public void timingReward() {
        // Ids arrive as a JSON array of numeric strings. Before the first tick no id is ready, not
        // even 71, which is in the list.
        AndroidJsProxy.initTimingReward("[\"71\",\"72\"]");
        assertFalse(AndroidJsProxy.isTimingRewardAvailable(71));
        idleTimingRewardIntervals(2);
        assertTrue(AndroidJsProxy.isTimingRewardAvailable(72));
        AndroidJsProxy.showTimingRewardAd(72);
        // Each tick count reaches JS as a quoted string, '1' then '2', before the callbacks for
        // 72.
        assertEquals(Arrays.asList("window.LF.TimingReward.didTimeToRewardCallback('1')",
                "window.LF.TimingReward.didTimeToRewardCallback('2')", "window.LF.TimingReward.didShow(72)",
                "window.LF.TimingReward.didReward(72)", "window.LF.TimingReward.didHide(72)"), scripts());
    }

    @Test
    public void scoreGuideOpensTheStorePage() {
        AndroidJsProxy.showScoreGuide();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void feedbackMail() {
        AndroidJsProxy.seedEmail();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto", intent.getData().getScheme());
    }

    @Test
    public void trackEventSendsTheParamsWithNestedValuesKept() {
        // Top-level numbers arrive as Integer, and the nested object stays a JSONObject rather
        // than becoming a map. The context recorded is the application given to init.
        AndroidJsProxy.trackEvent("level_up", "{\"level\": 3, \"stats\": {\"stars\": 2}}");
        assertEquals(RuntimeEnvironment.getApplication(), ShadowAppsFlyerLib.context);
        assertEquals("level_up", ShadowAppsFlyerLib.event);
        assertEquals(3, ShadowAppsFlyerLib.values.get("level"));
        assertEquals(2, ((JSONObject) ShadowAppsFlyerLib.values.get("stats")).opt("stars"));
    }

    // AdManager

    @Test
    public void failuresReachTheObjectOfTheirScene() {
        // 81 was never loaded, so its show fails. 83 is not a timing reward id, so it fails even
        // after a tick, and its failure is the last script. The scene name AdSdk reports is
        // expected to pick RewardVideoAd or TimingReward.
        AndroidJsProxy.showRewardedVideoAd(81);
        AndroidJsProxy.initTimingReward("[\"82\"]");
        idleTimingRewardIntervals(1);
        AndroidJsProxy.showTimingRewardAd(83);
        List<String> scripts = scripts();
        assertTrue(scripts.contains("window.LF.RewardVideoAd.didFail(81)"));
        assertEquals("window.LF.TimingReward.didFail(83)", scripts.get(scripts.size() - 1));
    }

    @Test
    public void malformedTimingRewardIdsThrowOnTheCallerAndStartNoTimer() {
        // Both a non-numeric id and an empty list throw on the caller. The idle intervals and
        // empty logs then show that no SDK call was made and no timer is running.
        for (String malformed : new String[] {"[\"7a\"]", "[]"}) {
            assertThrows(RuntimeException.class, () -> AndroidJsProxy.initTimingReward(malformed));
        }
        idleTimingRewardIntervals(2);
        assertEquals(Arrays.asList(), logs("AdSdk"));
        assertEquals(Arrays.asList(), scripts());
    }

    // AndroidJsProxy

    @Test
    public void withNoActivityAShowIsDropped() {
        // Covers both a reference holding null and no reference at all. Each show is dropped
        // before reaching the SDK or JS, with a debug log saying so.
        AndroidJsProxy.setActivity(null);
        AndroidJsProxy.showInterstitialAd(91);
        AndroidJsProxy.sActivityWeakReference = null;
        AndroidJsProxy.showInterstitialAd(94);
        assertEquals(Arrays.asList(), logs("AdSdk"));
        assertEquals(Arrays.asList(), scripts());
        assertTrue(logs("CocosSdk").contains("Activity is null"));
    }

    @Test
    public void withDebugOffNothingIsLogged() {
        // Re-inits with debug false. Neither a normal show nor a dropped one may log under
        // CocosSdk.
        AndroidJsProxy.init(RuntimeEnvironment.getApplication(), false);
        AndroidJsProxy.showInterstitialAd(92);
        AndroidJsProxy.setActivity(null);
        AndroidJsProxy.showInterstitialAd(93);
        assertEquals(Arrays.asList(), logs("CocosSdk"));
    }

    // JsInvoker

    @Test
    public void aStringArgumentStaysOneJsStringLiteral() {
        // The argument holds a quote, a backslash, CR and LF. Each is escaped as \', \\, \r and
        // \n, so the argument stays one single-quoted literal.
        JsInvoker.invokeJs("f", "it's a\\b\r\n");
        assertEquals(Arrays.asList("f('it\\'s a\\\\b\\r\\n')"), scripts());
    }

    // AnalyticsTracker

    @Test
    public void unparsableParamsStillSendTheEventWithAnEmptyMap() {
        AndroidJsProxy.trackEvent("level_up", "not json");
        assertEquals("level_up", ShadowAppsFlyerLib.event);
        assertTrue(ShadowAppsFlyerLib.values.isEmpty());
    }

    /** Observes AppsFlyer's trackEvent, which sends nothing without a dev key. */
    @Implements(AppsFlyerLib.class)
    public static class ShadowAppsFlyerLib {
        /**
         * These are static because tests cannot reach the shadow instance. Each keeps only the
         * last call.
         */
        static Context context;
        static String event;
        static Map<String, Object> values;

        /**
         * Replaces the real method, so no event leaves the test.
         */
        @Implementation
        protected void trackEvent(Context context, String event, Map<String, Object> values) {
            ShadowAppsFlyerLib.context = context;
            ShadowAppsFlyerLib.event = event;
            ShadowAppsFlyerLib.values = values;
        }
    }
}

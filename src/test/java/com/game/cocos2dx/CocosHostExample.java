/*
 * Runs one end-to-end session against the stubs with every log line streamed to stdout, so each
 * SDK request and JS script shows up in call order next to the printed return values. Nothing is
 * asserted. The proxy is set up as in the tests, then each ad kind, the timing reward timer, both
 * feedback intents and an AppsFlyer event are exercised in turn.
 */
package com.game.cocos2dx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sdk.ad.core.AdSdk;

/**
 * Does the host's part - the Cocos2d-x game - and no more: its start-up, then the calls its JS
 * makes, printing what comes back. Run it with mvn -B test -Dtest=CocosHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class CocosHostExample {

    @Test
    public void run() {
        // This must be set before anything logs, or earlier lines are not printed.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidJsProxy.init(RuntimeEnvironment.getApplication(), true);
        AndroidJsProxy.setActivity(activity);

        AndroidJsProxy.showInterstitialAd(1001);
        AndroidJsProxy.showExitAd(1005);
        AndroidJsProxy.setAdPreloadCallback();
        System.out.println("isRewardedVideoAvailable(1002) = " + AndroidJsProxy.isRewardedVideoAvailable(1002));
        // 1003 was never queried, so this show loads it and fails. 1002, queried above, then
        // answers true.
        AndroidJsProxy.showRewardedVideoAd(1003);
        System.out.println("isRewardedVideoAvailable(1002) = " + AndroidJsProxy.isRewardedVideoAvailable(1002));
        AndroidJsProxy.showRewardedVideoAd(1002);
        // Reaches the SDK as posX 10, posY 40.
        AndroidJsProxy.showBannerAd(1006, 40, 10);
        AndroidJsProxy.hideBannerAd();
        AndroidJsProxy.showPauseAd(1007);
        AndroidJsProxy.hidePauseAd();
        AndroidJsProxy.showAppGuideAd(0.5f, 0.8f);
        System.out.println("getAppGuideSize() = " + AndroidJsProxy.getAppGuideSize());
        AndroidJsProxy.hideAppGuideAd();
        System.out.println("getAppGuideSize() = " + AndroidJsProxy.getAppGuideSize());

        AndroidJsProxy.initTimingReward("[\"1008\",\"1009\"]");
        System.out.println("isTimingRewardAvailable(1008) = " + AndroidJsProxy.isTimingRewardAvailable(1008));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * AdSdk.TIMING_REWARD_INTERVAL_MS));
        System.out.println("isTimingRewardAvailable(1008) = " + AndroidJsProxy.isTimingRewardAvailable(1008));
        AndroidJsProxy.showTimingRewardAd(1008);
        // 1010 is not in the timing reward list, so this show fails.
        AndroidJsProxy.showTimingRewardAd(1010);

        AndroidJsProxy.showScoreGuide();
        printStartedIntent(activity);
        AndroidJsProxy.seedEmail();
        printStartedIntent(activity);
        // No AppsFlyer shadow is installed here, so the real library handles the event, with its
        // debug logging on.
        AppsFlyerLib.getInstance().setDebugLog(true);
        AndroidJsProxy.trackEvent("level_complete", "{\"level\": 3, \"stats\": {\"stars\": 2}}");
    }

    private static void printStartedIntent(Activity activity) {
        // This is null if nothing was started, and then getAction throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        System.out.println("started intent: " + intent.getAction() + " " + intent.getDataString());
    }
}

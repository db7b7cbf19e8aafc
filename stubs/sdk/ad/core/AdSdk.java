/*
 * Stand-in for the ad SDK: an ad service, with no network and no ad views. It logs each request
 * with its arguments under the tag AdSdk and answers from its own state.
 */
package sdk.ad.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdSdk {

    /** How often the timing reward timer fires. */
    public static final long TIMING_REWARD_INTERVAL_MS = 60_000;
    /** Width and height of the app guide while it is shown. */
    private static final float[] APP_GUIDE_SIZE = {320f, 100f};
    private static final AdSdk INSTANCE = new AdSdk();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Integer> loadedVideoIds = new LinkedHashSet<>();
    private PreloadListener preloadListener;
    private boolean appGuideShown;
    private TimingRewardListener timingRewardListener;
    private int[] timingRewardIds = new int[0];
    private int timingRewardTicks;

    private final Runnable timingRewardTick = new Runnable() {
        @Override
        public void run() {
            timingRewardTicks++;
            timingRewardListener.didTimeToReward(timingRewardTicks);
            mainHandler.postDelayed(this, TIMING_REWARD_INTERVAL_MS);
        }
    };

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    private static void log(String request, Object... args) {
        Log.i("AdSdk", request + Arrays.toString(args));
    }

    public void showInterstitialAd(AdListener listener, int serviceId) {
        log("showInterstitialAd", serviceId);
        listener.onAdShow("scene_transitions", serviceId);
        listener.onAdClose("scene_transitions", serviceId);
    }

    public void showExitAd(AdListener listener, int serviceId) {
        log("showExitAd", serviceId);
        listener.onAdExit();
    }

    public void setPreloadListener(PreloadListener listener) {
        log("setPreloadListener");
        preloadListener = listener;
    }

    public boolean isRewardedVideoAvailable(int serviceId) {
        log("isRewardedVideoAvailable", serviceId);
        return loadVideo(serviceId);
    }

    public void showRewardedVideoAd(AdListener listener, int serviceId) {
        log("showRewardedVideoAd", serviceId);
        showRewardedAd(listener, "scene_video", serviceId, loadVideo(serviceId));
    }

    /** Answers whether a video was loaded already; if not, loads one and tells the preload listener. */
    private boolean loadVideo(int serviceId) {
        if (!loadedVideoIds.add(serviceId)) {
            return true;
        }
        if (preloadListener != null) {
            preloadListener.onPreloadResult(loadedVideoIds.stream().mapToInt(Integer::intValue).toArray());
        }
        return false;
    }

    /** Shows, rewards and closes an ad that is ready; reports a failure otherwise. */
    private static void showRewardedAd(AdListener listener, String scene, int serviceId, boolean ready) {
        if (!ready) {
            listener.onAdFailed(scene, serviceId);
            return;
        }
        listener.onAdShow(scene, serviceId);
        listener.onAdReward(scene, serviceId);
        listener.onAdClose(scene, serviceId);
    }

    public void showBannerAd(int serviceId, int posX, int posY, Activity activity) {
        log("showBannerAd", serviceId, posX, posY, activity);
    }

    public void hideBannerAd() {
        log("hideBannerAd");
    }

    public void showPauseAd(int serviceId, Activity activity) {
        log("showPauseAd", serviceId, activity);
    }

    public void hidePauseAd() {
        log("hidePauseAd");
    }

    public void showAppGuideAd(Activity activity, float rateX, float rateY) {
        log("showAppGuideAd", activity, rateX, rateY);
        appGuideShown = true;
    }

    public void hideAppGuideAd() {
        log("hideAppGuideAd");
        appGuideShown = false;
    }

    public float[] getAppGuideSize() {
        log("getAppGuideSize");
        return appGuideShown ? APP_GUIDE_SIZE.clone() : new float[] {0f, 0f};
    }

    /** Keeps the ids and starts the timer again, counting from 1. */
    public void initTimingReward(TimingRewardListener listener, int[] serviceIds) {
        log("initTimingReward", Arrays.toString(serviceIds));
        timingRewardListener = listener;
        timingRewardIds = serviceIds.clone();
        timingRewardTicks = 0;
        mainHandler.removeCallbacks(timingRewardTick);
        mainHandler.postDelayed(timingRewardTick, TIMING_REWARD_INTERVAL_MS);
    }

    public boolean isTimingRewardAvailable(int serviceId) {
        log("isTimingRewardAvailable", serviceId);
        return timingRewardReady(serviceId);
    }

    private boolean timingRewardReady(int serviceId) {
        if (timingRewardTicks == 0) {
            return false;
        }
        for (int id : timingRewardIds) {
            if (id == serviceId) {
                return true;
            }
        }
        return false;
    }

    public void showTimingRewardAd(AdListener listener, int serviceId) {
        log("showTimingRewardAd", serviceId);
        showRewardedAd(listener, "scene_box", serviceId, timingRewardReady(serviceId));
    }
}

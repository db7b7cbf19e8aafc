/*
 * Gives the game's JavaScript a flat set of static entry points, each passing straight on to
 * AdManager, FeedbackGuide or AnalyticsTracker. It also holds the shared state those classes read:
 * the Application, the debug flag, and a fallback reference to the game activity. init should run
 * before any call that logs or tracks, since both read these fields.
 */
package com.game.cocos2dx;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AndroidJsProxy {

    /**
     * Sets the state that DebugLog and AnalyticsTracker read; until this runs, logging stays off
     * because the flag defaults to false.
     */
    public static void init(Application application, boolean isDebug) {
        mApplication = application;
        isDebugModel = isDebug;
    }

    public static void setActivity(Activity cocosActivity) {
        // A weak reference lets the activity be garbage collected after it is gone, so the
        // fallback can later return null.
        sActivityWeakReference = new WeakReference<>(cocosActivity);
    }

    public static void showInterstitialAd(int serviceId) {
        AdManager.showInterstitialAd(serviceId);
    }

    public static void showExitAd(int serviceId) {
        AdManager.showExitAd(serviceId);
    }

    public static void showRewardedVideoAd(int serviceId) {
        AdManager.showRewardedVideoAd(serviceId);
    }

    public static boolean isRewardedVideoAvailable(int serviceId) {
        return AdManager.isRewardedVideoAvailable(serviceId);
    }

    public static void setAdPreloadCallback() {
        AdManager.setAdPreloadCallback();
    }

    public static void showBannerAd(int serviceId, int posY, int posX) {
        // Arguments go on in the same posY, posX order that AdManager.showBannerAd expects.
        AdManager.showBannerAd(serviceId, posY, posX);
    }

    public static void hideBannerAd() {
        AdManager.hideBannerAd();
    }

    public static void showPauseAd(int serviceId) {
        AdManager.showPauseAd(serviceId);
    }

    public static void hidePauseAd() {
        AdManager.hidePauseAd();
    }

    public static void showAppGuideAd(float rateX, float rateY) {
        AdManager.showAppGuideAd(rateX, rateY);
    }

    public static void hideAppGuideAd() {
        AdManager.hideAppGuideAd();
    }

    public static String getAppGuideSize() {
        return AdManager.getAppGuideSize();
    }

    public static void initTimingReward(String serviceIdsJson) {
        AdManager.initTimingReward(serviceIdsJson);
    }

    public static void showTimingRewardAd(int serviceId) {
        AdManager.showTimingRewardAd(serviceId);
    }

    public static boolean isTimingRewardAvailable(int serviceId) {
        return AdManager.isTimingRewardAvailable(serviceId);
    }

    public static void showScoreGuide() {
        FeedbackGuide.showScoreGuide();
    }

    public static void seedEmail() {
        // Despite its name, this opens the feedback email guide.
        FeedbackGuide.showEmailGuide();
    }

    public static void trackEvent(String event, String params) {
        AnalyticsTracker.trackEvent(event, params);
    }

    public static Activity getCocosActivity() {
        // Prefers the activity the engine knows about and uses the one from setActivity only when
        // that is null. If both are missing, it logs and returns null, and callers then skip their
        // work.
        Activity ret = Cocos2dxHelper.getActivity();
        if (ret == null && sActivityWeakReference != null) {
            ret = sActivityWeakReference.get();
        }
        if (ret == null){
        	DebugLog.log("Activity is null");
        }
        return ret;
    }

    public static WeakReference<Activity> sActivityWeakReference;
    public static Application mApplication;
    public static boolean isDebugModel;
}

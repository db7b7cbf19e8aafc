/*
 * Bridges game-script requests to the ad SDK and reports SDK events back to JavaScript. Each show
 * or hide call looks up the Cocos activity and posts the SDK call to that activity's UI thread. If
 * no activity is found, the request is dropped and no callback follows. Ad events from the SDK
 * arrive on one shared listener, which maps a scene name to a window.LF object and calls it
 * through JsInvoker. showExitAd stores its id in a static field that the exit callback reads back,
 * and the timing reward uses a listener of its own, set up by initTimingReward.
 */
package com.game.cocos2dx;

import android.app.Activity;

import sdk.ad.core.AdListener;
import sdk.ad.core.AdSdk;
import sdk.ad.core.PreloadListener;
import sdk.ad.core.TimingRewardListener;

/**
 * Every member is static, so all callers share the listeners and the pending exit id.
 */
public class AdManager {

    // 广告事件回调监听
    private static final AdListener adEventListener = new AdListener() {

        // The scene name picks the JS target: scene_transitions is InterstitialAd, scene_video is
        // RewardVideoAd and scene_box is TimingReward. Other scenes get no callback, and the id
        // goes to JS as a number.
        @Override
        public void onAdClose(String scene, int serviceId) {
            switch (scene) {
                case "scene_transitions":
                    JsInvoker.invokeJs("window.LF.InterstitialAd.didHide", serviceId);
                    break;
                case "scene_video":
                    JsInvoker.invokeJs("window.LF.RewardVideoAd.didHide", serviceId);
                    break;
                case "scene_box":
                    JsInvoker.invokeJs("window.LF.TimingReward.didHide", serviceId);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAdFailed(String scene, int serviceId) {
            // Uses the same scene-to-object mapping as onAdClose but calls didFail, so a failed
            // show in an unknown scene sends nothing to JS.
            switch (scene) {
                case "scene_transitions":
                    JsInvoker.invokeJs("window.LF.InterstitialAd.didFail", serviceId);
                    break;
                case "scene_video":
                    JsInvoker.invokeJs("window.LF.RewardVideoAd.didFail", serviceId);
                    break;
                case "scene_box":
                    JsInvoker.invokeJs("window.LF.TimingReward.didFail", serviceId);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAdShow(String scene, int serviceId) {
            // Uses the same mapping again, calling didShow, for example ("scene_video", 7) runs
            // window.LF.RewardVideoAd.didShow(7).
            switch (scene) {
                case "scene_transitions":
                    JsInvoker.invokeJs("window.LF.InterstitialAd.didShow", serviceId);
                    break;
                case "scene_video":
                    JsInvoker.invokeJs("window.LF.RewardVideoAd.didShow", serviceId);
                    break;
                case "scene_box":
                    JsInvoker.invokeJs("window.LF.TimingReward.didShow", serviceId);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAdReward(String scene, int serviceId) {
            // Only the two rewarded scenes get a reward callback; scene_transitions and any other
            // scene are ignored. A null scene throws here, as it would in the switch statements
            // above.
            if (scene.equals("scene_video")) {
                JsInvoker.invokeJs("window.LF.RewardVideoAd.didReward", serviceId);
            } else if (scene.equals("scene_box")) {
                JsInvoker.invokeJs("window.LF.TimingReward.didReward", serviceId);
            }
        }

        @Override
        public void onAdExit() {
            // The SDK gives no id for an exit, so this sends whatever showExitAd last stored: the
            // latest exit id, or 0 if showExitAd has not yet run on the UI thread.
            JsInvoker.invokeJs("window.LF.ExitAd.didExit", pendingExitAdId);
        }
    };

    // 展示插页广告
    public static void showInterstitialAd(final int serviceId) {
        DebugLog.log("showInterstitialAd:" + serviceId);

        // The activity is only used for its UI thread here; with a null activity the SDK is never
        // called and JS never gets didShow or didFail.
        Activity activity = AndroidJsProxy.getCocosActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // adEventListener receives this ad's events under its scene name, which then
                    // decides which window.LF object is called.
                    AdSdk.getInstance().showInterstitialAd(adEventListener, serviceId);
                }
            });
        }
    }

    // 展示退出广告
    private static int pendingExitAdId;

    /**
     * Only this ad records its id, because onAdExit is the one callback with no id argument.
     */
    public static void showExitAd(final int serviceId) {
        DebugLog.log("showExitAd:" + serviceId);

        Activity activity = AndroidJsProxy.getCocosActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The id is stored before the SDK call so it is already set if the exit
                    // callback fires, and each later showExitAd overwrites it.
                    pendingExitAdId = serviceId;
                    AdSdk.getInstance().showExitAd(adEventListener, serviceId);
                }
            });
        }
    }

    // 展示视频广告
    public static void showRewardedVideoAd(final int serviceId) {
        DebugLog.log("showRewardedVideoAd:" + serviceId);

        Activity activity = AndroidJsProxy.getCocosActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdSdk.getInstance().showRewardedVideoAd(adEventListener, serviceId);
                }
            });
        }
    }

    // 检查视频广告是否可展示
    public static boolean isRewardedVideoAvailable(final int serviceId) {
        DebugLog.log("isRewardedVideoAvailable:" + serviceId);
        // Unlike the show methods, this asks the SDK on the calling thread, with no activity
        // lookup and no UI-thread hop.
        return AdSdk.getInstance().isRewardedVideoAvailable(serviceId);
    }

    // 设置视频广告预加载回调
    public static void setAdPreloadCallback() {
        // Nothing reaches JS until the SDK calls this listener; the callback sends the ready ids
        // to RewardVideoAd.didPreloadReward.
        PreloadListener listener = new PreloadListener() {
            @Override
            public void onPreloadResult(int[] serviceIds) {
                // Builds a JSON array of quoted ids, so {1002, 1003} becomes ["1002","1003"] and
                // an empty array becomes [].
                StringBuilder idJsonBuilder = new StringBuilder();
                idJsonBuilder.append("[");
                for (int i = 0; i < serviceIds.length; i++) {
                    // Every element except the last gets a trailing comma, which keeps the array
                    // valid JSON.
                    if (i < serviceIds.length - 1) {
                        idJsonBuilder.append("\"");
                        idJsonBuilder.append(serviceIds[i]);
                        idJsonBuilder.append("\",");
                    } else {
                        idJsonBuilder.append("\"");
                        idJsonBuilder.append(serviceIds[i]);
                        idJsonBuilder.append("\"");
                    }
                }
                idJsonBuilder.append("]");
                // The string overload wraps the text in single quotes, so JS receives a string to
                // parse, e.g. didPreloadReward('["1002","1003"]'), not an array literal.
                JsInvoker.invokeJs("window.LF.RewardVideoAd.didPreloadReward", idJsonBuilder.toString());
            }
        };
        AdSdk.getInstance().setPreloadListener(listener);
    }

    // 展示Banner
    public static void showBannerAd(final int serviceId, final int posY, final int posX) {
        // The log shows posY before posX, matching this method's parameter order.
        DebugLog.log("showBannerAd:" + serviceId + "|" + posY + "|" + posX);
        Activity activity = AndroidJsProxy.getCocosActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The SDK takes posX before posY, the reverse of this method's parameters. The
                    // activity is looked up again here on the UI thread rather than reusing the
                    // one found above.
                    AdSdk.getInstance().showBannerAd(serviceId, posX, posY, AndroidJsProxy.getCocosActivity());
                }
            });
        }
    }

    // 隐藏Banner
    public static void hideBannerAd() {
        DebugLog.log("hideBannerAd");
        Activity activity = AndroidJsProxy.getCocosActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdSdk.getInstance().hideBannerAd();
                }
            });
        }
    }

    // 展示暂停插页广告
    public static void showPauseAd(final int serviceId) {
        DebugLog.log("showPauseAd:" + serviceId);
        Activity activity = AndroidJsProxy.getCocosActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // As with the banner, the activity passed to the SDK is fetched again when the
                    // runnable runs.
                    AdSdk.getInstance().showPauseAd(serviceId, AndroidJsProxy.getCocosActivity());
                }
            });
        }
    }

    // 隐藏暂停插页广告
    public static void hidePauseAd() {
        DebugLog.log("hidePauseAd");
        Activity activity = AndroidJsProxy.getCocosActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdSdk.getInstance().hidePauseAd();
                }
            });
        }
    }

    // 展示应用引导广告
    public static void showAppGuideAd(final float rateX, final float rateY) {
        DebugLog.log("showAppGuideAd:" + rateX + "," + rateY);
        Activity activity = AndroidJsProxy.getCocosActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // rateX and rateY are passed through unchanged; this code applies no range
                    // check.
                    AdSdk.getInstance().showAppGuideAd(AndroidJsProxy.getCocosActivity(), rateX, rateY);
                }
            });
        }
    }

    // 隐藏应用引导广告
    public static void hideAppGuideAd() {
        DebugLog.log("hideAppGuideAd:");
        Activity activity = AndroidJsProxy.getCocosActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdSdk.getInstance().hideAppGuideAd();
                }
            });
        }
    }

    // 应用引导广告尺寸
    public static String getAppGuideSize() {
        // Runs on the calling thread. size[0] is used as width and size[1] as height, so the array
        // needs at least two entries.
        float[] size = AdSdk.getInstance().getAppGuideSize();
        StringBuilder sizeJsonBuilder = new StringBuilder();
        sizeJsonBuilder.append("{");
        sizeJsonBuilder.append("\"width\": ");
        sizeJsonBuilder.append(size[0]);
        sizeJsonBuilder.append(",");
        sizeJsonBuilder.append("\"height\": ");
        sizeJsonBuilder.append(size[1]);
        // Float values print with a decimal point, e.g. {"width": 300.0,"height": 250.0}.
        sizeJsonBuilder.append("}");
        DebugLog.log("getAppGuideSize:" + sizeJsonBuilder.toString());
        return sizeJsonBuilder.toString();
    }

    /**
     * One shared listener is given to the SDK by initTimingReward and forwards only the callback
     * count.
     */
    private static final TimingRewardListener timingRewardListener = new TimingRewardListener() {
        @Override
        public void didTimeToReward(int callbackCount) {
            // Appending "" selects the string overload, so a count of 3 runs
            // didTimeToRewardCallback('3') and JS receives the text '3', not a number.
            JsInvoker.invokeJs("window.LF.TimingReward.didTimeToRewardCallback", callbackCount + "");
        }
    };

    /**
     * 初始化定时奖励
     *
     * @param serviceIdsJson `["1002","1003","1004"]`
     */
    public static void initTimingReward(final String serviceIdsJson) {
        DebugLog.log("initTimingReward:" + serviceIdsJson);
        // Parsing happens on the caller's thread before the hop, so malformed input throws to the
        // caller and the SDK is never initialized.
        final int[] ids = parseServiceIds(serviceIdsJson);
        Activity activity = AndroidJsProxy.getCocosActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdSdk.getInstance().initTimingReward(timingRewardListener, ids);
                }
            });
        }
    }

    // 展示定时奖励
    public static void showTimingRewardAd(final int serviceId) {
        DebugLog.log("showTimingRewardAd:" + serviceId);
        Activity activity = AndroidJsProxy.getCocosActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Its close, show, fail and reward events go through the shared
                    // adEventListener, like the other full-screen ads.
                    AdSdk.getInstance().showTimingRewardAd(adEventListener, serviceId);
                }
            });
        }
    }

    // 定时奖励是否可展示
    public static boolean isTimingRewardAvailable(final int serviceId) {
        DebugLog.log("isTimingRewardAvailable:" + serviceId);
        return AdSdk.getInstance().isTimingRewardAvailable(serviceId);
    }

    /**
     * Expects at least one id, written as a quoted array with no spaces. The outer brackets are
     * stripped, the rest is split on commas, and each piece loses its first and last character
     * before parsing. For example, ["1002","1003"] gives "1002" and "1003", which become 1002 and
     * 1003. Input such as "[]" or a space after a comma throws.
     */
    private static int[] parseServiceIds(String serviceIdsJson) {
        DebugLog.log("getServiceIds serviceIdsJson:" + serviceIdsJson);
        String idStr = serviceIdsJson.substring(1, serviceIdsJson.length() - 1);
        String[] split = idStr.split(",");
        int[] ids = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            String idVal = split[i].substring(1, split[i].length() - 1);
            split[i] = idVal;
            ids[i] = Integer.valueOf(idVal);
        }
        return ids;
    }
}

/*
 * Opens the SDK's rating prompt and feedback-email screen on the game activity's UI thread. Each
 * method looks up the activity first, does nothing when none is found, and fetches the activity
 * again inside the runnable to hand it to FeedbackHelper.
 */
package com.game.cocos2dx;

import android.app.Activity;

import sdk.ad.core.FeedbackHelper;

public class FeedbackGuide {

    // 展示评分引导
    public static void showScoreGuide() {
        DebugLog.log("showScoreGuide:");
        Activity activity = AndroidJsProxy.getCocosActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FeedbackHelper.showScoreGuide(AndroidJsProxy.getCocosActivity());
                }
            });
        }
    }

    // 反馈邮件
    public static void showEmailGuide() {
        // The log text uses the bridge's name, seedEmail, not this method's.
        DebugLog.log("seedEmail:");
        Activity activity = AndroidJsProxy.getCocosActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FeedbackHelper.sendEmail(AndroidJsProxy.getCocosActivity());
                }
            });
        }
    }
}

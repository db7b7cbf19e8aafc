/*
 * Writes Info logcat lines tagged CocosSdk, only in debug mode.
 */
package com.game.cocos2dx;

import android.util.Log;

public class DebugLog {

    public static void log(String message) {
        if (AndroidJsProxy.isDebugModel) {
            Log.i("CocosSdk", message);
        }
    }
}

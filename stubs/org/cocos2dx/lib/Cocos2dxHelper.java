/*
 * Stand-in for the Cocos2d-x engine's helper. This engine has no activity of its own, so
 * AndroidJsProxy falls back to the activity given to setActivity, and no GL thread, so work for it
 * runs at once.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

    public static Activity getActivity() {
        return null;
    }

    /**
     * Cocos2d-x queues this on its GL thread.
     */
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}

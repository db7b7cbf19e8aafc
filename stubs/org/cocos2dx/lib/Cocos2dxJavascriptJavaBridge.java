/*
 * Stand-in for the Cocos2d-x engine's JS bridge. There is no JS engine here: each script is logged
 * under the tag JsBridge, so every JS callback can be read.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    /**
     * Cocos2d-x evaluates the script instead.
     */
    public static void evalString(String script) {
        Log.i("JsBridge", script);
    }
}

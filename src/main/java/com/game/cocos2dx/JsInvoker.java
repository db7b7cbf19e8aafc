package com.game.cocos2dx;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Both overloads build a call expression and evaluate it on the GL thread, where the Cocos JS
 * engine runs.
 */
public class JsInvoker {

    // 回调 js
    public static void invokeJs(final String functionName, final int param) {
        final String script = functionName + "(" + param + ")";
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public static void invokeJs(final String functionName, final String param) {
        // The string goes inside single quotes with backslashes, quotes and line breaks escaped, so
        // ("f", "it's") gives f('it\'s').
        final String script = functionName + "('" + param.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r") + "')";
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}

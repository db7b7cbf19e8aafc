/*
 * Forwards custom analytics events from the game to AppsFlyer. A JSON object string is copied key
 * by key into a map, and that map is sent with the Application stored in AndroidJsProxy.
 */
package com.game.cocos2dx;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsTracker {

    // 自定义事件
    public static void trackEvent(String event, String paramsJson) {
        Map<String, Object> map = new HashMap<>();
        try {
            // If parsing fails, the stack trace is printed and the event is still sent with
            // whatever keys were copied, an empty map if the constructor itself failed.
            JSONObject params = new JSONObject(paramsJson);
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt keeps each value as parsed, so nested objects and arrays stay JSONObject or
                // JSONArray, not maps or lists.
                map.put(key, params.opt(key));
            }
        } catch (Exception je) {
            je.printStackTrace();
        }
        trackEvent(event, map);
    }

    public static void trackEvent(String event, Map<String, Object> params) {
        // AndroidJsProxy.init must have run first, or a null application is passed to the tracker.
        AppsFlyerLib.getInstance().trackEvent(AndroidJsProxy.mApplication, event, params);
    }

}

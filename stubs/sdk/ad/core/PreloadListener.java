/*
 * Stand-in for the ad SDK's preload listener: told the ids of every loaded rewarded video.
 */
package sdk.ad.core;

public interface PreloadListener {

    void onPreloadResult(int[] serviceIds);
}

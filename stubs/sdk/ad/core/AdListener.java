/*
 * Stand-in for the ad SDK's event listener: the events AdSdk reports for a shown ad.
 */
package sdk.ad.core;

public interface AdListener {

    void onAdShow(String scene, int serviceId);

    void onAdClose(String scene, int serviceId);

    void onAdFailed(String scene, int serviceId);

    void onAdReward(String scene, int serviceId);

    void onAdExit();
}

/*
 * Stand-in for the ad SDK's timing reward listener: told each time the reward timer fires.
 */
package sdk.ad.core;

public interface TimingRewardListener {

    void didTimeToReward(int callbackCount);
}

/*
 * Plain stand-in for the WBL ad SDK's page options (the ad SDK itself is not rebuilt): the request
 * extra object a mixed ad may carry, with the coin shown on its page and the callback that tells
 * how many rewards the page granted.
 */
package com.wbl.ad.yzz.config;

public class PageOptions {
    public interface RewardCallback {
        void onReward(long rewardTimes);
    }

    private int coin;
    private RewardCallback rewardCallback;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public RewardCallback getRewardCallback() {
        return rewardCallback;
    }

    public void setRewardCallback(RewardCallback rewardCallback) {
        this.rewardCallback = rewardCallback;
    }
}

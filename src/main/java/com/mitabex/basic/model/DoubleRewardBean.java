package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class DoubleRewardBean {
    public int dialogType;
    public int type;
    /** true once the reward has been claimed */
    private boolean rewardStatus;
    public String rewardAction;
    public int baseScore;
    public int highScore;

    public boolean getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(boolean rewardStatus) {
        this.rewardStatus = rewardStatus;
    }
}

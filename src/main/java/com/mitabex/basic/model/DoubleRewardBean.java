package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class DoubleRewardBean {
    public int dialogType;
    public int type;
    public int rewardStatus;
    public String rewardAction;
    public String baseScore;
    public String highScore;
}

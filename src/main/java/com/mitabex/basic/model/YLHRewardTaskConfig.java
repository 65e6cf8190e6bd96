package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class YLHRewardTaskConfig {
    public int trialTime;
    public int downloadTime;
}

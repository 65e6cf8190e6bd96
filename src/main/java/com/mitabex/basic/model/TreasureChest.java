package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class TreasureChest {
    public String rewardAction;
    public int remainingSeconds;
    public int firstScore;
}

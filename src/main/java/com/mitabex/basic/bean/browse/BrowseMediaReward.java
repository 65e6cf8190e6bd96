package com.mitabex.basic.bean.browse;

/**
 * Reply data of the app server (Gson fills the fields): the coins paid for a browse-media task
 * and how many such tasks were paid today.
 */
public class BrowseMediaReward {
    public int coin;
    public int count;
}

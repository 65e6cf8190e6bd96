package com.mitabex.basic.bean;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class MobDyShopRedTask {
    public int status;
    public String title;
    public int titleNum;
    public int titleTotal;
    public Integer time;
    public String score;
    public String rewardAction;
}

package com.mitabex.basic.bean;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class MobDyShopConfig {
    public String positionId;
    public String score;
    public ArrayList<MobDyShopRedTask> list;
}

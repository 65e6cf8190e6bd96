package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class SimpleMobRoi12Config {
    public String thumb;
    public int autoOpenMob;
    public int intervalTime;
    public String rewardAction;
    public YouthMediaConfig youthMediaConfig;
    public ArrayList<SimpleMobRoi12Item> tasks;

    /**
     * The ad position that pays the task.
     */
    public String loadTaskSimplePositionConfig(SimpleMobRoi12Item item) {
        return item.positionId;
    }
}

package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class SimpleMobRoi10Config {
    public Integer rewardTimes;
    public Integer rewardTotalTimes;
    public Integer rewardScore;
    public Integer intervalTime;
    public YouthMediaConfig youthMediaConfig;
    public ArrayList<SimpleMobRoi10Item> tasks;

    /**
     * The ad position that pays the task.
     */
    public String getTaskSimplePositionConfig(SimpleMobRoi10Item item) {
        return item.positionId;
    }
}

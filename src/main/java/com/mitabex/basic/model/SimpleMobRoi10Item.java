package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class SimpleMobRoi10Item {
    public Integer id;
    public int status;
    public Integer score;
    public String rewardAction;
    public String positionId;
    public boolean showOpenAnimation;
}

package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class SimpleMobRoi10Item {
    public int id;
    public int status;
    public String rewardAction;
}

package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class CommonReward {
    public String score;
    public String miniMoney;
    public int scoreType;
    public String title;
    public String desc;
    public String but;
    public String but1;
    public String but2;
    public String params;
    public String rewardAction;
    public YouthMediaConfig youthMediaConfig;
    public ArrayList<TaskCenterItem> subTask;
    public Dialog dialog;

    public static class Dialog {
        public String desc;
    }
}

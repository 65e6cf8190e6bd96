package com.mitabex.basic.bean;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class CloneTaskCenterWaterConfigWrap {
    public int status;
    public WaterChild water_child;

    public static class WaterChild {
        public String rewardAction;
        public String title;
        public String desc;
        public String but;
        public ArrayList<Cup> list;
    }

    public static class Cup {
        public String num;
        public String bean;
        public String status;
    }
}

package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class WQReadTaskConfig {
    public String url;
    public String bottom_image;
    public String every_reward;
    public String bottom_msg;
    public String title;
    public int remain_times;
    public int read_times;
    public String total_score;
    public ArrayList<TaskCenterItem> red;
    public int need_time;
    public int report_need_time;
    public Button button;

    public static class Button {
        public int nextTime;
        public String title;
    }
}

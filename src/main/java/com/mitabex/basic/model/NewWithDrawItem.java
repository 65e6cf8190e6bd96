package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class NewWithDrawItem {
    public String type;
    public int status;
    public String label;
    public String leftTopLabel;
    public String toast;
    public String money;
    public int new_user_guide;
    public String withdraw_btn_bottom_msg;
    public Progress progress;
    public YouthMediaConfig youthMediaConfig;

    public static class Progress {
        public String title;
        public int total;
        public int complete;
        public TaskCenterItem button;
    }
}

package com.mitabex.basic.bean;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class HttpDialogRewardInfo {
    public String score;
    public String title;
    public String desc;
}

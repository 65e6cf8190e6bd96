package com.mitabex.basic.bean;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class RecordItem {
    public String title;
    public String time;
    public String money;
}

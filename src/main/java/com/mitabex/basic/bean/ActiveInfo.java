package com.mitabex.basic.bean;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class ActiveInfo {
    public String image;
    public int repeat_count;
}

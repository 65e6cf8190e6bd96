package com.mitabex.basic.bean;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class HotWordBean {
    public String keyword;
    public String superscript;
    public String color;
}

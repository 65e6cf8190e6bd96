package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class VipExplainItem {
    public String icon;
    public String title;
    public String content;
}

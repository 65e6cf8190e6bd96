package com.mitabex.basic.bean;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class SplashMediaConfig {
    public String mediaName;
    public String browseUrl;
    public String cover;
    public int displayTime;
    public int price;
}

package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class WQReadTaskADNConfig {
    public String url;
    public String ad_id;
    public int user_status;
    public Double ecpm;
    public int times;
    public int need_time;
    public int report_need_time;
}

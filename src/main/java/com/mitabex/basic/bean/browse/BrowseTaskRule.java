package com.mitabex.basic.bean.browse;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class BrowseTaskRule {
    public int stayTime;
}

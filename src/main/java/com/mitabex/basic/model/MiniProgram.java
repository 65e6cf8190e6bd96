package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class MiniProgram {
    public String appId;
    public String miniprogramId;
    public String path;
    public int miniprogramType;
}

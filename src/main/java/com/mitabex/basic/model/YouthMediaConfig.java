package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class YouthMediaConfig {
    public String mediaSceneId;
    public String mixedPositionId;
}

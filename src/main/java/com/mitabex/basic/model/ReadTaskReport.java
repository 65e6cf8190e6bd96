package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class ReadTaskReport {
    public String score;
    public String pendingScore;
}

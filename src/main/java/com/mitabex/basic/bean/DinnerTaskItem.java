package com.mitabex.basic.bean;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class DinnerTaskItem {
    public int status;
    public int current;
    public String type;
    public String score;
    public int start;
    public int end;
}

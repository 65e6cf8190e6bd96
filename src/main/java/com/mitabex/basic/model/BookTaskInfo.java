package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class BookTaskInfo {
    public String userScore;
    public String money;
    public Integer readerTaskTimeInterval;
    /** seconds after a page turn that still count as reading time */
    public Integer readerPagerKeepTime;
    public TaskCenterItem chapterReadTask;
    public TaskCenterItem choseBookReadTask;
    public TaskCenterItem readTimeTask;
    public TaskCenterItem audioTimeTask;
}

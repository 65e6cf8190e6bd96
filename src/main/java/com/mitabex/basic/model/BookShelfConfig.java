package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class BookShelfConfig {
    public TaskCenterItem readTask;
}

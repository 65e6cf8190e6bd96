package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class BookReadPreferenceItem {
    public String read_preference_name;
    public boolean isSelect;
    public int set_choose;
}

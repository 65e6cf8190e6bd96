package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class BookReadPreferenceConfig {
    public String gender;
    public ArrayList<BookReadPreferenceItem> readPreference;
}

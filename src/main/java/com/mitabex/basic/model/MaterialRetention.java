package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class MaterialRetention {
    public String icon;
    public String title;
    public String subtitle;
    public String button;
    public ArrayList<RetentionTask> retentionList;
}

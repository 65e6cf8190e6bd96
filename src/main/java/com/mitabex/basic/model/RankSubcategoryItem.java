package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class RankSubcategoryItem {
    public String name;
    public String rankIcon;
    public int showGenderPref;
}

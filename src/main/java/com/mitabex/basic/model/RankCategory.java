package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class RankCategory {
    public String primaryCategory;
    public ArrayList<String> subcategory;
}

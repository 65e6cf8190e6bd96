package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class RecommendFilterOption {
    public String id;
    public String name;
    public int isSelect;
    public int isIndependent;
}

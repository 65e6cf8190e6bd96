package com.mitabex.basic.bean;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class SearchAutoCompleteBeanYouHua {
    public int respCode;
    public ArrayList<SearchCommonBeanYouHua> data;

    public static final int REQUESR_SUCCESS = 200;
}

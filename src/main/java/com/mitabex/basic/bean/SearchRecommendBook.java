package com.mitabex.basic.bean;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class SearchRecommendBook {
    public ArrayList<DataBean> data;

    public static class DataBean {
        public String bookName;
        public String authorName;
        public String sourceImageUrl;

        public String getSourceImageUrl() {
            return sourceImageUrl;
        }
    }
}

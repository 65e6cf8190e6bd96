package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class BookList {
    public String book_id;
    public String catalog_id;
    public String book_name;
    public String cover;
    public String intro;
    public String long_intro;
    public Double book_score;
    public String category;
    public String major_cate;
    public String minor_cate;
    public Boolean is_serial;
    public Integer word_count;
    public Integer read_num;
    public Integer search_times;
    public Integer hot_num;
    public Integer popularity;
    public Double retention_ratio;
    public String quality;
    public String author;
    public String reqId;
    public int itemType;
}

package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class BookCityListItem {
    public int view_type;
    public String title;
    public String more_params;
    public ArrayList<BookList> books;
    public ArrayList<RankCategory> rank;
}

package com.mitabex.basic.bean;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class SearchCommonBeanYouHua {
    public int viewType;
    public String wordtype;
    public String suggest;
    public String book_id;
    public int isAuthor;

    public int getViewType() {
        return viewType;
    }

    public String getWordtype() {
        return wordtype;
    }

    public String getSuggest() {
        return suggest;
    }

    public String getBook_id() {
        return book_id;
    }

    public int getIsAuthor() {
        return isAuthor;
    }
}

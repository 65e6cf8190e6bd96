package com.mitabex.basic.bean.search;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class SearchSuggest {
    public String beanType;
    public Book book;
    public Label label;
    public Author author;

    public static class Book {
        public String bookName;
        public String bookId;
    }

    public static class Label {
        public String labelName;
    }

    public static class Author {
        public int isAuthor;
        public String authorName;
    }
}

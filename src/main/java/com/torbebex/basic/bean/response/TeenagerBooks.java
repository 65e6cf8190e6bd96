package com.torbebex.basic.bean.response;

import com.mitabex.basic.model.BookList;

import java.util.ArrayList;

/**
 * 青少年模式的书单
 */
public class TeenagerBooks {
    public ArrayList<BookList> books;
}

package com.mitabex.basic.model;

import com.torbebex.basic.bean.response.actual.BookDetail;

/**
 * A book's detail as the server sends it.
 */
public class BookDetailResponse {
    public BookDetail bookInfo;

    public BookDetail transform() {
        return bookInfo;
    }
}

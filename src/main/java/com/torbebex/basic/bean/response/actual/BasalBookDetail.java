package com.torbebex.basic.bean.response.actual;

import java.util.ArrayList;

/**
 * 服务端返回的书籍详情，transform 后成为应用使用的 BookDetail
 */
public class BasalBookDetail {
    public String bookId = "";
    public String catalogId = "";
    public String name = "";
    public String cover = "";
    public String description = "";
    public String author = "";
    public String avatar = "";
    public int wordCount;
    public boolean serial;
    public String score = "";
    public int scoreNumber;
    public int readNumber;
    public int followerCount;
    public int commentCount;
    public String majorCategory = "";
    public String minorCategory = "";
    public ArrayList<String> categories = new ArrayList<>();
    public int chapterCount;
    public int hasAudioSource;
    public BookChapter chapter;
    public BookComment comment;
    public String reqId = "";

    /** 书籍 id 与目录 id 都有时才能打开 */
    public boolean checkParamsAvailable() {
        return bookId != null && !bookId.isEmpty() && catalogId != null && !catalogId.isEmpty();
    }

    public BookDetail transform() {
        BookDetail detail = new BookDetail();
        detail.bookId = bookId;
        detail.catalogId = catalogId;
        detail.name = name;
        detail.cover = cover;
        detail.description = description;
        detail.author = author;
        detail.avatar = avatar;
        detail.wordCount = wordCount;
        detail.serial = serial;
        detail.score = score;
        detail.scoreNumber = scoreNumber;
        detail.readNumber = readNumber;
        detail.followerCount = followerCount;
        detail.commentCount = commentCount;
        detail.majorCategory = majorCategory;
        detail.minorCategory = minorCategory;
        detail.categories = categories == null ? new ArrayList<>() : categories;
        detail.chapterCount = chapterCount;
        detail.hasAudioSource = hasAudioSource;
        detail.chapter = chapter;
        detail.comment = comment;
        detail.reqId = reqId;
        return detail;
    }
}

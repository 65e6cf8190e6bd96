package com.torbebex.basic.bean;

/**
 * 浏览记录（表 history）：阅读、听书（browseType "listen"）与短剧（"drama"，rawData 为短剧数据）
 */
public class History extends Book {
    public String browseType = "";
    public String browseGroup = "";
    public String rawData = "";

    /** 转为书籍，用于打开阅读页或加入书架 */
    public Book transform() {
        Book book = new Book();
        book.bookId = bookId;
        book.catalogId = catalogId;
        book.name = name;
        book.cover = cover;
        book.description = description;
        book.author = author;
        book.avatar = avatar;
        book.wordNumber = wordNumber;
        book.serial = serial;
        book.score = score;
        book.scoreNumber = scoreNumber;
        book.readNumber = readNumber;
        book.majorCategory = majorCategory;
        book.minorCategory = minorCategory;
        book.categories = categories;
        book.chapterCount = chapterCount;
        book.followNumber = followNumber;
        book.sequence = sequence;
        book.offset = offset;
        book.bookType = bookType;
        book.reqId = reqId;
        book.readTime = readTime;
        return book;
    }
}

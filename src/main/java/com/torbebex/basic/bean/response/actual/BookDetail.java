package com.torbebex.basic.bean.response.actual;

import android.os.Parcel;
import android.os.Parcelable;

import com.torbebex.basic.bean.Book;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 书籍详情
 */
public class BookDetail implements Serializable, Parcelable {
    public String bookId = "";
    public String catalogId = "";
    public String name = "";
    public String cover = "";
    public String description = "";
    public String author = "";
    public String avatar = "";
    public int wordCount;
    /** 是否连载中 */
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
    /** 1：有听书音源 */
    public int hasAudioSource;
    /** 最新章节 */
    public BookChapter chapter;
    /** 精选评论，没有时为 null */
    public BookComment comment;
    public String reqId = "";
    /** 列表中的展示类型 */
    public int itemType;

    /** 转为书籍，用于打开阅读页、听书页或加入书架 */
    public Book transform() {
        Book book = new Book();
        book.bookId = bookId;
        book.catalogId = catalogId;
        book.name = name;
        book.cover = cover;
        book.description = description;
        book.author = author;
        book.avatar = avatar;
        book.wordNumber = wordCount;
        book.serial = serial;
        book.score = score;
        book.scoreNumber = scoreNumber;
        book.readNumber = readNumber;
        book.followNumber = followerCount;
        book.majorCategory = majorCategory;
        book.minorCategory = minorCategory;
        book.categories = new ArrayList<>(categories);
        book.chapterCount = chapterCount;
        book.reqId = reqId;
        return book;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<BookDetail> CREATOR = new Creator<BookDetail>() {
        @Override
        public BookDetail createFromParcel(Parcel source) {
            return (BookDetail) source.readSerializable();
        }

        @Override
        public BookDetail[] newArray(int size) {
            return new BookDetail[size];
        }
    };
}

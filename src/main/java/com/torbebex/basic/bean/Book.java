package com.torbebex.basic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 书籍：书架中的一行（表 book），也是打开阅读页、听书页时传递的书籍
 */
public class Book implements Serializable {
    /** 数据库行号，未保存时为 0 */
    public long id;
    public String bookId = "";
    public String catalogId = "";
    public String name = "";
    public String cover = "";
    public String description = "";
    public String author = "";
    public String avatar = "";
    public int wordNumber;
    /** 是否连载中 */
    public boolean serial;
    public String score = "";
    public int scoreNumber;
    public int readNumber;
    public String majorCategory = "";
    public String minorCategory = "";
    public List<String> categories = new ArrayList<>();
    public int chapterCount;
    public int followNumber;
    /** 阅读到的章节序号，-1 为还未阅读 */
    public int sequence = -1;
    /** 章节内的阅读位置 */
    public int offset;
    /** 书籍类型，本地导入的书为 "Local" */
    public String bookType = "";
    public String reqId = "";
    /** 是否有更新 */
    public int updateStatus;
    public long readTime;
    public long insertTime;
    /** 书架列表中的展示类型：0 书籍，96 阅读时长任务条 */
    public int itemType;
    /** 阅读时长任务条的配置（itemType 96） */
    public transient com.mitabex.basic.model.BookShelfConfig bookshelfConfig;
}

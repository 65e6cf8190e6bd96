package com.torbebex.basic.bean;

import java.io.Serializable;

/**
 * 书签（表 bookmark）：章节序号 sequence 与章节内位置 offset 确定一个书签
 */
public class Bookmark implements Serializable {
    public long id;
    public String bookId = "";
    public String catalogId = "";
    public String chapterId = "";
    public String chapterName = "";
    /** 书签处的一段正文 */
    public String chapterContent = "";
    public int sequence;
    public int offset;
    public long insertTime;
}

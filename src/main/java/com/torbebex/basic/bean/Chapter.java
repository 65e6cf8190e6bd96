package com.torbebex.basic.bean;

import java.io.Serializable;

/**
 * 章节（表 chapter）：目录中的一章，content 为已缓存的正文
 */
public class Chapter implements Serializable {
    public long id;
    public String bookId = "";
    public String catalogId = "";
    public String chapterId = "";
    public String name = "";
    /** 章节序号，从 0 开始 */
    public int sequence;
    /** 正文地址 */
    public String url = "";
    public String audioUrl = "";
    public String content = "";
}

package com.torbebex.basic.bean.response.actual;

import com.torbebex.basic.bean.Chapter;

/**
 * 服务端返回的章节：目录中的一项，或带正文的一章
 */
public class BookChapter implements java.io.Serializable {
    public String chapterId = "";
    public String title = "";
    public String url = "";
    public String audioUrl = "";
    public String content = "";

    /** 转为本地章节，index 为目录中的序号；没有章节 id 时返回 null */
    public Chapter transformChapter(String bookId, String catalogId, int index) {
        if (chapterId == null || chapterId.isEmpty()) {
            return null;
        }
        Chapter chapter = new Chapter();
        chapter.bookId = bookId;
        chapter.catalogId = catalogId;
        chapter.chapterId = chapterId;
        chapter.name = title;
        // 章节序号从 1 开始，第 index 个（从 0 开始）章节的序号为 index + 1
        chapter.sequence = index + 1;
        chapter.url = url;
        chapter.audioUrl = audioUrl;
        chapter.content = content;
        return chapter;
    }
}

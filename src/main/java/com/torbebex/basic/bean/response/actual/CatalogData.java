package com.torbebex.basic.bean.response.actual;

import java.util.ArrayList;

/**
 * 服务端返回的书籍目录
 */
public class CatalogData {
    public ArrayList<BookChapter> chapters = new ArrayList<>();
}

package com.torbebex.reader.bean.reader

import com.torbebex.basic.bean.Chapter

/**
 * 一个章节分页后的结果
 */
class ChapterSeparated(val chapter: Chapter, val pagers: ArrayList<ChapterPager>)

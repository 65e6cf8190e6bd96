package com.torbebex.reader.bean.event

/**
 * Posted on RxStickyBus to make the bookstore tab select its recommend channel.
 */
class SelectBookStoreRecommendChannelEvent

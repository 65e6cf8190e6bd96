package com.torbebex.reader.bean.event

/**
 * Posted on RxStickyBus to make the bookstore tab select its listen channel.
 */
class SelectBookStoreListenChannelEvent

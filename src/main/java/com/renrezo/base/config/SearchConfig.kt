package com.renrezo.base.config

/** Search suggestions come as typed rows (SearchSuggest: book, label or author), not the older beans. */
fun useSearchSuggest(): Boolean = true

package com.renrezo.base.config

/** Search suggestions stay the server's rows (SearchCommonBeanYouHua), the beans SuggestAdapter draws; not SearchSuggest. */
fun useSearchSuggest(): Boolean = false

package com.mitabex.basic.model

/**
 * Text of the new user's login red packet.
 */
class LoginRedPack {
    val login_money_desc: String? = null
}

/**
 * A rank channel: its name, icon and sub-ranks.
 */
class RankChannelItem(
    val primaryCategory: String = "",
    val rankIcon: String? = null,
    val subcategory: List<RankSubcategoryItem>? = null,
) {
    companion object {
        fun defaultConfig(): List<RankChannelItem> = listOf(RankChannelItem("\u7537\u751f"), RankChannelItem("\u5973\u751f"))
    }
}

/**
 * The bookstore's filter groups; each option with isSelect 1 is chosen.
 */
class RecommendFilters {
    val updateStatus: List<RecommendFilterOption> = emptyList()
    val wordCountPref: List<RecommendFilterOption> = emptyList()
    val genderPref: List<RecommendFilterOption> = emptyList()

    /**
     * The ids chosen in each group, "" where none is.
     */
    fun selectedIds(): Triple<String, String, String> {
        fun chosen(options: List<RecommendFilterOption>) = options.firstOrNull { it.isSelect == 1 }?.id ?: ""
        return Triple(chosen(updateStatus), chosen(wordCountPref), chosen(genderPref))
    }
}

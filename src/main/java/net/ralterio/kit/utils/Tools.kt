package net.ralterio.kit.utils

/** Search keywords. */
object Tools {
    /** The keyword as it is searched: trimmed, inner runs of blanks made one space. */
    @JvmStatic
    fun processKeyword(keyword: String?): String = keyword.orEmpty().trim().replace(Regex("\\s+"), " ")
}

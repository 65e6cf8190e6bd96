package com.renrezo.base.utils

/** Checks of what the user types when verifying an identity. */
object StringUtilsExt {
    private val ID_WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val ID_CHECKS = "10X98765432"

    /** A verification code: 4 to 6 digits. */
    @JvmStatic
    fun isValidCode(code: String?): Boolean = code != null && code.matches(Regex("\\d{4,6}"))

    /** An 18-character resident ID number whose last character is its checksum. */
    @JvmStatic
    fun isValidIdNumber(id: String?): Boolean {
        if (id == null || !id.matches(Regex("\\d{17}[\\dXx]"))) return false
        val sum = (0 until 17).sumOf { (id[it] - '0') * ID_WEIGHTS[it] }
        return ID_CHECKS[sum % 11] == id[17].uppercaseChar()
    }
}

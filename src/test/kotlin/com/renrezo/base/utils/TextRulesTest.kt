package com.renrezo.base.utils

import net.ralterio.kit.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TextRulesTest {
    @Test
    fun idNumberNeedsItsChecksumAndCodeIsFourToSixDigits() {
        assertTrue(StringUtilsExt.isValidIdNumber("11010519491231002X"))
        assertTrue(StringUtilsExt.isValidIdNumber("11010519491231002x"))
        assertFalse(StringUtilsExt.isValidIdNumber("110105194912310021"))
        assertFalse(StringUtilsExt.isValidIdNumber("1101051949123100"))
        assertTrue(StringUtilsExt.isValidCode("0421"))
        assertFalse(StringUtilsExt.isValidCode("04a1"))
        assertFalse(StringUtilsExt.isValidCode("1234567"))
    }

    @Test
    fun countsShowInTenThousandsAndHundredMillions() {
        assertEquals("9999", AppUtils.formatCount(9999))
        assertEquals("1.2万", AppUtils.formatCount(12345))
        assertEquals("3.5亿字", AppUtils.formatWordCount(350_000_000L))
        assertEquals("三体2", AppUtils.filterKeyword("  三体#2！ "))
    }
}

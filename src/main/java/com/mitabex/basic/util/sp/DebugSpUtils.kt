package com.mitabex.basic.util.sp

import cn.callerio.news.basic.storage.YouthStorageContainer
import com.torbebex.basic.utils.params.helper.ParamsHelper

/**
 * 调试页的开关
 */
internal object DebugSpUtils : YouthStorageContainer(YouthStorageRepository(ParamsHelper.PREFERENCES_NAME)) {

    private val debugFlag = YouthSpBoolean("debug_flag")
    private val invertedFlag = YouthSpBoolean("inverted_flag")

    fun getDebugFlag() = debugFlag

    fun getInvertedFlag() = invertedFlag
}

package com.mitabex.basic.util.sp

import com.torbebex.basic.utils.params.helper.ParamsHelper

/**
 * 简单键值写入，与 SPUtils 共用参数文件
 */
object PreferencesUtil {
    private val repository = YouthStorageRepository(ParamsHelper.PREFERENCES_NAME)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = repository.putBoolean(key, value)

    @JvmStatic
    fun getBoolean(key: String, default: Boolean = false): Boolean = repository.getBoolean(key, default)

    @JvmStatic
    fun putString(key: String, value: String?) = repository.putString(key, value)

    @JvmStatic
    fun clear() = repository.clear()
}

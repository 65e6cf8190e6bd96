package com.mitabex.basic.util.sp

import android.content.Context
import android.content.SharedPreferences
import com.torbebex.basic.BasicApplication

/**
 * 键值存储：YouthStorageContainer 的各个存储项都经由它读写一个 SharedPreferences 文件
 */
class YouthStorageRepository(private val name: String) {

    private val preferences: SharedPreferences
        get() = BasicApplication.application.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun contains(key: String): Boolean = preferences.contains(key)

    fun remove(key: String) = preferences.edit().remove(key).apply()

    fun clear() = preferences.edit().clear().apply()

    fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getInt(key: String, default: Int): Int = preferences.getInt(key, default)

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun getLong(key: String, default: Long): Long = preferences.getLong(key, default)

    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun getFloat(key: String, default: Float): Float = preferences.getFloat(key, default)

    fun putFloat(key: String, value: Float) = preferences.edit().putFloat(key, value).apply()

    fun getString(key: String, default: String?): String? = preferences.getString(key, default)

    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun getStringSet(key: String, default: Set<String>?): Set<String>? = preferences.getStringSet(key, default)

    fun putStringSet(key: String, value: Set<String>?) = preferences.edit().putStringSet(key, value).apply()
}

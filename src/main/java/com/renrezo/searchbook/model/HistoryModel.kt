package com.renrezo.searchbook.model

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torbebex.basic.BasicApplication

/**
 * The search history kept on the device: newest keyword first, each keyword once, at most
 * [MAX_SIZE] keywords.
 */
class HistoryModel {

    companion object {
        const val MAX_SIZE = 10
        private const val KEY = "search_history"
    }

    private val preferences by lazy {
        BasicApplication.application.getSharedPreferences(KEY, Context.MODE_PRIVATE)
    }

    fun getHistory(): ArrayList<String> {
        val json = preferences.getString(KEY, null) ?: return arrayListOf()
        return runCatching {
            Gson().fromJson<ArrayList<String>>(json, object : TypeToken<ArrayList<String>>() {}.type)
        }.getOrNull() ?: arrayListOf()
    }

    fun saveKeyword(keyword: String) {
        val word = keyword.trim()
        if (word.isEmpty()) return
        val history = getHistory()
        history.remove(word)
        history.add(0, word)
        saveHistory(history.take(MAX_SIZE))
    }

    fun saveHistory(history: List<String>) {
        preferences.edit().putString(KEY, Gson().toJson(history)).apply()
    }

    fun clearHistory() {
        preferences.edit().remove(KEY).apply()
    }
}

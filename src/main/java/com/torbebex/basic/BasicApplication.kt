package com.torbebex.basic

import android.app.Application
import android.content.Context

/**
 * 应用基类：保存全局 Application，供没有 Context 的工具类使用
 */
open class BasicApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
    }

    companion object {
        private lateinit var instance: Application

        val application: Application
            @JvmName("application") get() = instance

        @JvmStatic
        fun getApplication(): Application = instance
    }
}

package com.renrezo.base.config

import android.content.Context
import android.content.res.Configuration

/** The app keeps its own text size: the system font scale is not applied. */
object DisplayConfig {
    @JvmStatic
    fun isFontScaleEnabled(): Boolean = false

    /** The context with a font scale of 1 when font scaling is off. */
    @JvmStatic
    fun wrapContext(context: Context): Context {
        val configuration = context.resources.configuration
        if (isFontScaleEnabled() || configuration.fontScale == 1.0f) return context
        return context.createConfigurationContext(Configuration(configuration).apply { fontScale = 1.0f })
    }
}

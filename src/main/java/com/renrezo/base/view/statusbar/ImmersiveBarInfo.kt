/*
 * Holds three settings (a fits flag, a dark-font flag and a status bar color resource id) set once
 * by the constructor, and can be copied through clone.
 */
package com.renrezo.base.view.statusbar

import androidx.annotation.ColorRes

class ImmersiveBarInfo @JvmOverloads constructor(isFits: Boolean = true, isDarkFont: Boolean = true, @ColorRes statusBarColor: Int = android.R.color.transparent) : Cloneable {
    @ColorRes
    var statusBarColor: Int = 0
    var isFits: Boolean = true
    var isDarkFont: Boolean = true

    init {
        this.isFits = isFits
        this.isDarkFont = isDarkFont
        this.statusBarColor = statusBarColor
    }

    /**
     * Delegates to Object.clone, which makes a shallow field copy; implementing Cloneable keeps
     * that call from throwing.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}

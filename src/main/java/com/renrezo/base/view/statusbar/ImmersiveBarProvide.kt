package com.renrezo.base.view.statusbar

/** A screen that tells how its status bar looks; null leaves the bar as the theme draws it. */
interface ImmersiveBarProvide {
    fun getImmersiveBarInfo(): ImmersiveBarInfo?
}

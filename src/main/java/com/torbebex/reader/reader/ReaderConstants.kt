package com.torbebex.reader.reader

/**
 * 阅读页的屏幕尺寸与密度，由阅读页在创建和旋转时更新，分页按它计算
 */
object ReaderConstants {
    private var screenWidth = 0
    private var screenHeight = 0
    private var density = 1f
    private var scaledDensity = 1f

    fun screenWidth(): Int = screenWidth

    fun screenHeight(): Int = screenHeight

    fun density(): Float = density

    fun scaledDensity(): Float = scaledDensity

    fun setScreenWidth(width: Int) {
        screenWidth = width
    }

    fun setScreenHeight(height: Int) {
        screenHeight = height
    }

    fun setDensity(value: Float) {
        density = value
    }

    fun setScaledDensity(value: Float) {
        scaledDensity = value
    }
}

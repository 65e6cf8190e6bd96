package com.mitabex.basic.util

/**
 * 宿主页面把操作（如返回键）交给 Fragment 处理
 */
interface OperateListener {
    fun onOperate(type: Int, data: Any?)

    companion object {
        const val TYPE_BACK_PRESS = 1

        fun backPressType(): Int = TYPE_BACK_PRESS
    }
}

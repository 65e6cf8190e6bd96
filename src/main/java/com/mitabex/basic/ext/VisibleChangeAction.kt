package com.mitabex.basic.ext

/**
 * doOnVisibleChange 的回调配置，两个回调的参数都是 (窗口是否有焦点, 页面是否处于 RESUMED)
 */
class VisibleChangeAction {
    var visibilityCallback: ((hasFocus: Boolean, visible: Boolean) -> Unit)? = null
    var focusCallback: ((hasFocus: Boolean, visible: Boolean) -> Unit)? = null
}

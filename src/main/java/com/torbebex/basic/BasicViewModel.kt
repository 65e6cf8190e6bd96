package com.torbebex.basic

import com.mitabex.basic.model.DisposableAndroidViewModel
import io.reactivex.disposables.Disposable

/**
 * 页面 ViewModel 的基类：Rx 订阅随 ViewModel 清除而取消
 */
open class BasicViewModel : DisposableAndroidViewModel() {

    fun insertDisposable(disposable: Disposable) = addDisposable(disposable)
}

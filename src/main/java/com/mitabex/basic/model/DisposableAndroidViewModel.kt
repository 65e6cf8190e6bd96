package com.mitabex.basic.model

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 持有 Rx 订阅的 ViewModel：订阅在 ViewModel 清除时一并取消
 */
open class DisposableAndroidViewModel : ViewModel() {

    val compositeDisposable = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}

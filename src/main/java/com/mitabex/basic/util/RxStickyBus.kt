package com.mitabex.basic.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * 事件总线：post 发出事件，按事件类型订阅，回调在主线程
 */
class RxStickyBus private constructor() {
    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = bus.onNext(event)

    fun <T> toObservable(eventType: Class<T>): Observable<T> = bus.ofType(eventType)

    fun <T> subscribe(eventType: Class<T>, action: (T) -> Unit): Disposable =
        toObservable(eventType).observeOn(AndroidSchedulers.mainThread()).subscribe({ action(it) }, { it.printStackTrace() })

    /** 生命周期销毁时自动取消订阅 */
    fun <T> subscribe(lifecycle: Lifecycle, eventType: Class<T>, action: (T) -> Unit): Disposable {
        val disposable = subscribe(eventType, action)
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose()
        })
        return disposable
    }

    companion object {
        private val sharedInstance by lazy { RxStickyBus() }

        @JvmStatic
        fun getInstance(): RxStickyBus = sharedInstance

        @JvmStatic
        fun getDefault(): RxStickyBus = sharedInstance
    }
}

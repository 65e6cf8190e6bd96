package com.mitabex.basic.net

import com.mitabex.basic.bean.BasicBookResult
import com.mitabex.basic.bean.BasicResult
import com.mitabex.basic.bean.user.BasicResultV5
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

typealias YouthObserverStart = (Disposable) -> Unit

typealias YouthObserverSuccess<T> = (BasicResult<T>) -> Unit

typealias YouthBookObserverSuccess<T> = (BasicBookResult<T>) -> Unit

typealias YouthObserverError = (Throwable) -> Unit

typealias YouthObserverComplete = () -> Unit

fun interface YouthBasicResultV5Success<T> {
    operator fun invoke(result: BasicResultV5<T>)
}

/**
 * Observer of one request: the subclass handles each event.
 */
abstract class YouthObserver<T> : Observer<T>

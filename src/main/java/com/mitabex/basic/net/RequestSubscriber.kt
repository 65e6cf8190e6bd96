package com.mitabex.basic.net

import io.reactivex.subscribers.DisposableSubscriber

/**
 * Subscriber of one request: success gets the value, failure the error's message.
 */
abstract class RequestSubscriber<T> : DisposableSubscriber<T>() {

    abstract fun onSuccess(value: T?)

    abstract fun onFailure(message: String)

    override fun onNext(t: T) = onSuccess(t)

    override fun onError(t: Throwable) = onFailure(t.message ?: t.toString())

    override fun onComplete() {}
}

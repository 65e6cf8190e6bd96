/*
 * Turns RxJava streams of the basic result wrappers into callback-style subscriptions, each
 * callback an optional lambda for start, success, error or complete. The Flowable variants run
 * upstream work on the IO scheduler and deliver on the Android main thread. They subscribe with a
 * ResourceSubscriber whose onNext passes only results whose checkResultAvailable() is true to
 * success, and reports the others to error as a "data is null" Throwable followed by complete.
 * Stream failures are logged under the YouthApiException tag, then error and complete run in that
 * order. Each function returns the subscriber itself, so callers can keep it and dispose it.
 */
package com.mitabex.basic.net

import com.mitabex.basic.bean.BasicBookResult
import com.mitabex.basic.bean.BasicResult
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.ext.logError
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.ResourceSubscriber

fun <T> Flowable<BasicBookResult<T>>.subscribeBook(
  start: YouthObserverStart? = null
  , success: YouthBookObserverSuccess<T>? = null
  , error: YouthObserverError? = null
  , complete: YouthObserverComplete? = null
) = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    .subscribeWith(object : ResourceSubscriber<BasicBookResult<T>>() {
      // Calling super.onStart() requests an unbounded number of items from upstream; without it
      // the subscriber would receive nothing. start receives this subscriber as its Disposable.
      override fun onStart() {
        super.onStart()
        start?.invoke(this)
      }

      override fun onNext(t: BasicBookResult<T>) {
        if (t.checkResultAvailable()) {
          success?.invoke(t)
        } else {
          // A result that fails the availability check is reported as an error without ending the
          // upstream, and complete follows just as it does after a stream failure.
          error?.invoke(Throwable("data is null"))
          complete?.invoke()
        }
      }

      override fun onError(throwable: Throwable) {
        logError("YouthApiException", throwable)
        error?.invoke(throwable)
        complete?.invoke()
      }

      override fun onComplete() {
        complete?.invoke()
      }
    })

/**
 * 响应结果Observer对象
 */
fun <T : Any> Observable<out BasicResult<T>>.subscribeObserver(
  start: YouthObserverStart? = null
  , success: YouthObserverSuccess<T>? = null
  , error: YouthObserverError? = null
  , complete: YouthObserverComplete? = null
) = subscribe(object : YouthObserver<BasicResult<T>>() {
  // Unlike the Flowable variants, this one switches no schedulers and makes no availability check:
  // every item goes straight to success, and start receives the upstream Disposable.
  override fun onSubscribe(d: Disposable) {
    start?.invoke(d)
  }

  override fun onNext(t: BasicResult<T>) {
    success?.invoke(t)
  }

  override fun onError(throwable: Throwable) {
    logError("YouthApiException", throwable)
    error?.invoke(throwable)
    complete?.invoke()
  }

  override fun onComplete() {
    complete?.invoke()
  }
})

/**
 * Same pipeline as subscribeBook, for BasicResult streams.
 */
fun <T : Any> Flowable<BasicResult<T>>.subscribeResult(
  start: YouthObserverStart? = null
  , success: YouthObserverSuccess<T>? = null
  , error: YouthObserverError? = null
  , complete: YouthObserverComplete? = null
) = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    .subscribeWith(object : ResourceSubscriber<BasicResult<T>>() {
      override fun onStart() {
        super.onStart()
        start?.invoke(this)
      }

      override fun onNext(t: BasicResult<T>) {
        if (t.checkResultAvailable()) {
          success?.invoke(t)
        } else {
          error?.invoke(Throwable("data is null"))
          complete?.invoke()
        }
      }

      override fun onError(throwable: Throwable) {
        logError("YouthApiException", throwable)
        error?.invoke(throwable)
        complete?.invoke()
      }

      override fun onComplete() {
        complete?.invoke()
      }
    })

/**
 * Callers name the same callbacks in several ways: onNext, onSuccess, resultCallback and
 * successBlock stand for success; onError and errorCallback for error; finish and completeBlock for
 * complete.
 */
fun <T> Flowable<BasicResultV5<T>>.subscribeResultV5(
  start: YouthObserverStart? = null
  , success: YouthBasicResultV5Success<T>? = null
  , error: YouthObserverError? = null
  , onNext: YouthBasicResultV5Success<T>? = null
  , onSuccess: YouthBasicResultV5Success<T>? = null
  , resultCallback: YouthBasicResultV5Success<T>? = null
  , successBlock: YouthBasicResultV5Success<T>? = null
  , onError: YouthObserverError? = null
  , errorCallback: YouthObserverError? = null
  , finish: YouthObserverComplete? = null
  , completeBlock: YouthObserverComplete? = null
  , complete: YouthObserverComplete? = { (finish ?: completeBlock)?.invoke() }
) = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    .subscribeWith(object : ResourceSubscriber<BasicResultV5<T>>() {
      override fun onStart() {
        super.onStart()
        start?.invoke(this)
      }

      override fun onNext(t: BasicResultV5<T>) {
        // The first non-null of success, onNext, onSuccess, resultCallback and successBlock is
        // used; for example, passing only resultCallback and successBlock calls resultCallback
        // alone.
        if (t.checkResultAvailable()) {
          (success ?: onNext ?: onSuccess ?: resultCallback ?: successBlock)?.invoke(t)
        } else {
          (error ?: onError ?: errorCallback)?.invoke(Throwable("data is null"))
          // complete defaults to a lambda that calls finish, or completeBlock when finish is null;
          // passing complete explicitly means neither finish nor completeBlock is called.
          complete?.invoke()
        }
      }

      override fun onError(throwable: Throwable) {
        logError("YouthApiException", throwable)
        (error ?: onError ?: errorCallback)?.invoke(throwable)
        complete?.invoke()
      }

      override fun onComplete() {
        complete?.invoke()
      }
    })

/**
 * The same subscription with the flowable passed first.
 */
fun <T> subscribeResultV5(
  flowable: Flowable<BasicResultV5<T>>
  , doOnSubscribe: YouthObserverStart? = null
  , onNext: YouthBasicResultV5Success<T>? = null
  , onError: YouthObserverError? = null
  , doAfterTerminate: YouthObserverComplete? = null
) = flowable.subscribeResultV5(start = doOnSubscribe, success = onNext, error = onError, complete = doAfterTerminate)

/**
 * The unchecked cast lets a Flowable of any subtype of BasicResultV5<T> reuse subscribeResultV5;
 * generic types are erased, so the cast adds no runtime check.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("subscribeResultOfV5")
fun <T> Flowable<out BasicResultV5<T>>.subscribeResult(
  onSuccess: YouthBasicResultV5Success<T>? = null
  , onError: YouthObserverError? = null
) = (this as Flowable<BasicResultV5<T>>).subscribeResultV5(success = onSuccess, error = onError)

/**
 * complete keeps its default here, which does nothing because finish and completeBlock are null.
 */
fun <T> Flowable<BasicResultV5<T>>.execute(
  success: YouthBasicResultV5Success<T>? = null
  , error: YouthObserverError? = null
) = subscribeResultV5(success = success, error = error)

package cn.callerio.news.basic.storage

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

/** One stored value under its key, readable, writable and observable. */
interface YouthStorageEntity<T> {
    var value: T
    val key: String

    fun hasKey(): Boolean

    /** Removes the stored value, so that reads give the default again. */
    fun clear()

    /** Observes changes until the lifecycle is destroyed. */
    fun observe(lifecycle: Lifecycle, observer: Observer<T>)

    fun removeObserver(observer: Observer<T>)

    fun addObserver(observer: Observer<T>)
}

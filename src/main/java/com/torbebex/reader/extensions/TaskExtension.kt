package com.torbebex.reader.extensions

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.mitabex.basic.model.TaskCenterItem
import com.torbebex.basic.extensions.getIntValue
import com.torbebex.basic.extensions.getStringValue
import com.torbebex.basic.extensions.jsonToMap

/**
 * 应用安装/试玩任务：从 params 里取出包名、应用名、下载地址、试玩时长（默认 15 秒）、
 * 是否自有包和跳转方式，写进 local* 字段
 */
fun TaskCenterItem.normalizeTaskItem() {
    val map = jsonToMap(params)
    localTaskPackage = getStringValue(map, "package_name").orEmpty()
    localTaskAppName = getStringValue(map, "app_name").orEmpty()
    localTaskDownloadUrl = getStringValue(map, "download_url").orEmpty()
    localTaskOwnerStatus = getIntValue(map, "owner_status") == 1
    localTaskJumpType = getIntValue(map, "jump_type") ?: 0
    trialTime = getIntValue(map, "trial_time") ?: 15
}

/**
 * 值变化时回调，直到 lifecycle 销毁
 */
fun ObservableInt.observeWithLifecycle(lifecycle: Lifecycle, callback: (Int) -> Unit) =
    observe(this, lifecycle) { callback(get()) }

fun <T> ObservableField<T>.observeWithLifecycle(lifecycle: Lifecycle, callback: (T?) -> Unit) =
    observe(this, lifecycle) { callback(get()) }

/**
 * 值变化时回调（notifyNow 时先回调一次当前值），直到 lifecycle 销毁
 */
fun ObservableBoolean.observeValue(lifecycle: Lifecycle, notifyNow: Boolean, callback: (Boolean) -> Unit) {
    if (notifyNow) callback(get())
    observe(this, lifecycle) { callback(get()) }
}

fun observeWithLifecycle(observable: ObservableBoolean, lifecycle: Lifecycle, notifyNow: Boolean, callback: (Boolean) -> Unit) =
    observable.observeValue(lifecycle, notifyNow, callback)

private fun observe(observable: Observable, lifecycle: Lifecycle, onChange: () -> Unit) {
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
    val callback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) = onChange()
    }
    observable.addOnPropertyChangedCallback(callback)
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                observable.removeOnPropertyChangedCallback(callback)
                lifecycle.removeObserver(this)
            }
        }
    })
}

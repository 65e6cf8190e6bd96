/*
 * Wraps keys of a YouthStorageRepository as typed entities whose value property reads and writes
 * through the repository, with variants for booleans, numbers, strings, string sets, dates and a
 * per-day counter, plus one string held only in memory. Each inner class supplies readStored and
 * writeStored. The shared base routes a get of value to readStored with a freshly computed
 * default, and a set to writeStored followed by observer notification. Cache variants keep a copy
 * loaded at construction, and the date and counter variants compare local calendar days through
 * daysBetween in the companion.
 */
package cn.callerio.news.basic.storage

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.mitabex.basic.util.sp.YouthStorageRepository
import com.orhanobut.logger.Logger
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 统一管理数据存储
 */
internal abstract class YouthStorageContainer(val spRepository: YouthStorageRepository) {
    /**
     * Being an inner class, each entity reaches the enclosing container's spRepository.
     * defaultValue is a function, so it is evaluated again on every read and on every clear rather
     * than once.
     */
    abstract inner class YouthSPEntityImpl<T>(
        private val originKey: String,
        private val defaultValue: () -> T
    ) :
        YouthStorageEntity<T> {
        /**
         * mutableSetOf keeps insertion order and ignores duplicates, so adding the same observer
         * twice registers it once, and one removeObserver call drops it.
         */
        private val observers = mutableSetOf<Observer<T>>()

        val valueDelegate = object : ReadWriteProperty<Any?, T> {
            // For YouthSpInt and YouthSpLong built with a supplier, the default may differ from
            // one read to the next while the key is unset.
            override fun getValue(thisRef: Any?, property: KProperty<*>): T {
                return readStored(defaultValue())
            }

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                // The value is stored before observers run, so an observer that reads value inside
                // onChanged sees the new value.
                writeStored(value)
                notifyObservers(value)
            }
        }

        final override var value: T by valueDelegate

        final override val key: String
            get() = originKey

        /**
         * Receives the entity's default, which implementations pass to the repository or return
         * when nothing usable is stored.
         */
        protected abstract fun readStored(default: T): T

        protected abstract fun writeStored(value: T)

        /**
         * Iterates a copy of the set with the newest observer first, so an observer may add or
         * remove observers during its callback. A throwing observer is logged by its message under
         * logTag, and the remaining observers still run.
         */
        private fun notifyObservers(value: T) {
            if (observers.isEmpty()) {
                return
            }
            observers.toList().asReversed()
                    .forEach {
                        kotlin.runCatching {
                            it.onChanged(value)
                        }.onFailure {
                            Logger.t(logTag).i(it.message ?: "")
                        }
                    }
        }

        /**
         * Asks the repository, not any in-memory copy, so for YouthMemoryStringNullable the answer
         * reflects only what the repository holds under the same key.
         */
        final override fun hasKey(): Boolean {
            return spRepository.contains(key)
        }

        /**
         * Removing the key does not touch the field of YouthMemoryStringNullable, so that field is
         * reset explicitly. Cached variants keep their copy, but their readStored checks contains
         * and falls back to the default. Observers receive defaultValue(), not a re-read value.
         */
        final override fun clear() {
            Logger.d("clearValue: $originKey  -> empty")
            spRepository.remove(key)
            if (this is YouthMemoryStringNullable) {
                writeStored(defaultValue())
            }
            // 通知observer清空此值了
            notifyObservers(defaultValue())
        }

        /**
         * The observer is registered at once and unregistered at ON_DESTROY, when the lifecycle
         * observer also removes itself. Between those points, it is notified whatever the
         * lifecycle state.
         */
        override fun observe(lifecycle: Lifecycle, observer: Observer<T>) {
            addObserver(observer)
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        removeObserver(observer)
                        lifecycle.removeObserver(this)
                    }
                }
            })
        }

        override fun removeObserver(observer: Observer<T>) {
            observers.remove(observer)
        }

        override fun addObserver(observer: Observer<T>) {
            observers.add(observer)
        }
    }


    /**
     * 仅保存在内存中的值, 不写入存储
     */
    inner class YouthMemoryStringNullable(
        key: String,
        defaultValue: String? = null
    ) :
        YouthSPEntityImpl<String?>(key, { defaultValue }) {

        // Holds the current value itself, so readStored ignores its default argument.
        private var stored: String? = defaultValue
        override fun readStored(default: String?): String? {
            return stored
        }

        override fun writeStored(value: String?) {
            stored = value
        }
    }


    inner class YouthSpBoolean(key: String, defaultValue: Boolean = false) :
        YouthSPEntityImpl<Boolean>(key, { defaultValue }) {

        override fun readStored(default: Boolean): Boolean {
            // Reads through on every access, so writes made elsewhere to this key are seen.
            return spRepository.getBoolean(key, default)
        }

        override fun writeStored(value: Boolean) = spRepository.putBoolean(key, value)
    }

    inner class YouthSpCacheBoolean(key: String, defaultValue: Boolean = false) :
        YouthSPEntityImpl<Boolean>(key, { defaultValue }) {

        // Read from the repository once at construction. Later reads return this copy while the key
        // is stored, so writes to the same key made elsewhere are not seen.
        private var stored = spRepository.getBoolean(key, defaultValue)
        override fun readStored(default: Boolean): Boolean {
            return if (spRepository.contains(key)) stored else default
        }

        override fun writeStored(value: Boolean) {
            stored = value
            spRepository.putBoolean(key, value)
        }
    }


    inner class YouthSpCacheFloat(key: String, defaultValue: Float = 0F) :
        YouthSPEntityImpl<Float>(key, { defaultValue }) {

        // Uses the same caching pattern as YouthSpCacheBoolean: the copy is loaded once and
        // returned only while contains(key) is true.
        private var stored = spRepository.getFloat(key, defaultValue)
        override fun readStored(default: Float): Float {
            return if (spRepository.contains(key)) stored else default
        }

        override fun writeStored(value: Float) {
            stored = value
            spRepository.putFloat(key, value)
        }
    }


    inner class YouthSpCacheInt(key: String, defaultValue: Int = 0) :
        YouthSPEntityImpl<Int>(key, { defaultValue }) {

        private var stored = spRepository.getInt(key, defaultValue)
        override fun readStored(default: Int): Int {
            return if (spRepository.contains(key)) stored else default
        }

        override fun writeStored(value: Int) {
            stored = value
            spRepository.putInt(key, value)
        }
    }

    inner class YouthSpCacheLong(key: String, defaultValue: Long = 0L) :
        YouthSPEntityImpl<Long>(key, { defaultValue }) {

        private var stored = spRepository.getLong(key, defaultValue)
        override fun readStored(default: Long): Long {
            return if (spRepository.contains(key)) stored else default
        }

        override fun writeStored(value: Long) {
            stored = value
            spRepository.putLong(key, value)
        }
    }

    inner class YouthSpCacheString(key: String, defaultValue: String = "") :
        YouthSPEntityImpl<String>(key, { defaultValue }) {

        // A null string from the repository falls back to the default, which keeps stored
        // non-null.
        private var stored = spRepository.getString(key, defaultValue) ?: defaultValue
        override fun readStored(default: String): String {
            return if (spRepository.contains(key)) stored else default
        }

        override fun writeStored(value: String) {
            stored = value
            spRepository.putString(key, value)
        }
    }


    inner class YouthSpDate(key: String, defaultValue: Date? = null) :
        YouthSPEntityImpl<Date?>(key, {
            defaultValue
        }) {

        override fun readStored(default: Date?): Date? {
            // -1 marks absence. writeStored removes the key for null rather than writing that
            // sentinel.
            val millis = spRepository.getLong(key, -1)
            return if (millis == -1L) return default else Date(millis)
        }

        override fun writeStored(value: Date?) {
            if (value == null) {
                spRepository.remove(key)
            } else {
                // Stores epoch milliseconds, which readStored turns back into a Date.
                spRepository.putLong(key, value.time)
            }
        }

        fun setNow() {
            value = Date()
        }

        // Compares local calendar days, so a stored time from earlier or later today gives 0 and
        // true. ifNullValue is returned when no date is stored.
        fun isToday(ifNullValue: Boolean = false): Boolean {
            value?.time?.let {
                val diffDays = daysBetween(it, System.currentTimeMillis())
                return diffDays == 0
            }
            return ifNullValue
        }

        fun getTimeMillis(): Long {
            // Returns 0L when no date is stored.
            return value?.time ?: 0L
        }

        /**
         * @return TimeMillis - value
         */
        fun millisSince(timeMillis: Long): Long? {
            // For example, value at 1_000 and timeMillis 4_000 gives 3_000. The result is null
            // when unset and negative when value is the later time.
            return value?.time?.let { timeMillis - it }
        }

        fun daysUntil(timeMillis: Long): Int? {
            // Counts whole local days from value to timeMillis, positive when timeMillis falls on
            // a later day.
            return value?.time?.let { daysBetween(it, timeMillis) }
        }
    }

    inner class YouthSpFloat(key: String, defaultValue: Float = 0F) :
        YouthSPEntityImpl<Float>(key, {
            defaultValue
        }) {

        override fun readStored(default: Float): Float {
            return spRepository.getFloat(key, default)
        }

        override fun writeStored(value: Float) {
            spRepository.putFloat(key, value)
        }
    }


    inner class YouthSpInt(key: String, defaultValue: () -> Int) :
        YouthSPEntityImpl<Int>(key, defaultValue) {

        /**
         * The primary constructor takes a supplier evaluated on each read, and this one wraps a
         * fixed Int.
         */
        constructor(key: String, defaultValue: Int = 0) : this(key, { defaultValue })

        override fun readStored(default: Int): Int {
            return spRepository.getInt(key, default)
        }

        override fun writeStored(value: Int) {
            spRepository.putInt(key, value)
        }
    }


    inner class YouthSpLong(key: String, defaultValue: () -> Long) :
        YouthSPEntityImpl<Long>(key, defaultValue) {

        constructor(key: String, defaultValue: Long = 0L) : this(key, { defaultValue })

        override fun readStored(default: Long): Long {
            return spRepository.getLong(key, default)
        }

        override fun writeStored(value: Long) {
            spRepository.putLong(key, value)
        }
    }


    inner class YouthSpString(key: String, defaultValue: String = "") :
        YouthSPEntityImpl<String>(key, { defaultValue }) {

        override fun readStored(default: String): String {
            // The elvis operator covers a null returned by the repository.
            return spRepository.getString(key, default) ?: default
        }

        override fun writeStored(value: String) = spRepository.putString(key, value)
    }


    inner class YouthSpStringNullable(key: String, defaultValue: String? = null) :
        YouthSPEntityImpl<String?>(key, { defaultValue }) {

        override fun readStored(default: String?): String? {
            // Passes the nullable default straight through, so null comes back when the key is
            // unset and the default is null.
            return spRepository.getString(key, default)
        }

        override fun writeStored(value: String?) = spRepository.putString(key, value)
    }


    inner class YouthSpStringSet(
        key: String,
        defaultValue: Set<String> = emptySet()
    ) :
        YouthSPEntityImpl<Set<String>>(key, { defaultValue }) {

        override fun readStored(default: Set<String>): Set<String> {
            // The elvis operator keeps the result non-null when the repository returns null.
            return spRepository.getStringSet(key, default) ?: default
        }

        override fun writeStored(value: Set<String>) {
            spRepository.putStringSet(key, value)
        }
    }


    inner class YouthSpStringSetNullable(
        key: String,
        defaultValue: Set<String>? = null
    ) :
        YouthSPEntityImpl<Set<String>?>(key, { defaultValue }) {

        override fun readStored(default: Set<String>?): Set<String>? {
            return spRepository.getStringSet(key, default)
        }

        override fun writeStored(value: Set<String>?) {
            spRepository.putStringSet(key, value)
        }
    }


    /**
     * 以 "时间戳_次数" 的形式保存, 不是当天的记录视为无效
     */
    inner class YouthSpTodayCount(key: String, defaultValue: Int = 0) :
        YouthSPEntityImpl<Int>(key, { defaultValue }) {

        override fun readStored(default: Int): Int {
            // Expects "<millis>_<count>", e.g. "<millis>_3". A missing or empty entry splits into
            // one part and resets to the default; a stored one is cleared, and clear() then
            // notifies observers from inside this read. Non-numeric parts throw NumberFormatException.
            val split = spRepository.getString(key, "")?.split("_") ?: emptyList()
            if (split.size != 2) {
                if (hasKey()) clear()
                return default
            }

            // Index 0 is the write time in milliseconds, and index 1 is the count.
            val lastTime = split[0].toLong()
            val diffDays = daysBetween(lastTime, System.currentTimeMillis())
            // The count stays valid only on the same local day as now. Any other day, including a
            // stored time in the future, clears the key and returns the default.
            if (diffDays == 0) {
                return split[1].toInt()
            }
            clear()
            return default
        }

        override fun writeStored(value: Int) {
            // Every write restamps with the current time, so writing on a new day starts that
            // day's record. No increment happens here: callers pass the new total, and value 3
            // written at time T is stored as "T_3".
            val timeInMillis = System.currentTimeMillis()
            val realValue = "${timeInMillis}_${value}"
            spRepository.putString(key, realValue)
        }

        /**
         * 获取##当时的时间戳
         */
        fun getTimestamp(): Long? {
            // Unlike readStored, this neither checks the day nor clears anything, so it returns
            // the last write time even from an earlier day.
            val split = spRepository.getString(key, "")?.split("_") ?: emptyList()
            if (split.size != 2) {
                return null
            }
            return split[0].toLong()
        }
    }

    companion object {
        private const val logTag = "YouthSpRepository"
        /**
         * Only its time zone is used, and Calendar.getInstance takes the device's default zone,
         * which the locale does not change.
         */
        private val calendar = Calendar.getInstance(Locale.CHINA)

        /**
         * 两个日期相差天数 (按本地时区的自然日计算)
         */
        private fun daysBetween(timestamp1: Long, timestamp2: Long): Int {
            // Adding the zone's raw offset to UTC milliseconds lets integer division by a day's
            // milliseconds yield a local day number. With an offset of 28_800_000, timestamps
            // 57_600_000 and 60_000_000 become 86_400_000 and 88_800_000, both day 1, so the
            // result is 0. A timestamp of 50_000_000 becomes day 0, which gives 1 against either
            // of them.
            val localTime1 = timestamp1 + calendar.timeZone.rawOffset
            val day1 = localTime1 / (24 * 60 * 60 * 1000)
            val localTime2 = timestamp2 + calendar.timeZone.rawOffset
            val day2 = localTime2 / (24 * 60 * 60 * 1000)
            // The result is positive when timestamp2 falls on a later local day, so argument order
            // matters.
            return (day2 - day1).toInt()
        }
    }

}

/*
 * Holds app-wide string keys, broadcast action names built from the package name, and lazily
 * created shared formatters and an MD5 digest. The action names and package name are read when the
 * object first initialises. That happens on the first access to any non-const member, and it needs
 * BasicApplication.application to be ready by then. Const values are inlined at compile time and
 * never trigger that initialisation. Each formatter or digest is built once on first use, and
 * every getter call returns that same object.
 */
package com.torbebex.basic

import android.icu.text.DecimalFormat
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale

object BasicConstants {

    val instance: BasicConstants
        get() = this

    /** 用户注销广播 action */
    val LOGOUT_ACTION: String
        get() = logoutAction

    const val ANALYTICS_APP_ID = "YOUR_ANALYTICS_APP_ID"

    /** 微信平台，app id */
    const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

    const val SDK_KEY = "YOUR_SDK_KEY"

    /** app包名 */
    private val packageName: String = BasicApplication.application.packageName

    /** 用户登录广播action */
    private val loginAction: String = "${packageName}_ACTION_USER_LOGIN"

    /** 用户注销广播action */
    private val logoutAction: String = "${packageName}_ACTION_USER_LOGOUT"

    const val LOCAL_TAG = "Local"

    const val DIM_RATIO = 0.55f

    /** 中文时间格式化对象 */
    @get:JvmName("chineseDateFormatLazy")
    val chineseDateFormat by lazy { createChineseDateFormat() }

    /** 全时间格式化对象,精确到小时，分钟，和毫秒 */
    @get:JvmName("millisDateFormatLazy")
    private val millisDateFormat by lazy { createMillisDateFormat() }

    /** 时间格式化，只有小时,分钟和秒 */
    @get:JvmName("isoDateFormatLazy")
    private val isoDateFormat by lazy { createIsoDateFormat() }

    /** DecimalFormat */
    @get:JvmName("decimalFormatLazy")
    private val decimalFormat by lazy { createDecimalFormat() }

    /** MessageDigest */
    @get:JvmName("md5DigestLazy")
    private val md5Digest by lazy { createMd5Digest() }

    /**
     * The lazy properties above rename their JVM getters because a property such as
     * chineseDateFormat would otherwise compile to getChineseDateFormat(). That name would clash
     * with the explicit getter functions below.
     */
    private fun createDecimalFormat(): DecimalFormat {
        // Keeps at most two fraction digits and drops trailing zeros, so 3.14159 becomes 3.14 and
        // 2.0 becomes 2.
        return DecimalFormat("#.##")
    }

    private fun createMillisDateFormat(): SimpleDateFormat {
        // The quoted 'T' and 'Z' are printed as fixed letters, and SSS adds milliseconds, which
        // the ISO format below leaves out.
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA)
    }

    private fun createIsoDateFormat(): SimpleDateFormat {
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA)
    }

    private fun createChineseDateFormat(): SimpleDateFormat {
        // Year, month and day are joined by the Chinese unit characters, with month and day padded
        // to two digits.
        return SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
    }

    private fun createMd5Digest(): MessageDigest {
        // Throws NoSuchAlgorithmException if MD5 is unavailable, and that error would surface on
        // the first getMd5Digest call.
        return MessageDigest.getInstance("MD5")
    }

    fun getMd5Digest(): MessageDigest {
        // Every call returns the same digest instance, so bytes fed to it stay in its state for
        // all callers until digest() or reset().
        return md5Digest
    }

    /**
     * The public chineseDateFormat property returns this same object.
     */
    fun getChineseDateFormat(): SimpleDateFormat {
        return chineseDateFormat
    }

    fun getIsoDateFormat(): SimpleDateFormat {
        return isoDateFormat
    }

    fun getDecimalFormat(): DecimalFormat {
        return decimalFormat
    }

    fun getPackageName(): String {
        return packageName
    }

    fun getLoginAction(): String {
        return loginAction
    }

    fun getLogoutAction(): String {
        return logoutAction
    }

    fun getMillisDateFormat(): SimpleDateFormat {
        return millisDateFormat
    }

    /**
     * Every key from here to the end is its constant's name in lower case, so a key can be
     * recognised by its string alone.
     */
    const val NIGHT_MODE_CHANGED = "night_mode_changed" //是否切换日夜间模式

    const val BACKDROP_MODE_CHANGED = "backdrop_mode_changed" //切换护眼背景

    const val DRAWER_LOCK_MODE_CHANGED = "drawer_lock_mode_changed" //是否切换抽屉锁定模式

    const val READER_POSITION_CHANGED = "reader_position_changed" //阅读章节发生改变

    const val READER_PREVIOUS_PAGER = "reader_previous_pager" //切换到上一节

    const val READER_NEXT_PAGER = "reader_next_pager" //切换到下一节

    const val READER_WIDGET_REWARD = "reader_widget_reward" //阅读小组件领取奖励

    const val SETTING_VISIBLE_CHANGED = "setting_visible_changed" //阅读设置可见性发生改变

    const val READER_BRIGHTNESS_CHANGED = "reader_brightness_changed" //亮度发生改变

    const val READER_FONT_SIZE_CHANGED = "reader_font_size_changed" //字体大小发生改变

    const val INSERT_BOOKSHELF_ENTRY = "insert_bookshelf_entry" //插入到书架入口

    const val DELETE_BOOKSHELF = "delete_bookshelf" //从书架删除

    const val ANIMATION_MODE_CHANGED = "animation_mode_changed" //阅读动画发生改变

    const val REFRESH_HISTORY_EDITOR = "refresh_history_editor"

    const val SHOW_READER_SETTING = "show_reader_setting"

    const val OPEN_CATEGORY_MARK = "open_category_mark"

    const val CLOSE_CATALOG_MARK = "close_catalog_mark"

    const val BUBBLE_TASK = "bubble_task"

    const val SHOW_SHELF_EDITOR = "show_shelf_editor"

    const val REFRESH_SHELF_EDITOR = "refresh_shelf_editor"

    const val HIDE_SHELF_EDITOR = "hide_shelf_editor"

    const val HIDE_HISTORY_EDITOR = "hide_history_editor"

    const val SELECT_READ_HISTORY = "select_read_history"

    const val CONFIRM = "confirm"

    const val CANCEL = "cancel"

    const val SELECT_ALL = "select_all"

    const val DELETE = "delete"

    const val START_FINISH = "start_finish"

    const val START_LISTENER = "start_listener"

    const val START_BOOKSTORE = "start_bookstore"

    const val START_WITHDRAW = "start_withdraw"

    const val READ_WITHDRAW_TASK = "read_withdraw_task"

    const val COIN_EXCHANGE = "coin_exchange"

    const val START_MINI_WITHDRAW = "start_mini_withdraw"

    const val START_VIP_CENTER = "start_vip_center"

    const val DAILY_TASK = "daily_task"

    const val START_COVER = "start_cover"

    const val START_READER = "start_reader"

    const val INSERT_BOOKSHELF = "insert_bookshelf"

    const val READER_INSERT_BOOKSHELF = "reader_insert_bookshelf"

    const val READER_REMOVE_BOOKSHELF = "reader_remove_bookshelf"

    const val READER_TASK_REWARD = "reader_task_reward"

    const val REFRESH_TASK = "refresh_task"
}

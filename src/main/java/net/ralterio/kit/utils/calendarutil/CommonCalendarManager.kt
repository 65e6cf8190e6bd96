package net.ralterio.kit.utils.calendarutil

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.mitabex.basic.ext.findFragmentActivity
import net.ralterio.kit.utils.rxpermissions2.RxPermissions
import org.json.JSONObject
import java.util.Calendar
import java.util.TimeZone

/**
 * Sign-in reminders in the phone's calendar: a daily event with an alarm, added or removed after the
 * calendar permission is granted. The params are a JSON object {"title", "desc", "time": "HH:mm",
 * "days"}; missing fields take "签到提醒", "", "09:00" and 7. Callbacks get (done, permission granted).
 */
object CommonCalendarManager {
    private const val ACCOUNT = "reader"

    private class Remind(params: String?) {
        private val json = runCatching { JSONObject(params.orEmpty()) }.getOrElse { JSONObject() }
        val title: String = json.optString("title").ifBlank { "签到提醒" }
        val desc: String = json.optString("desc")
        val time: String = json.optString("time").ifBlank { "09:00" }
        val days: Int = json.optInt("days", 7).coerceAtLeast(1)
    }

    fun sendCalendarRemind(context: Context, params: String?, callback: (Boolean, Boolean) -> Unit) =
        withPermission(context, callback) { insertEvent(context, Remind(params)) }

    fun addCalendarRemind(context: Context, params: String?, callback: (Boolean, Boolean) -> Unit) = sendCalendarRemind(context, params, callback)

    fun addSignRemind(context: Context, params: String?, callback: (Boolean, Boolean) -> Unit) = sendCalendarRemind(context, params, callback)

    fun addCalendarEvent(context: Context, params: String?, callback: (Boolean, Boolean) -> Unit) = sendCalendarRemind(context, params, callback)

    fun clearCalendarRemind(context: Context, params: String?, callback: (Boolean, Boolean) -> Unit) =
        withPermission(context, callback) { deleteEvents(context, Remind(params).title) }

    fun deleteCalendarEvent(context: Context, params: String?, callback: (Boolean, Boolean) -> Unit) = clearCalendarRemind(context, params, callback)

    private fun granted(context: Context) = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        .all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    private fun withPermission(context: Context, callback: (Boolean, Boolean) -> Unit, action: () -> Boolean) {
        if (granted(context)) {
            callback(runCatching(action).getOrDefault(false), true)
            return
        }
        val activity: FragmentActivity = context.findFragmentActivity() ?: return callback(false, false)
        RxPermissions(activity).requestEach(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
            .all { it.granted }
            .subscribe({ ok -> if (ok) callback(runCatching(action).getOrDefault(false), true) else callback(false, false) }, { callback(false, false) })
    }

    @SuppressLint("MissingPermission")
    private fun calendarId(context: Context): Long? {
        val resolver = context.contentResolver
        resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
            "${CalendarContract.Calendars.ACCOUNT_NAME} = ?", arrayOf(ACCOUNT), null)?.use { if (it.moveToFirst()) return it.getLong(0) }
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.NAME, ACCOUNT)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        }
        val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build()
        return resolver.insert(uri, values)?.lastPathSegment?.toLongOrNull()
    }

    @SuppressLint("MissingPermission")
    private fun insertEvent(context: Context, remind: Remind): Boolean {
        val calendar = calendarId(context) ?: return false
        deleteEvents(context, remind.title)
        val (hour, minute) = remind.time.split(":").map { it.trim().toIntOrNull() ?: 0 } + listOf(0, 0)
        val start = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            if (timeInMillis < System.currentTimeMillis()) add(Calendar.DAY_OF_MONTH, 1)
        }.timeInMillis
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendar)
            put(CalendarContract.Events.TITLE, remind.title)
            put(CalendarContract.Events.DESCRIPTION, remind.desc)
            put(CalendarContract.Events.DTSTART, start)
            put(CalendarContract.Events.DURATION, "PT10M")
            put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=${remind.days}")
            put(CalendarContract.Events.HAS_ALARM, 1)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        val eventId = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event)?.lastPathSegment ?: return false
        val reminder = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventId.toLong())
            put(CalendarContract.Reminders.MINUTES, 0)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        return context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null
    }

    @SuppressLint("MissingPermission")
    private fun deleteEvents(context: Context, title: String): Boolean {
        val uri: Uri = CalendarContract.Events.CONTENT_URI
        context.contentResolver.delete(uri, "${CalendarContract.Events.TITLE} = ?", arrayOf(title))
        return true
    }
}

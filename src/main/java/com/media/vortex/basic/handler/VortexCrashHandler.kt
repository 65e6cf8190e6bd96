/*
 * Handles uncaught exceptions by setting a global crash flag and building a JSON report of the
 * thread, exception type, cause and stack trace. It stores that report as a log row in the media
 * database. It then passes the exception on to the wrapped handler, or to the current default
 * handler.
 */
package com.media.vortex.basic.handler

import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.database.MediaDatabaseHelper
import com.media.vortex.basic.helper.toJson

import java.io.PrintWriter
import java.io.StringWriter
import java.lang.Thread.UncaughtExceptionHandler
import java.util.HashMap

class VortexCrashHandler(var otherExceptionHandler: UncaughtExceptionHandler?) :
  UncaughtExceptionHandler {


  companion object {
    /**
     * 程序发生异常状态
     */
    var crashState: Boolean = false
  }

  /**
   * 异常处理
   */
  private fun checkHandleException(t: Thread, e: Throwable) {
    val stringWriter = StringWriter()
    val printWriter = PrintWriter(stringWriter)
    e.printStackTrace(printWriter)

    // 收集信息
    collectExceptionInfo(t, e, stringWriter)
  }

  private fun collectExceptionInfo(t: Thread, e: Throwable, stringWriter: StringWriter) {
    val infos = HashMap<String, Any>()
    infos["event_name"] = "SDKCrashReport"
    // The adjustment is in seconds, so it is multiplied by 1000 before being added to the
    // millisecond clock.
    infos["crash_time"] =
      System.currentTimeMillis() + MediaBaseConstants.localTimeInterval * 1000
    infos["crash_type"] = e.javaClass.name
    infos["crash_cause"] = e.cause?.toString() ?: "Unknown"
    infos["crash_stack"] = stringWriter.toString()
    infos["crash_thread"] = "${t.id}:${t.name}"

    val crashJsonLog = infos.toJson()

    MediaDatabaseHelper.runDatabaseThread {
      // The row key is the JSON's hash code, so identical reports get the same key.
      MediaDatabaseHelper.insertMobMediaLogger(crashJsonLog.hashCode().toString(), crashJsonLog)
    }
  }

  override fun uncaughtException(thread: Thread, throwable: Throwable) {
    crashState = true

    checkHandleException(thread, throwable)

    // With no wrapped handler, the default handler found at crash time is used and kept for later
    // crashes.
    if (otherExceptionHandler == null) {
      otherExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
    }
    // 调用其他已注册的异常处理者返回系统默认处理
    otherExceptionHandler?.uncaughtException(thread, throwable)

  }
}

package com.media.vortex.basic.manager.report.bean

/**
 * One upload batch: the log JSON strings and their database keys (hash codes).
 */
class MobMediaReport {
    val mobMediaLogs: ArrayList<String> = arrayListOf()
    val mobMediaKeys: ArrayList<String> = arrayListOf()
}

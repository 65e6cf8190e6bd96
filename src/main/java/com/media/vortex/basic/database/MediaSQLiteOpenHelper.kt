/*
 * Owns the SQLite file holding one Information table with title, value, type and time columns;
 * every insert and update stamps time with the current millis. Callers select rows either by title
 * alone or by title and type, and list or count rows by type. Each read and write method catches
 * any Throwable and passes it to handleMediaException. It then reports failure as false, 0 or null
 * instead of throwing. Rows are read back by column position, so the load methods depend on the
 * column order in the create statement.
 */
package com.media.vortex.basic.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.media.vortex.basic.database.bean.Information
import com.media.vortex.basic.helper.common.MediaCommonHelper

/**
 * 数据库操作类
 */
class MediaSQLiteOpenHelper(context: Context) :
    SQLiteOpenHelper(context, "YouthMobMedia.db", null, 2) {

    // 数据表: 键值对数据表
    private val informationCreate =
        "create table if not exists Information(title VARCHAR(200), value TXT, type VARCHAR(200), time LONG)"

    /**
     * 删除数据信息, 删除title相同的数据
     */
    @Synchronized
    fun deleteInformation(title: String): Boolean {
        return try {
            // Deletes every row with this title, of any type, and returns true if at least one row
            // was removed.
            val result = writableDatabase.delete("Information", "title = ? ", arrayOf(title))
            result != 0
        } catch (throwable: Throwable) {
            MediaCommonHelper.handleMediaException(throwable)
            false
        }
    }

    /**
     * 插入数据信息
     */
    @Synchronized
    fun insertInformation(title: String, value: String, type: String): Boolean {
        // Stays -1 if the insert throws, so both an exception and SQLite's own -1 error result
        // return false.
        var result = -1L
        try {
            val contentValues = ContentValues()
            contentValues.put("title", title)
            contentValues.put("value", value)
            contentValues.put("type", type)
            // This stamp keeps time nonzero for every row inserted here, which the helper's
            // found-row checks rely on.
            contentValues.put("time", System.currentTimeMillis())
            result = writableDatabase.insert("Information", null, contentValues)
        } catch (throwable: Throwable) {
            MediaCommonHelper.handleMediaException(throwable)
        }
        return -1L != result
    }

    /**
     * 读取数据信息, 读取title相同数据
     */
    @Synchronized
    fun loadInformation(title: String): Information? {
        var cursor: Cursor? = null
        try {
            // Titles are not unique in the schema. When several rows match, only the first row the
            // cursor yields is used.
            cursor = readableDatabase.query(
                "Information",
                null,
                "title = ?",
                arrayOf(title),
                null,
                null,
                null
            )
            if (cursor?.moveToFirst() == true) {
                val information = Information()
                information.title = cursor.getString(0)
                information.value = cursor.getString(1)
                information.type = cursor.getString(2)
                information.time = cursor.getLong(3)
                return information
            }
        } catch (throwable: Throwable) {
            MediaCommonHelper.handleMediaException(throwable)
        } finally {
            // Closes the cursor on every path, including the early return of the found row.
            cursor?.close()
        }
        return null
    }

    /**
     * 读取数据信息, 读取type相同数据的数量
     */
    fun loadInformationCount(type: String): Int {
        // Counts by stepping through the cursor. The result is 0 both when no row matches and when
        // the query fails.
        var count = 0
        var cursor: Cursor? = null
        try {
            cursor = readableDatabase.query(
                "Information",
                null,
                "type = ?",
                arrayOf(type),
                null,
                null,
                null
            )
            if (cursor?.moveToFirst() == true) {
                do {
                    count++
                } while (cursor.moveToNext())
            }
        } catch (throwable: Throwable) {
            MediaCommonHelper.handleMediaException(throwable)
        } finally {
            cursor?.close()
        }
        return count
    }

    /**
     * 读取数据信息, 读取type相同数据
     */
    fun loadInformationList(type: String): ArrayList<Information>? {
        var cursor: Cursor? = null
        try {
            cursor = readableDatabase.query(
                "Information",
                null,
                "type = ?",
                arrayOf(type),
                null,
                null,
                null
            )
            // Returns null, not an empty list, when no row matches or the query fails. Otherwise
            // each row is mapped by the same column indexes as the single-row loads.
            if (cursor?.moveToFirst() == true) {
                val informationList = arrayListOf<Information>()
                do {
                    val information = Information()
                    information.title = cursor.getString(0)
                    information.value = cursor.getString(1)
                    information.type = cursor.getString(2)
                    information.time = cursor.getLong(3)
                    informationList.add(information)
                } while (cursor.moveToNext())
                return informationList
            }
        } catch (throwable: Throwable) {
            MediaCommonHelper.handleMediaException(throwable)
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Runs when the database file is first created, at version 2.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(informationCreate)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Runs when an existing file has an older version. All stored rows are lost and the table
        // is recreated empty.
        db?.execSQL("drop table Information")
        db?.execSQL(informationCreate)
    }

    /**
     * 更新数据信息, 更新title相同的数据
     */
    @Synchronized
    fun updateInformation(title: String, value: String): Boolean {
        // Changes value and time on every row with this title, of any type; title and type stay as
        // they were. Returns true when at least one row changed.
        return try {
            val contentValues = ContentValues()
            contentValues.put("value", value)
            contentValues.put("time", System.currentTimeMillis())
            val result =
                writableDatabase.update("Information", contentValues, "title = ?", arrayOf(title))
            result != 0
        } catch (throwable: Throwable) {
            MediaCommonHelper.handleMediaException(throwable)
            false
        }
    }

    /**
     * 删除数据信息, 删除title, type相同的数据
     */
    @Synchronized
    fun deleteInformation(title: String, type: String): Boolean {
        // Matches both title and type, so rows of other types that share the title are kept.
        return try {
            val result = writableDatabase.delete(
                "Information",
                "title = ? and type = ?",
                arrayOf(title, type)
            )
            result != 0
        } catch (throwable: Throwable) {
            MediaCommonHelper.handleMediaException(throwable)
            false
        }
    }

    /**
     * 更新数据信息, 更新title, type相同的数据
     */
    @Synchronized
    fun updateInformation(title: String, value: String, type: String): Boolean {
        // Returns false when no row has this title and type pair, which sends callers to their
        // delete-and-insert path.
        return try {
            val contentValues = ContentValues()
            contentValues.put("value", value)
            contentValues.put("time", System.currentTimeMillis())
            val result = writableDatabase.update(
                "Information",
                contentValues,
                "title = ? and type = ?",
                arrayOf(title, type)
            )
            result != 0
        } catch (throwable: Throwable) {
            MediaCommonHelper.handleMediaException(throwable)
            false
        }
    }

    /**
     * 读取数据信息, 读取title, type相同数据
     */
    @Synchronized
    fun loadInformation(title: String, type: String): Information? {
        var cursor: Cursor? = null
        try {
            cursor = readableDatabase.query(
                "Information",
                null,
                "title = ? and type = ?",
                arrayOf(title, type),
                null,
                null,
                null
            )
            // Returns the first row matching both columns, or null when none matches or the query
            // fails.
            if (cursor?.moveToFirst() == true) {
                val information = Information()
                information.title = cursor.getString(0)
                information.value = cursor.getString(1)
                information.type = cursor.getString(2)
                information.time = cursor.getLong(3)
                return information
            }
        } catch (throwable: Throwable) {
            MediaCommonHelper.handleMediaException(throwable)
        } finally {
            cursor?.close()
        }
        return null
    }
}

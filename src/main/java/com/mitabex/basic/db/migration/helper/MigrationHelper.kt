package com.mitabex.basic.db.migration.helper

import android.database.sqlite.SQLiteDatabase
import com.mitabex.basic.db.dao.EntityDao

/**
 * 把旧数据库表 [table] 的每一行按列名读成实体，插入到新库的 [dao]（行号由新库重新分配）
 */
fun <T> SQLiteDatabase.migrate(table: String, dao: EntityDao<T>, clazz: Class<T>) {
    rawQuery("SELECT * FROM $table", null).use { cursor ->
        while (cursor.moveToNext()) {
            dao.insert(EntityDao.fromCursor(cursor, clazz))
        }
    }
}

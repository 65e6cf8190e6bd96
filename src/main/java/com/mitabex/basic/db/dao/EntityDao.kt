package com.mitabex.basic.db.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.json.JSONArray
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * 一张表的读写：实体的每个公有字段是一列，字段 id 是自增主键。
 * 取值都以参数传入 SQL（ContentValues 与 selectionArgs）。
 */
open class EntityDao<T>(private val helper: SQLiteOpenHelper, val table: String, private val clazz: Class<T>) {

    private val fields: List<Field> = entityFields(clazz)

    private val database: SQLiteDatabase
        get() = helper.writableDatabase

    /** 建表语句 */
    fun createSql(): String = fields.filter { it.name != ID }.joinToString(
        prefix = "CREATE TABLE IF NOT EXISTS $table ($ID INTEGER PRIMARY KEY AUTOINCREMENT, ", postfix = ")"
    ) { "${it.name} ${columnType(it)}" }

    /** 插入一行，返回新行号并写回实体的 id；失败时返回 -1 */
    fun insert(entity: T): Long {
        val values = toValues(entity).apply { remove(ID) }
        val rowId = database.insert(table, null, values)
        if (rowId > 0) idField?.setLong(entity, rowId)
        return rowId
    }

    /** 按 id 更新一行，返回更新的行数 */
    fun update(entity: T): Int {
        val id = idField?.getLong(entity) ?: return 0
        return database.update(table, toValues(entity), "$ID = ?", arrayOf(id.toString()))
    }

    fun update(entities: List<T>): Int = entities.sumOf { update(it) }

    fun query(selection: String? = null, args: Array<String>? = null, orderBy: String? = null, limit: String? = null): MutableList<T> {
        database.query(table, null, selection, args, null, null, orderBy, limit).use { cursor ->
            val result = mutableListOf<T>()
            while (cursor.moveToNext()) result.add(fromCursor(cursor, clazz))
            return result
        }
    }

    fun queryFirst(selection: String? = null, args: Array<String>? = null, orderBy: String? = null): T? =
        query(selection, args, orderBy, "1").firstOrNull()

    fun count(selection: String? = null, args: Array<String>? = null): Int {
        database.query(table, arrayOf("COUNT(*)"), selection, args, null, null, null).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }
    }

    fun delete(selection: String? = null, args: Array<String>? = null): Int = database.delete(table, selection, args)

    private val idField: Field? = fields.firstOrNull { it.name == ID }

    private fun toValues(entity: T): ContentValues = ContentValues().apply {
        for (field in fields) {
            when (val value = field.get(entity)) {
                null -> putNull(field.name)
                is Int -> put(field.name, value)
                is Long -> put(field.name, value)
                is Boolean -> put(field.name, if (value) 1 else 0)
                is Float -> put(field.name, value)
                is Double -> put(field.name, value)
                is List<*> -> put(field.name, JSONArray(value).toString())
                else -> put(field.name, value.toString())
            }
        }
    }

    companion object {
        const val ID = "id"

        /** 实体中能存为一列的公有字段（含父类的） */
        fun entityFields(clazz: Class<*>): List<Field> = clazz.fields.filter { field ->
            !Modifier.isStatic(field.modifiers) && (field.type.isPrimitive || field.type == String::class.java ||
                List::class.java.isAssignableFrom(field.type))
        }

        private fun columnType(field: Field): String = when (field.type) {
            Float::class.javaPrimitiveType, Double::class.javaPrimitiveType -> "REAL"
            String::class.java -> "TEXT"
            else -> if (field.type.isPrimitive) "INTEGER" else "TEXT"
        }

        /** 按列名把当前行读成实体；没有对应字段的列被忽略，没有的列保留字段默认值 */
        fun <T> fromCursor(cursor: Cursor, clazz: Class<T>): T {
            val entity = clazz.getDeclaredConstructor().newInstance()
            for (field in entityFields(clazz)) {
                val index = cursor.getColumnIndex(field.name)
                if (index < 0 || cursor.isNull(index)) continue
                when (field.type) {
                    Int::class.javaPrimitiveType -> field.setInt(entity, cursor.getInt(index))
                    Long::class.javaPrimitiveType -> field.setLong(entity, cursor.getLong(index))
                    Boolean::class.javaPrimitiveType -> field.setBoolean(entity, cursor.getInt(index) != 0)
                    Float::class.javaPrimitiveType -> field.setFloat(entity, cursor.getFloat(index))
                    Double::class.javaPrimitiveType -> field.setDouble(entity, cursor.getDouble(index))
                    String::class.java -> field.set(entity, cursor.getString(index))
                    else -> field.set(entity, parseList(cursor.getString(index)))
                }
            }
            return entity
        }

        private fun parseList(json: String): ArrayList<String> = try {
            val array = JSONArray(json)
            ArrayList((0 until array.length()).map { array.getString(it) })
        } catch (e: Exception) {
            ArrayList()
        }
    }
}

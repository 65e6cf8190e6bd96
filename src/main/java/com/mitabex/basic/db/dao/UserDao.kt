package com.mitabex.basic.db.dao

import android.database.sqlite.SQLiteOpenHelper
import com.torbebex.basic.bean.User

/**
 * 登录用户（表 user），只保留当前用户一行
 */
class UserDao(helper: SQLiteOpenHelper) : EntityDao<User>(helper, "user", User::class.java) {

    fun getUser(): User? = queryFirst(orderBy = "id DESC")
}

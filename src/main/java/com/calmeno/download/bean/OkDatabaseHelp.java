package com.calmeno.download.bean;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbebex.basic.BasicApplication;

/**
 * The downloads on record (url, file, bytes written of the total), so that a paused one resumes.
 */
public class OkDatabaseHelp extends SQLiteOpenHelper {
    private static OkDatabaseHelp instance;

    private OkDatabaseHelp() {
        super(BasicApplication.getApplication(), "ok_download.db", null, 1);
    }

    public static synchronized OkDatabaseHelp getInstance() {
        if (instance == null) {
            instance = new OkDatabaseHelp();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, path TEXT, finished INTEGER, total INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void save(String url, String path, long finished, long total) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("path", path);
        values.put("finished", finished);
        values.put("total", total);
        getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    boolean has(String url) {
        try (android.database.Cursor cursor = getReadableDatabase().rawQuery("SELECT url FROM download WHERE url = ?", new String[]{url})) {
            return cursor.moveToFirst();
        }
    }

    /** Drops the records whose column (url or path) holds the value. */
    public void delete(String column, String value) {
        if (!"url".equals(column) && !"path".equals(column)) {
            return;
        }
        getWritableDatabase().delete("download", column + " = ?", new String[]{value});
    }
}

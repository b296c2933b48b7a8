/*
 * Opens the app-private SQLite file tcd.db, creating both tables on first use, and runs
 * single-value queries against it.
 */
package com.jalrezo.attention_keeper.tcd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 计时记录数据库：表 tcd（每次计时）和 tcd_delay（超时原因）
 */
public class DatabaseHelper {
    private static final String DB_NAME = "tcd.db";

    /**
     * 打开数据库，没有表时建表；用完由调用者关闭
     */
    public static SQLiteDatabase InitDb(Context context) {
        // Each call opens a new handle; the create statements do nothing once the tables exist, so
        // repeated calls do not change the schema.
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // 列名即 TCDDetailEntity 的字段名，读取时按列名反射赋值
        db.execSQL("create table if not exists tcd(id integer primary key autoincrement,"
                + "timeCountType integer, start_time integer, end_time integer,"
                + "planTimeLength integer, actTimeLength integer, pauseTimes integer,"
                + "pauseLength integer, isValid integer, ev_value real,"
                + "timeCountTypeCat integer, timeCountTypeCat2 integer, timeCountName text)");
        db.execSQL("create table if not exists tcd_delay(id integer primary key autoincrement,"
                + "tcd_id integer, delay_id integer, delay_name text)");
        return db;
    }

    /**
     * 第一行第一列，没有时为0
     */
    public static float ExecuteScalarFloat(Context context, String sql) {
        SQLiteDatabase db = InitDb(context);
        try {
            Cursor cs = db.rawQuery(sql, null);
            try {
                // Returns 0 when the query yields no rows.
                return cs.moveToFirst() ? cs.getFloat(0) : 0;
            } finally {
                // The cursor and then the database are closed in finally blocks, so both are
                // released even when the query throws.
                cs.close();
            }
        } finally {
            db.close();
        }
    }
}

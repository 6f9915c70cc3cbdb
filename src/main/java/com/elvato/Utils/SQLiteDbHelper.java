/*
 * Stores distance values as text in a single-column table "patrol" in the database "patrol.db".
 * Callers pass an open SQLiteDatabase into each method, so they control which handle the
 * statements run on. Rows have no key: insert appends a row, update overwrites every row, query
 * returns the last row read, delete empties the table and drop removes it.
 */
package com.elvato.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 向数据库存巡防距离
 */
public class SQLiteDbHelper extends SQLiteOpenHelper {

    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "patrol.db";
    public static final String TABLE_PATROL = "patrol";


    public SQLiteDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    /**
     * 通过execSQL方法来执行创建表的操作
     *
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, so a table removed by drop is not
        // recreated when the helper opens the database again.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_PATROL + " ( distance text);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }


    /**
     * 插入一条巡防距离
     *
     * @param db
     * @param distance
     */
    public void insert(SQLiteDatabase db, String distance) {
        String SQL = "insert into " + TABLE_PATROL + "(distance) values(?)";
        // The value is passed as a bound argument rather than spliced into the SQL text.
        db.execSQL(SQL, new Object[]{distance});
    }

    /**
     * 查询表中所有记录，返回最后一条的巡防距离，无记录时返回空字符串
     *
     * @param db
     * @return
     */
    public String query(SQLiteDatabase db) {
        Cursor cursor = db.query(TABLE_PATROL, null, null, null, null, null, null);
        String distance = "";
        if (cursor.moveToFirst()) {
            // Each pass overwrites distance, so rows "1.2" then "3.4" yield "3.4". No ORDER BY is
            // given, so "last" means last in the cursor's order.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                distance = cursor.getString(0);
            }
        }
        cursor.close();
        return distance;
    }


    /**
     * 删除表
     * @param db
     */
    public void drop(SQLiteDatabase db) {
        String drop_SQL = "DROP TABLE" + " " + TABLE_PATROL;
        db.execSQL(drop_SQL);
    }


    /**
     * 使用ContentValues更新表中所有记录的巡防距离
     *
     * @param db
     * @param distance
     */
    public void update(SQLiteDatabase db, String distance) {
        ContentValues content = new ContentValues();
        content.put("distance", distance);
        // A null where clause matches every row; on an empty table nothing changes and no row is
        // added.
        db.update(TABLE_PATROL, content, null, null);
    }

    /**
     * 删除表中的数据
     * @param db
     */
    public void delete(SQLiteDatabase db) {
        String delete_SQL = "delete from" + " " + TABLE_PATROL;
        // Unlike drop, this keeps the table, so later inserts still work.
        db.execSQL(delete_SQL);
    }

}

package com.melmelin.xsj_users.unit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database HelperOption works on: table server_function_type keeps the home functions
 * a user picked (id, name_type, drawable), and table person is the one queryData reads.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "xsj_users.db";
    private static final int DATABASE_VERSION = 1;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE server_function_type (id INTEGER PRIMARY KEY, name_type TEXT, drawable INTEGER)");
        db.execSQL("CREATE TABLE person (id INTEGER PRIMARY KEY, name TEXT, age INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS server_function_type");
        db.execSQL("DROP TABLE IF EXISTS person");
        onCreate(db);
    }
}

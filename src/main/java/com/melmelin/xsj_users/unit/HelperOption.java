/*
 * Adds and removes home function-type rows in the SQLite table server_function_type through a
 * caller-supplied MySQLiteHelper. Each method opens a writable database and closes it before
 * returning. Insert and delete act on the single list entry at the given position. queryData
 * instead walks the person table.
 */
package com.melmelin.xsj_users.unit;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melmelin.xsj_users.model.HomeFunctionTypeModel;

import java.util.List;

public class HelperOption {

    private static HelperOption helperOption;

    public static HelperOption getInstance() {
        if (helperOption == null) {
            helperOption = new HelperOption();
        }
        return helperOption;
    }


    /**
     * 插入数据
     */
    public void insertData(MySQLiteHelper mySQLiteHelper, List<HomeFunctionTypeModel> listType, int position) {
        SQLiteDatabase db = mySQLiteHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name_type", listType.get(position).nameType);
        values.put("id", listType.get(position).id);
        values.put("drawable", listType.get(position).drawable);
        // insertOrThrow raises SQLException when the row can't be inserted, for example on a
        // constraint violation.
        db.insertOrThrow("server_function_type", null, values);
        db.close();
    }

    /**
     * 删除数据
     */
    public void deleteData(MySQLiteHelper mySQLiteHelper, List<HomeFunctionTypeModel> listType, int position) {
        SQLiteDatabase db = mySQLiteHelper.getWritableDatabase();
        // Deletes only rows whose name matches exactly.
        db.delete("server_function_type", "name_type = ?", new String[]{listType.get(position).nameType});
        db.close();
    }

    public void queryData(MySQLiteHelper mySQLiteHelper) {
        SQLiteDatabase db = mySQLiteHelper.getWritableDatabase();
        // Columns are read by position, so this assumes the person table's first three columns are
        // id, name and age in that order.
        Cursor cursor = db.rawQuery("select * from person", null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String name = cursor.getString(1);
            int age = cursor.getInt(2);
        }
        cursor.close();
        db.close();
    }
}

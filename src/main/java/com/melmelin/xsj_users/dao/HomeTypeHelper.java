package com.melmelin.xsj_users.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The local database of home functions (table home_type). One helper serves the whole app; pass
 * any context, only its application context is kept.
 */
public class HomeTypeHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "home_type.db";
    private static final int DATABASE_VERSION = 1;

    private static HomeTypeHelper instance;
    private Dao<HomeType, Integer> homeTypeDao;

    private HomeTypeHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized HomeTypeHelper getHelper(Context context) {
        if (instance == null) {
            instance = new HomeTypeHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, HomeType.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // XsjApp rebuilds the rows from home_types on start, so the table can simply be recreated.
        try {
            TableUtils.dropTable(connectionSource, HomeType.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized Dao<HomeType, Integer> getHomeTypeDao() throws SQLException {
        if (homeTypeDao == null) {
            homeTypeDao = getDao(HomeType.class);
        }
        return homeTypeDao;
    }
}

/*
 * Opens the app's SQLite database through one static helper that getDb rebuilds, closing the old
 * helper first, whenever MyApplication.getInstance() returns a different object. onCreate makes
 * both tables on first open. Both tables use the owner+user composite key that the DAOs'
 * update-then-insert writes rely on.
 */
package com.branebex.chatpet.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branebex.chatpet.MyApplication;

/**
 * The app's local database (friends and friend requests). One helper per application instance:
 * a new MyApplication (as under Robolectric, one per test) gets a new helper.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    private static SQLiteHelper sHelper;
    /**
     * The application the current sHelper was built for; getDb compares it by identity, not
     * equals.
     */
    private static MyApplication sApp;

    private SQLiteHelper(MyApplication app) {
        super(app, "chatpet.db", null, 1);
    }

    public static synchronized SQLiteDatabase getDb() {
        MyApplication app = MyApplication.getInstance();
        // The method is synchronized, so two threads can't build two helpers at once.
        if (sHelper == null || sApp != app) {
            if (sHelper != null) {
                sHelper.close();
            }
            sHelper = new SQLiteHelper(app);
            sApp = app;
        }
        // SQLiteOpenHelper hands back the same open database on every call while the helper stays
        // open.
        return sHelper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // friend.timeSend is REAL so it can hold the double from getDoubleTimeSend, while
        // new_friend.timeSend is INTEGER seconds.
        db.execSQL("CREATE TABLE friend (ownerUserId TEXT NOT NULL, userId TEXT NOT NULL, nickName TEXT,"
                + " remarkName TEXT, status INTEGER DEFAULT 0, content TEXT, type INTEGER DEFAULT 0,"
                + " timeSend REAL DEFAULT 0, PRIMARY KEY (ownerUserId, userId))");
        db.execSQL("CREATE TABLE new_friend (ownerUserId TEXT NOT NULL, userId TEXT NOT NULL, nickName TEXT,"
                + " type INTEGER DEFAULT 0, content TEXT, state INTEGER DEFAULT 0, timeSend INTEGER DEFAULT 0,"
                + " PRIMARY KEY (ownerUserId, userId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Wraps one SQLiteDatabase. Only code in the storage package can construct it, and getDatabase
 * returns the wrapped instance.
 */
package storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * 应用数据库，由 DatabaseManager 打开后交出
 */
public class AppDatabase {
    private final SQLiteDatabase database;

    AppDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}

package storage;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Hands out the app's one open database. The app calls initializeInstance with its helper once;
 * each open() is matched by a close(), and the database closes when its last user closes it.
 */
public class DatabaseManager {
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private SQLiteOpenHelper helper;
    private AppDatabase database;
    private int openCount;

    public static void initializeInstance(SQLiteOpenHelper helper) {
        synchronized (INSTANCE) {
            INSTANCE.helper = helper;
        }
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public synchronized AppDatabase open() {
        if (openCount == 0) {
            database = new AppDatabase(helper.getWritableDatabase());
        }
        openCount++;
        return database;
    }

    public synchronized void close() {
        openCount--;
        if (openCount == 0) {
            helper.close();
        }
    }
}

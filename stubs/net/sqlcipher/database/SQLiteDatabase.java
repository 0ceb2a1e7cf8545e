/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase, whose native library can't load
 * on this JVM. It encrypts nothing: it opens the file as a plain database and hands each statement
 * on to Android's own SQLiteDatabase, which runs it.
 */
package net.sqlcipher.database;

import java.io.File;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens or creates the database file. The password is taken and not used: nothing is encrypted. */
    public static SQLiteDatabase openOrCreateDatabase(File file, String password) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void close() {
        database.close();
    }
}

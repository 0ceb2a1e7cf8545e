/*
 * Builds a file database through an SQLiteOpenHelper whose onCreate runs every table-creation
 * step, then seeds two series rows. It runs the background series migration and waits for it to
 * finish. It then prints each table's column names, types and defaults, prints the channel table
 * written through the net.sqlcipher class, and prints the series rows so the series_app_id change
 * shows. The helper is given to DatabaseManager before anything starts, because
 * DatabaseManager.open reads that helper.
 */
package app.database.migration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scheduler.WorkerPool;
import storage.DatabaseManager;

/**
 * The caller's part, as an app's database helper does it. Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationExample {

    /**
     * Prints each row as name=value pairs, reading every column with getString. The
     * try-with-resources closes the cursor even if printing throws.
     */
    private static void print(SQLiteDatabase database, String sql) {
        try (Cursor cursor = database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder("  ");
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.append(cursor.getColumnName(i)).append('=').append(cursor.getString(i)).append(' ');
                }
                System.out.println(row);
            }
        }
    }

    @Test
    public void run() throws Exception {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "example.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                ChannelMigration.createChannelTables(database);
                CategoryMigration.createCategoryTables(database);
                CategoryChildMigration.createCategoryChildTableLatest(database);
                RelWebUrlSeriesMigration.createRelWebUrlSeriesTableLatest(database);
                SeriesMigration.createSeriesTable(database);
                SeriesChannelNameMigration.createSeriesChannelNameTable(database);
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
        DatabaseManager.initializeInstance(helper);
        // The first getWritableDatabase runs onCreate, so the tables exist before this insert.
        // series_app_id is left at its column default of 0, which is the value SeriesDao's update
        // targets.
        helper.getWritableDatabase().execSQL("INSERT INTO series(series_id, series_name) VALUES (1, 'First'), (2, 'Second')");
        helper.close();

        SeriesChannelNameMigration.runMigrationAsync();
        // The background pool has one worker, so this task ends after the migration.
        WorkerPool.background().submit(() -> { }).get();

        File cipherFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cipher.db");
        // The net.sqlcipher class shown takes the password but never uses it and writes an
        // ordinary SQLite file.
        net.sqlcipher.database.SQLiteDatabase cipher = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(cipherFile, "key");
        ChannelMigration.createChannelTablesSqlCipher(cipher);
        cipher.close();

        SQLiteDatabase database = helper.getReadableDatabase();
        for (String table : new String[]{"channel", "category_new", "category_child_new", "rel_web_url_series", "series", "series_channel_name"}) {
            System.out.println("Table " + table + ":");
            print(database, "SELECT name, type, dflt_value FROM pragma_table_info('" + table + "')");
        }
        // The stand-in runs statements only; read its file back as a plain database.
        System.out.println("Table channel on the SQLCipher stand-in:");
        // The null factory opens the file as a plain SQLite database, which works because nothing
        // in it is encrypted.
        try (SQLiteDatabase cipherTables = SQLiteDatabase.openOrCreateDatabase(cipherFile, null)) {
            print(cipherTables, "SELECT name, type, dflt_value FROM pragma_table_info('channel')");
        }
        System.out.println("Series rows after the background migration:");
        // Series rows seeded with app id 0 should now show the app id the migration assigned.
        print(database, "SELECT series_id, series_name, series_app_id FROM series");
        helper.close();
    }
}

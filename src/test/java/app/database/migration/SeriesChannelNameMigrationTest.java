/*
 * Runs the background series migration against a file database whose helper is registered with
 * DatabaseManager. Each test waits for the migration by queueing an empty task behind it on the
 * single-worker pool. One case expects series rows with app id 0 to take 1470883376 while other
 * rows keep theirs. The other case has no series table and expects exactly one ErrorReporter log
 * that carries an SQLiteException.
 */
package app.database.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import scheduler.WorkerPool;
import storage.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class SeriesChannelNameMigrationTest {

    /**
     * With withSeries false, onCreate creates no tables, so the migration's update has no series
     * table to act on.
     */
    private static SQLiteOpenHelper helper(boolean withSeries) {
        return new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "app.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                if (withSeries) {
                    SeriesMigration.createSeriesTable(database);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
    }

    /** The pool has one worker: a task submitted after the migration ends after it. */
    private static void runMigration() throws Exception {
        SeriesChannelNameMigration.runMigrationAsync();
        WorkerPool.background().submit(() -> { }).get();
    }

    @Test
    public void givesSeriesWithoutAppTheAppId() throws Exception {
        SQLiteOpenHelper helper = helper(true);
        // Rows 1 and 2 have app id 0, while row 3 belongs to app 7 and must keep it.
        helper.getWritableDatabase().execSQL("INSERT INTO series(series_id, series_app_id) VALUES (1, 0), (2, 0), (3, 7)");
        helper.close();
        DatabaseManager.initializeInstance(helper);
        runMigration();
        // Ordering by series_id makes the list read rows 1, 2, 3: two updated, one kept at 7.
        assertEquals("1470883376,1470883376,7", DatabaseUtils.stringForQuery(helper.getReadableDatabase(),
            "SELECT group_concat(series_app_id) FROM (SELECT series_app_id FROM series ORDER BY series_id)", null));
    }

    @Test
    public void failureGoesToErrorReporter() throws Exception {
        DatabaseManager.initializeInstance(helper(false));
        runMigration();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ErrorReporter");
        assertEquals(1, logs.size());
        // Exactly one entry, carrying the SQLite failure as its throwable.
        assertTrue(logs.get(0).throwable instanceof SQLiteException);
    }
}

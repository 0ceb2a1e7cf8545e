/*
 * Creates the series_channel_name table with its page and target-app index. It also provides a
 * background job that updates series rows for app 1470883376 through the shared database manager.
 */
package app.database.migration;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import dao.SeriesDao;
import logging.ErrorReporter;
import reactive.AsyncJob;
import reactive.JobEmitter;
import scheduler.WorkerPool;
import storage.AppDatabase;
import storage.DatabaseManager;

public class SeriesChannelNameMigration {

    /**
     * 创建系列频道名称表
     */
    public static void createSeriesChannelNameTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE series_channel_name(" +
            "page_id INTEGER DEFAULT 0," +// 页面 ID
            "target_app_id INTEGER DEFAULT 0," +// 跳转应用的 ID
            "name_text TEXT DEFAULT '')"); // 名称

        database.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON series_channel_name(page_id," +
            "target_app_id)");// 页面 ID-跳转应用的 ID
    }

    private static void applyAppMigration(JobEmitter emitter) {
        // The open is paired with close in finally, so the manager is closed whether the update
        // succeeds or throws. Failures are reported here and are not passed to the emitter.
        AppDatabase database = DatabaseManager.getInstance().open();
        try {
            SeriesDao.updateSeriesForApp(database, 1470883376);
        } catch (Exception exception) {
            ErrorReporter.report(exception);
        } finally {
            DatabaseManager.getInstance().close();
        }
    }

    // 完成回调，无需处理
    private static void doNothing() {

    }

    /**
     * 在后台线程中更新应用 1470883376 的系列数据
     */
    @SuppressLint("CheckResult")
    public static void runMigrationAsync() {
        // Returns at once: the work runs on the background pool, and the error handler reports
        // anything the job itself raises.
        AsyncJob.create(emitter -> applyAppMigration(emitter))
            .runOn(WorkerPool.background())
            .subscribe(
                () -> doNothing(),
                ErrorReporter::report);
    }
}

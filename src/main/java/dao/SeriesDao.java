/*
 * Runs a single bulk UPDATE on the series table through the wrapped SQLiteDatabase. Both values
 * are passed as bound arguments and are not placed in the SQL text.
 */
package dao;

import storage.AppDatabase;

/**
 * 系列表的数据操作
 */
public class SeriesDao {
    /**
     * 把还没有应用的系列（series_app_id 为 0）归到该应用；其它应用的系列不变
     */
    public static void updateSeriesForApp(AppDatabase database, int appId) {
        database.getDatabase().execSQL("UPDATE series SET series_app_id = ? WHERE series_app_id = ?",
            new Object[]{appId, 0});
    }
}

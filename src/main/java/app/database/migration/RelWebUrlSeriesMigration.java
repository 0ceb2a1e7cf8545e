/*
 * Creates the rel_web_url_series link table in one of two ways: in its final layout with one
 * statement, or in a base layout that addRelWebUrlSeriesColumns later extends by two columns.
 */
package app.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class RelWebUrlSeriesMigration {
    public static void createRelWebUrlSeriesTableLatest(SQLiteDatabase database) {
        // Here app_id defaults to 1470883376, whereas the column added by
        // addRelWebUrlSeriesColumns defaults to 0. Rows inserted without app_id therefore differ
        // between a fresh table and a migrated one.
        database.execSQL("CREATE TABLE rel_web_url_series(web_url_id INTEGER DEFAULT 0,series_id INTEGER DEFAULT 0,web_order INTEGER DEFAULT 0,service_type INTEGER DEFAULT 0,service_id INTEGER DEFAULT 0,series_secondary_status INTEGER DEFAULT 0,app_id INTEGER  DEFAULT 1470883376)");
        database.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    /**
     * 创建网址与系列关联表
     */
    public static void createRelWebUrlSeriesTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE rel_web_url_series(" +
            "web_url_id INTEGER DEFAULT 0," +
            "series_id INTEGER DEFAULT 0," +
            "web_order INTEGER DEFAULT 0," +
            "service_type INTEGER DEFAULT 0," +
            "service_id INTEGER DEFAULT 0)");

        database.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON " +
            "rel_web_url_series" +
            "(web_url_id,series_id,service_id,service_type)");
    }

    /**
     * 给关联表新增字段
     */
    public static void addRelWebUrlSeriesColumns(SQLiteDatabase database) {
        // Runs once, after createRelWebUrlSeriesTable; a second run fails on the duplicate column.
        database.execSQL("ALTER TABLE rel_web_url_series ADD app_id " +
            "INTEGER DEFAULT 0");// 应用 ID
        database.execSQL("ALTER TABLE rel_web_url_series ADD " +
            "series_secondary_status INTEGER DEFAULT 0");// 系列二级状态
    }
}

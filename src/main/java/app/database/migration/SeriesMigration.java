/*
 * Creates the series table with two indexes and supplies the ALTER TABLE steps that grow an older
 * series table to the same column set. createSeriesPageIndex is public and is also called from
 * createSeriesTable once the table exists. Each add method appends its columns once; a repeat run
 * fails on the duplicate column.
 */
package app.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class SeriesMigration {
    /**
     * The index needs series_page_id, which a migrated table has only after
     * addSeriesIntroAndPageColumns, so on that path this call must come after that add.
     */
    public static void createSeriesPageIndex(SQLiteDatabase database) {
        database.execSQL("CREATE INDEX tbl_series_pi ON series(series_page_id)");
    }

    /**
     * 创建系列表
     */
    public static void createSeriesTable(SQLiteDatabase database) {
        // Already includes every column the add methods append. Here series_app_id defaults to 0,
        // whereas addSeriesAppIdColumn fills existing rows with 1470883376.
        database.execSQL("CREATE TABLE series(" +
            "series_id INTEGER DEFAULT 0," +
            "series_app_id INTEGER DEFAULT 0," +
            "series_identifier TEXT DEFAULT ''," +
            "series_company_id INTEGER DEFAULT 0," +
            "series_company_identifier TEXT DEFAULT ''," +
            "series_name TEXT DEFAULT ''," +
            "series_short_name TEXT DEFAULT ''," +
            "series_type INTEGER DEFAULT 0," +
            "series_cover TEXT DEFAULT ''," +
            "series_book_id TEXT DEFAULT ''," +
            "series_sell_status INTEGER DEFAULT 0," +
            "series_current_price REAL DEFAULT 0," +
            "series_original_price REAL DEFAULT 0," +
            "series_url TEXT DEFAULT ''," +
            "series_channel_cover TEXT DEFAULT ''," +
            "series_thumb TEXT DEFAULT ''," +
            "update_time INTEGER DEFAULT 0," +
            "series_valid_period INTEGER DEFAULT 0," +
            "series_intro TEXT DEFAULT ''," +
            "series_page_id INTEGER DEFAULT 0," +
            "secondary_status INTEGER DEFAULT 0," +
            "cover_show_status INTEGER DEFAULT 0)");

        database.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");

        // The page index is created after the table, since it refers to the series_page_id column
        // defined above.
        createSeriesPageIndex(database);
    }

    /**
     * 给系列表新增字段
     */
    public static void addSeriesValidPeriodColumn(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE series ADD series_valid_period INTEGER DEFAULT 0");// 有效期
    }

    /**
     * 给系列表新增字段
     */
    public static void addSeriesSecondaryStatusColumn(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE series ADD " +
            "secondary_status INTEGER DEFAULT 0");// 系列二级状态
    }

    /**
     * 给系列表新增字段
     */
    public static void addSeriesCoverShowStatusColumn(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE series ADD " +
            "cover_show_status INTEGER DEFAULT 0");// 系列封面显示状态
    }

    /**
     * 给系列表新增字段
     */
    public static void addSeriesIntroAndPageColumns(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE series ADD series_intro TEXT DEFAULT ''");// 系列详情
        database.execSQL("ALTER TABLE series ADD series_page_id INTEGER DEFAULT 0");// 系列所在页面 ID
    }

    /**
     * 给系列表新增 小书名 字段
     */
    public static void addSeriesShortNameColumn(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE series ADD series_short_name TEXT DEFAULT ''");// 小书名
    }

    /**
     * 给系列表新增字段
     */
    public static void addSeriesAppIdColumn(SQLiteDatabase database) {
        // Unlike the other series adds, the default is the fixed literal 1470883376, so every
        // existing series row gets that app ID.
        database.execSQL("ALTER TABLE series ADD series_app_id INTEGER " +
            " DEFAULT " + 1470883376);// 应用 ID
    }
}

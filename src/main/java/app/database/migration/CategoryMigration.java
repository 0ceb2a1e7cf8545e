/*
 * Creates and extends the category_new table in SQLite. createCategoryTables builds the newest
 * layout, with cover and ownership columns, in one statement. createCategoryTable builds the older
 * seven-column layout, and addCategoryCoverColumns and addCategoryCompanyColumns then widen it to
 * the same column set by appending columns. No statement uses IF NOT EXISTS, so each method must
 * run only against a schema that lacks its table or columns.
 */
package app.database.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class CategoryMigration {

    /**
     * 创建分类表
     */
    public static void createCategoryTables(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE category_new(" +
            "category_id INTEGER DEFAULT 0," +
            "category_company_id INTEGER DEFAULT 0," +
            "category_company_identifier TEXT DEFAULT ''," +
            "category_app_id INTEGER DEFAULT 0," +
            "category_app_identifier TEXT DEFAULT ''," +
            "category_channel_id INTEGER DEFAULT 0," +
            "category_name TEXT DEFAULT ''," +
            "category_book_count INTEGER DEFAULT 0," +
            "category_open_book_count INTEGER DEFAULT 0," +
            "category_order INTEGER DEFAULT 0," +
            "category_cover_url TEXT DEFAULT ''," +
            "category_cover_pad TEXT DEFAULT ''," +
            "category_cover_phone TEXT DEFAULT '')");

        // The index columns are id, channel, order, and the index name matches the one in
        // createCategoryTable, so both paths end with the same index.
        database.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON " +
            "category_new" +
            "(category_id,category_channel_id,category_order)");
    }

    /**
     * 创建分类表
     */
    public static void createCategoryTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE category_new(" +
            "category_id INTEGER DEFAULT 0," +
            "category_channel_id INTEGER DEFAULT 0," +
            "category_name TEXT DEFAULT ''," +
            "category_book_count INTEGER DEFAULT 0," +
            "category_open_book_count INTEGER DEFAULT 0," +
            "category_order INTEGER DEFAULT 0," +
            "category_cover_url TEXT DEFAULT '')");

        database.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON " +
            "category_new" +
            "(category_id,category_channel_id,category_order)");
    }

    /**
     * 给分类表新增字段
     */
    public static void addCategoryCoverColumns(SQLiteDatabase database) {
        // Both cover columns default to '', so existing categories read an empty string rather
        // than NULL.
        database.execSQL("ALTER TABLE category_new ADD category_cover_pad TEXT DEFAULT ''");// 分类 pad 封面
        database.execSQL("ALTER TABLE category_new ADD category_cover_phone TEXT DEFAULT ''");// 分类手机封面
    }

    /**
     * 给分类表新增字段
     */
    public static void addCategoryCompanyColumns(SQLiteDatabase database, int companyId, String companyIdentifier, String appIdentifier) {
        // ALTER TABLE ADD with a DEFAULT also fills rows already in the table. With companyId 7,
        // every existing category gets category_company_id 7, whereas the direct path gives 0.
        database.execSQL("ALTER TABLE category_new ADD category_company_id INTEGER " +
            " DEFAULT " + companyId);// 发行方 ID
        // A null companyIdentifier becomes DEFAULT null, a NULL default; otherwise the value is
        // single-quoted with inner quotes doubled.
        database.execSQL("ALTER TABLE category_new ADD category_company_identifier TEXT " +
            " DEFAULT " + (companyIdentifier == null ? null : DatabaseUtils.sqlEscapeString(companyIdentifier)));// 发行方唯一标识
        // The app ID is the fixed literal 1470883376, not taken from the parameters.
        database.execSQL("ALTER TABLE category_new ADD category_app_id INTEGER " +
            " DEFAULT " + 1470883376);// 应用 ID
        database.execSQL("ALTER TABLE category_new ADD category_app_identifier TEXT " +
            " DEFAULT " + (appIdentifier == null ? null : DatabaseUtils.sqlEscapeString(appIdentifier)));// 应用唯一标识
    }
}

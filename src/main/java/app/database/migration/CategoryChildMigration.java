/*
 * Builds the category_child_new table in SQLite along two paths. createCategoryChildTableLatest
 * creates the final layout and its index directly. The stepwise path runs createCategoryChildTable
 * and then addCategoryChildColumns, which appends four company and app columns with ALTER TABLE.
 * Each step runs once, because SQLite rejects a second CREATE TABLE or a duplicate column. On the
 * direct path those four columns default to 0 or ''. On the stepwise path, rows already in the
 * table take the caller's company values and a fixed app ID.
 */
package app.database.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class CategoryChildMigration {
    public static void createCategoryChildTableLatest(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE category_child_new(category_child_id INTEGER DEFAULT 0,category_child_app_id INTEGER DEFAULT 0,category_child_app_identifier TEXT DEFAULT '',category_child_company_id INTEGER DEFAULT 0,category_child_company_identifier TEXT DEFAULT '',category_channel_id INTEGER DEFAULT 0,category_parent_id INTEGER DEFAULT 0,category_name TEXT DEFAULT '',category_book_count INTEGER DEFAULT 0,category_open_book_count INTEGER DEFAULT 0,category_order INTEGER DEFAULT 0,category_cover_url TEXT DEFAULT '')");
        // Both paths create an index with this same name and the same four columns, so either path
        // ends with one matching index.
        database.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(category_child_id,category_channel_id,category_parent_id,category_order)");
    }

    /**
     * 创建二级分类表
     */
    public static void createCategoryChildTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE category_child_new(" +
            "category_child_id INTEGER DEFAULT 0," +
            "category_channel_id INTEGER DEFAULT 0," +
            "category_parent_id INTEGER DEFAULT 0," +
            "category_name TEXT DEFAULT ''," +
            "category_book_count INTEGER DEFAULT 0," +
            "category_open_book_count INTEGER DEFAULT 0," +
            "category_order INTEGER DEFAULT 0," +
            "category_cover_url TEXT DEFAULT '')");

        database.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON " +
            "category_child_new" +
            "(category_child_id,category_channel_id,category_parent_id,category_order)");
    }

    /**
     * 给二级分类表新增字段
     */
    public static void addCategoryChildColumns(SQLiteDatabase database, int companyId, String companyIdentifier, String appIdentifier) {
        database.execSQL("ALTER TABLE category_child_new ADD category_child_company_id " +
            "INTEGER " +
            " DEFAULT " + companyId);// 发行方 ID
        database.execSQL("ALTER TABLE category_child_new ADD " +
            "category_child_company_identifier TEXT " +
            " DEFAULT " + (companyIdentifier == null ? null : DatabaseUtils.sqlEscapeString(companyIdentifier)));// 发行方唯一标识
        database.execSQL("ALTER TABLE category_child_new ADD category_child_app_id " +
            "INTEGER " +
            " DEFAULT " + 1470883376);// 应用 ID
        database.execSQL("ALTER TABLE category_child_new ADD category_child_app_identifier TEXT " +
            " DEFAULT " + (appIdentifier == null ? null : DatabaseUtils.sqlEscapeString(appIdentifier)));// 应用唯一标识
    }
}

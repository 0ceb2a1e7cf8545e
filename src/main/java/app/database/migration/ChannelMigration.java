/*
 * Defines the channel table for both the platform SQLite database and the net.sqlcipher database
 * type, along with the column additions that bring an older channel table up to the full layout.
 * Two private builders produce the create statements, so the plain and SqlCipher creation methods
 * run identical SQL. The org and style additions are written twice, once per database type. Each
 * add method appends columns with ALTER TABLE, so it must run once, after the table exists, and
 * only on a table missing those columns.
 */
package app.database.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class ChannelMigration {

    /**
     * 创建频道表
     */
    public static void createChannelTables(SQLiteDatabase database) {
        // The table comes first because the index statement names channel columns and fails if the
        // table is absent.
        database.execSQL(getChannelTableSql());
        database.execSQL(getChannelIndexSql());
    }

    /**
     * 创建频道表
     */
    public static void createChannelTablesSqlCipher(net.sqlcipher.database.SQLiteDatabase database) {
        // Runs the same two statements as createChannelTables, but through the SqlCipher database
        // class, a separate type from the platform SQLiteDatabase.
        database.execSQL(getChannelTableSql());
        database.execSQL(getChannelIndexSql());
    }

    private static String getChannelIndexSql() {
        // The index column order is location, order, id; SQLite can use it for a query only when
        // that query constrains the leading column channel_location.
        return "CREATE INDEX tbl_channel_l_o_ci ON channel(channel_location,channel_order,channel_id)";
    }

    private static String getChannelTableSql() {
        // Contains every column the add methods append, so a fresh table and a fully migrated one
        // have the same column names. The only defaults that differ are on the company and app
        // columns: they are 0 or '' here, but caller values or a fixed ID after
        // addChannelCompanyColumns.
        return "CREATE TABLE channel(" +
            "channel_id INTEGER DEFAULT 0," +
            "channel_company INTEGER DEFAULT 0," +
            "channel_app_id INTEGER DEFAULT 0," +
            "channel_app_identifier TEXT DEFAULT ''," +
            "channel_company_identifier TEXT DEFAULT ''," +
            "channel_name TEXT DEFAULT ''," +
            "channel_show_type INTEGER DEFAULT 0," +
            "channel_show_in_client INTEGER DEFAULT 0," +
            "channel_type INTEGER DEFAULT 0," +
            "channel_order INTEGER DEFAULT 0," +
            "channel_series_id TEXT DEFAULT ''," +
            "channel_location INTEGER DEFAULT 0," +
            "channel_identifier TEXT DEFAULT ''," +
            "channel_page_line_count INTEGER DEFAULT 0," +
            "channel_second_name TEXT DEFAULT ''," +
            "channel_inside_split INTEGER DEFAULT 0," +
            "channel_top_split_phone INTEGER DEFAULT 0," +
            "channel_top_split_pad INTEGER DEFAULT 0," +
            "channel_top_split_pad_land INTEGER DEFAULT 0," +
            "channel_inside_split_phone INTEGER DEFAULT 0," +
            "channel_inside_split_pad INTEGER DEFAULT 0," +
            "channel_inside_split_pad_land INTEGER DEFAULT 0," +
            "view_count INTEGER DEFAULT 0," +
            "view_count_status INTEGER DEFAULT 0," +
            "channel_show_style INTEGER DEFAULT 0," +
            "in_page INTEGER DEFAULT 0," +// 模块是否在页面内显示
            "top_split INTEGER DEFAULT 0," +// 顶部分割线
            "model_pc INTEGER DEFAULT 0," +// 模块是否在 PC 端显示
            "model_phone INTEGER DEFAULT 0," +// 模块是否在手机端显示
            "color_phone INTEGER DEFAULT 0," +// 手机端颜色
            "picture_position INTEGER DEFAULT 0," +// 图片位置
            "logo_phone TEXT DEFAULT ''," +// 手机端 Logo
            "channel_org_id INTEGER DEFAULT 0," + // 组织 ID
            "channel_bg_img TEXT DEFAULT ''," +// 背景图片
            "channel_logo TEXT DEFAULT ''," +// Logo
            "channel_bg_color INTEGER DEFAULT 0," + // 背景色
            "channel_view_style INTEGER DEFAULT 0," + // 列表样式
            "channel_cover_radius INTEGER DEFAULT 0," + // 封面圆角样式
            "channel_slide_style INTEGER DEFAULT 0," + // 滑动样式
            "channel_json TEXT DEFAULT '')";// 其它属性
    }

    /**
     * 给频道表新增字段
     */
    public static void addChannelPageLineCountColumn(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_page_line_count INTEGER DEFAULT 0");// 模块页面行数
    }

    /**
     * 给频道表新增字段
     */
    public static void addChannelPageColumns(SQLiteDatabase database) {
        // Six columns take six statements, because SQLite's ALTER TABLE ADD accepts one column per
        // statement.
        database.execSQL("ALTER TABLE channel ADD " +
            "in_page INTEGER DEFAULT 0");// 模块是否在页面内显示
        database.execSQL("ALTER TABLE channel ADD " +
            "top_split INTEGER DEFAULT 0");// 顶部分割线
        database.execSQL("ALTER TABLE channel ADD model_pc INTEGER DEFAULT 0");// 模块是否在 PC 端显示
        database.execSQL("ALTER TABLE channel ADD model_phone INTEGER DEFAULT 0");// 模块是否在手机端显示
        database.execSQL("ALTER TABLE channel ADD color_phone INTEGER DEFAULT 0");// 手机端颜色
        database.execSQL("ALTER TABLE channel ADD logo_phone TEXT DEFAULT ''");// 手机端 Logo
    }

    /**
     * 给频道表新增字段
     */
    public static void addChannelPictureColumn(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE channel ADD " +
            "picture_position INTEGER DEFAULT 0");// 图片位置
    }


    /**
     * 给频道表新增字段
     */
    public static void addChannelOrgColumns(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_org_id INTEGER DEFAULT 0");// 组织 ID
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_bg_img TEXT DEFAULT ''");// 背景图片
        // channel_logo defaults to '', so existing rows hold an empty string rather than NULL.
        database.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");// Logo
    }

    /**
     * 给频道表新增字段
     */
    public static void addChannelStyleColumns(SQLiteDatabase database) {
        // Adds the same four columns in the same order as addChannelStyleColumnsSqlCipher; a
        // change to one needs the same change in the other to keep both database types in step.
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_view_style INTEGER DEFAULT 0");// 列表样式
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_bg_color INTEGER DEFAULT 0");// 背景色
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_cover_radius INTEGER DEFAULT 0");// 封面圆角样式
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_slide_style INTEGER DEFAULT 0");// 滑动样式

    }

    /**
     * 给频道表新增字段
     */
    public static void addChannelSplitColumns(SQLiteDatabase database) {
        // Mixes a TEXT subtitle column with four INTEGER split flags, so existing rows get '' for
        // the subtitle and 0 for each flag.
        database.execSQL("ALTER TABLE channel ADD channel_second_name TEXT DEFAULT ''");// 频道副标题
        database.execSQL("ALTER TABLE channel" +
            " ADD channel_inside_split INTEGER DEFAULT 0");// 频道内部是否显示分割线
        database.execSQL("ALTER TABLE channel ADD channel_top_split_phone INTEGER DEFAULT 0");// 频道顶部分割线(手机)
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_top_split_pad INTEGER DEFAULT 0");// 频道顶部分割线(平板竖屏)
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_top_split_pad_land INTEGER DEFAULT 0");// 频道顶部分割线(平板横屏)
    }

    /**
     * 给频道表新增字段
     */
    public static void addChannelJsonColumn(SQLiteDatabase database) {
        // Existing rows start with an empty string here, not a JSON value, so readers of
        // channel_json see '' until a row is rewritten.
        database.execSQL("ALTER TABLE channel ADD channel_json TEXT DEFAULT ''");// 其它属性
    }

    /**
     * 给频道表新增字段
     */
    public static void addChannelInsideSplitColumns(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE channel ADD channel_inside_split_phone INTEGER DEFAULT 0");// 频道内部分割线(手机)
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_inside_split_pad INTEGER DEFAULT 0");// 频道内部分割线(平板竖屏)
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_inside_split_pad_land INTEGER DEFAULT 0");// 频道内部分割线(平板横屏)
        database.execSQL("ALTER TABLE channel ADD view_count INTEGER DEFAULT 0");
        database.execSQL("ALTER TABLE channel ADD view_count_status INTEGER DEFAULT 0");
        database.execSQL("ALTER TABLE channel ADD channel_show_style INTEGER DEFAULT 0");//频道展示样式
    }

    /**
     * 给频道表新增字段
     */
    public static void addChannelOrgColumnsSqlCipher(net.sqlcipher.database.SQLiteDatabase database) {
        // Same three statements as addChannelOrgColumns, issued through the SqlCipher database
        // class.
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_org_id INTEGER DEFAULT 0");// 组织 ID
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_bg_img TEXT DEFAULT ''");// 背景图片
        database.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");// Logo
    }

    /**
     * 给频道表新增字段
     */
    public static void addChannelCompanyColumns(SQLiteDatabase database, String appIdentifier, String companyIdentifier, int companyId) {
        // The parameters come in the order appIdentifier, companyIdentifier, companyId, which
        // reverses the category methods, and the two String arguments can swap without a compile
        // error. The company column here is named channel_company, with no _id suffix.
        database.execSQL("ALTER TABLE channel ADD channel_company INTEGER " +
            " DEFAULT " + companyId);// 发行方 ID
        // A null companyIdentifier yields DEFAULT null, a NULL default; otherwise the value is
        // single-quoted with inner quotes doubled.
        database.execSQL("ALTER TABLE channel ADD channel_company_identifier TEXT " +
            " DEFAULT " + (companyIdentifier == null ? null : DatabaseUtils.sqlEscapeString(companyIdentifier)));// 发行方唯一标记
        // Existing channels get the fixed app ID 1470883376, while createChannelTables gives this
        // column 0.
        database.execSQL("ALTER TABLE channel ADD channel_app_id INTEGER " +
            " DEFAULT " + 1470883376);// 应用 ID
        database.execSQL("ALTER TABLE channel ADD channel_app_identifier TEXT " +
            " DEFAULT " + (appIdentifier == null ? null : DatabaseUtils.sqlEscapeString(appIdentifier)));// 应用唯一标记
    }

    /**
     * 给频道表新增字段
     */
    public static void addChannelStyleColumnsSqlCipher(net.sqlcipher.database.SQLiteDatabase database) {
        // Mirrors addChannelStyleColumns statement for statement, for the SqlCipher database type.
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_view_style INTEGER DEFAULT 0");// 列表样式
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_bg_color INTEGER DEFAULT 0");// 背景色
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_cover_radius INTEGER DEFAULT 0");// 封面圆角样式
        database.execSQL("ALTER TABLE channel ADD " +
            "channel_slide_style INTEGER DEFAULT 0");// 滑动样式

    }
}

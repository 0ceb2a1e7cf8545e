package app.database.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    /**
     * The channel table before any add method: nine columns, each defaulting to 0 or ''. The
     * upgrade tests start from it.
     */
    private static final String OLD_CHANNEL = "CREATE TABLE channel(channel_id INTEGER DEFAULT 0,"
        + "channel_name TEXT DEFAULT '',channel_show_type INTEGER DEFAULT 0,channel_show_in_client INTEGER DEFAULT 0,"
        + "channel_type INTEGER DEFAULT 0,channel_order INTEGER DEFAULT 0,channel_series_id TEXT DEFAULT '',"
        + "channel_location INTEGER DEFAULT 0,channel_identifier TEXT DEFAULT '')";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * In-memory database. JUnit creates a new test instance for each method, so every test starts
     * with no tables.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    /** "name type default" of each column, in table order. */
    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> columns = new ArrayList<>();
        // table_info yields cid, name, type, notnull, dflt_value and pk, so indices 1, 2 and 4
        // give name, type and default. dflt_value is the default's SQL text, so a TEXT DEFAULT ''
        // column reads '' with its quotes. A column with no default reads as "null".
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(4));
            }
        }
        return columns;
    }

    /** "table(column,...)" of an index, read from sqlite_master and PRAGMA index_info. */
    private static String index(SQLiteDatabase db, String name) {
        // stringForQuery throws when no index has that name, so a missing index fails here and not
        // at the comparison.
        StringBuilder index = new StringBuilder(DatabaseUtils.stringForQuery(db,
            "SELECT tbl_name FROM sqlite_master WHERE type = 'index' AND name = ?", new String[]{name}));
        try (Cursor cursor = db.rawQuery("PRAGMA index_info(" + name + ")", null)) {
            while (cursor.moveToNext()) {
                // Column 2 of index_info is the column name, taken in index order. The first row
                // opens the parenthesis and later rows add commas, e.g.
                // channel(channel_location,channel_order,channel_id).
                index.append(cursor.isFirst() ? "(" : ",").append(cursor.getString(2));
            }
        }
        return index.append(")").toString();
    }

    /** Every column defaults to 0 or '' but the given ones. */
    private static void assertSchema(List<String> columns, int count, String... others) {
        // The count is checked first, so an extra or missing column fails even when every column
        // matches the pattern.
        assertEquals(count, columns.size());
        // Every listed exception must actually be present, not just allowed.
        assertTrue(columns.containsAll(Arrays.asList(others)));
        for (String column : columns) {
            // A column passes if it has a word name, a type of INTEGER, REAL or TEXT, and a
            // default of 0 or '' (with the quotes). Any other column must be listed in others:
            // "app_id INTEGER 1470883376" fails the pattern, so it passes only when named.
            assertTrue(column, column.matches("\\w+ (INTEGER 0|REAL 0|TEXT '')") || Arrays.asList(others).contains(column));
        }
    }

    private static List<String> namesAndTypes(SQLiteDatabase db, String table) {
        List<String> columns = new ArrayList<>();
        for (String column : columns(db, table)) {
            // Cuts at the second space and drops the default, e.g. "series_app_id INTEGER 0"
            // becomes "series_app_id INTEGER". Sorting makes the comparison ignore column order,
            // since ADD COLUMN appends at the end.
            columns.add(column.substring(0, column.indexOf(' ', column.indexOf(' ') + 1)));
        }
        columns.sort(null);
        return columns;
    }

    /**
     * Upgrades the older table, holding one row, and checks that it ends with the full schema's
     * columns and types and that the old row got the same values as a row inserted afterwards.
     */
    private void assertUpgrade(String table, Consumer<SQLiteDatabase> full, Consumer<SQLiteDatabase> old,
                               Consumer<SQLiteDatabase> upgrade) {
        // full runs only to record the expected names and types. DROP TABLE also drops the table's
        // indexes, so old can recreate them without a name clash.
        full.accept(db);
        List<String> expected = namesAndTypes(db, table);
        db.execSQL("DROP TABLE " + table);
        old.accept(db);
        // This row gets only the old columns' defaults. Columns added later hold whatever the add
        // methods give existing rows.
        db.execSQL("INSERT INTO " + table + " DEFAULT VALUES");
        upgrade.accept(db);
        assertEquals(expected, namesAndTypes(db, table));
        // A row inserted after the upgrade takes the final defaults. Matching the first row to it
        // column by column shows that the added columns filled old rows with the values a new row
        // gets.
        db.execSQL("INSERT INTO " + table + " DEFAULT VALUES");
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + table, null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            String[] oldRow = new String[cursor.getColumnCount()];
            for (int i = 0; i < oldRow.length; i++) {
                oldRow[i] = cursor.getString(i);
            }
            cursor.moveToNext();
            for (int i = 0; i < oldRow.length; i++) {
                // The column name is the assertion message, so a failure says which column
                // differs.
                assertEquals(cursor.getColumnName(i), cursor.getString(i), oldRow[i]);
            }
        }
    }

    @Test
    public void createChannelTables() {
        ChannelMigration.createChannelTables(db);
        // 40 columns and no exceptions listed, so every default is 0 or ''.
        assertSchema(columns(db, "channel"), 40);
        // Order matters: location, then order, then id.
        assertEquals("channel(channel_location,channel_order,channel_id)", index(db, "tbl_channel_l_o_ci"));
    }

    @Test
    public void createChannelTablesSqlCipherMatchesPlainTable() {
        File file = new File(folder.getRoot(), "cipher.db");
        ChannelMigration.createChannelTablesSqlCipher(net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(file, "key"));
        ChannelMigration.createChannelTables(db);
        // The net.sqlcipher class writes an unencrypted file, so Android's SQLiteDatabase opens it
        // with no password for the comparison.
        SQLiteDatabase written = SQLiteDatabase.openOrCreateDatabase(file, null);
        assertEquals(columns(db, "channel"), columns(written, "channel"));
        assertEquals(index(db, "tbl_channel_l_o_ci"), index(written, "tbl_channel_l_o_ci"));
    }

    @Test
    public void upgradeChannelTable() {
        // The add steps run in this sequence, each on top of the last. The end result must have
        // createChannelTables' names and types.
        assertUpgrade("channel", ChannelMigration::createChannelTables, database -> database.execSQL(OLD_CHANNEL), database -> {
            ChannelMigration.addChannelPageLineCountColumn(database);
            ChannelMigration.addChannelPageColumns(database);
            ChannelMigration.addChannelPictureColumn(database);
            ChannelMigration.addChannelOrgColumns(database);
            ChannelMigration.addChannelStyleColumns(database);
            ChannelMigration.addChannelSplitColumns(database);
            ChannelMigration.addChannelJsonColumn(database);
            ChannelMigration.addChannelInsideSplitColumns(database);
            ChannelMigration.addChannelCompanyColumns(database, "reader", "acme", 5);
        });
    }

    @Test
    public void addChannelCompanyColumnsFillsExistingChannels() {
        db.execSQL(OLD_CHANNEL);
        db.execSQL("INSERT INTO channel(channel_id) VALUES (1)");
        ChannelMigration.addChannelCompanyColumns(db, "com.acme-reader", "", 5);
        // With arguments "com.acme-reader", "" and 5, the existing row ends as company 5, empty
        // company identifier, app id 1470883376 and app identifier com.acme-reader.
        assertEquals("5||1470883376|com.acme-reader", DatabaseUtils.stringForQuery(db, "SELECT channel_company || '|' || "
            + "channel_company_identifier || '|' || channel_app_id || '|' || channel_app_identifier FROM channel", null));
    }

    @Test
    public void upgradeSqlCipherChannelTableMatchesPlainUpgrade() {
        File file = new File(folder.getRoot(), "cipher.db");
        net.sqlcipher.database.SQLiteDatabase cipher = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(file, "key");
        cipher.execSQL(OLD_CHANNEL);
        ChannelMigration.addChannelOrgColumnsSqlCipher(cipher);
        ChannelMigration.addChannelStyleColumnsSqlCipher(cipher);
        db.execSQL(OLD_CHANNEL);
        ChannelMigration.addChannelOrgColumns(db);
        ChannelMigration.addChannelStyleColumns(db);
        // The nine old columns plus the org and style columns make 16. Without this count, both
        // paths could add nothing and still compare equal.
        assertEquals(16, columns(db, "channel").size());
        assertEquals(columns(db, "channel"), columns(SQLiteDatabase.openOrCreateDatabase(file, null), "channel"));
    }

    @Test
    public void createCategoryTables() {
        CategoryMigration.createCategoryTables(db);
        // 13 columns, all with 0 or '' defaults.
        assertSchema(columns(db, "category_new"), 13);
        assertEquals("category_new(category_id,category_channel_id,category_order)", index(db, "tbl_category_new_id_ci_or"));
    }

    @Test
    public void upgradeCategoryTable() {
        // Starts from the table createCategoryTable makes, then adds the cover columns and then
        // the company columns.
        assertUpgrade("category_new", CategoryMigration::createCategoryTables, CategoryMigration::createCategoryTable, database -> {
            CategoryMigration.addCategoryCoverColumns(database);
            CategoryMigration.addCategoryCompanyColumns(database, 7, "acme books", "007");
        });
        // The index must survive the column adds with the same columns in the same order.
        assertEquals("category_new(category_id,category_channel_id,category_order)", index(db, "tbl_category_new_id_ci_or"));
        // The arguments 7, "acme books" and "007" come out as company id 7, company identifier
        // acme books, app id 1470883376 and app identifier 007. The leading zeros survive, so the
        // identifier is stored as text.
        assertEquals("7|acme books|1470883376|007", DatabaseUtils.stringForQuery(db, "SELECT category_company_id || '|' || "
            + "category_company_identifier || '|' || category_app_id || '|' || category_app_identifier FROM category_new", null));
    }

    @Test
    public void createCategoryChildTableLatest() {
        CategoryChildMigration.createCategoryChildTableLatest(db);
        // 12 columns, with 0 or '' defaults.
        assertSchema(columns(db, "category_child_new"), 12);
        assertEquals("category_child_new(category_child_id,category_channel_id,category_parent_id,category_order)",
            index(db, "tbl_category_child_new_id_ci_pi_or"));
    }

    @Test
    public void upgradeCategoryChildTable() {
        assertUpgrade("category_child_new", CategoryChildMigration::createCategoryChildTableLatest,
            CategoryChildMigration::createCategoryChildTable,
            database -> CategoryChildMigration.addCategoryChildColumns(database, 12, "acme-books", null));
        // A null app identifier is passed in. quote() renders SQL NULL as the word NULL, while
        // concatenating NULL with || would turn the whole result into NULL.
        assertEquals("12|acme-books|1470883376|NULL", DatabaseUtils.stringForQuery(db, "SELECT category_child_company_id || '|' || "
            + "category_child_company_identifier || '|' || category_child_app_id || '|' || quote(category_child_app_identifier) "
            + "FROM category_child_new", null));
    }

    @Test
    public void createRelWebUrlSeriesTableLatest() {
        RelWebUrlSeriesMigration.createRelWebUrlSeriesTableLatest(db);
        // Seven columns. app_id is the only one whose default is neither 0 nor ''.
        assertSchema(columns(db, "rel_web_url_series"), 7, "app_id INTEGER 1470883376");
        assertEquals("rel_web_url_series(web_url_id,series_id,service_id,service_type)",
            index(db, "tbl_rel_web_url_series_id_ty_or_st_si"));
    }

    @Test
    public void upgradeRelWebUrlSeriesTable() {
        assertUpgrade("rel_web_url_series", RelWebUrlSeriesMigration::createRelWebUrlSeriesTableLatest,
            RelWebUrlSeriesMigration::createRelWebUrlSeriesTable, RelWebUrlSeriesMigration::addRelWebUrlSeriesColumns);
    }

    @Test
    public void createSeriesTable() {
        SeriesMigration.createSeriesTable(db);
        // 22 columns, all with 0 or '' defaults, so series_app_id defaults to 0 on a freshly
        // created table.
        assertSchema(columns(db, "series"), 22);
        assertEquals("series(series_id)", index(db, "tbl_series_si"));
        assertEquals("series(series_page_id)", index(db, "tbl_series_pi"));
    }

    @Test
    public void upgradeSeriesTable() {
        // Starts from a fifteen-column series table. The seven add steps below must bring it to
        // createSeriesTable's names and types.
        assertUpgrade("series", SeriesMigration::createSeriesTable, database -> database.execSQL("CREATE TABLE series("
            + "series_id INTEGER DEFAULT 0,series_identifier TEXT DEFAULT '',series_company_id INTEGER DEFAULT 0,"
            + "series_company_identifier TEXT DEFAULT '',series_name TEXT DEFAULT '',series_type INTEGER DEFAULT 0,"
            + "series_cover TEXT DEFAULT '',series_book_id TEXT DEFAULT '',series_sell_status INTEGER DEFAULT 0,"
            + "series_current_price REAL DEFAULT 0,series_original_price REAL DEFAULT 0,series_url TEXT DEFAULT '',"
            + "series_channel_cover TEXT DEFAULT '',series_thumb TEXT DEFAULT '',update_time INTEGER DEFAULT 0)"), database -> {
            SeriesMigration.addSeriesValidPeriodColumn(database);
            SeriesMigration.addSeriesSecondaryStatusColumn(database);
            SeriesMigration.addSeriesCoverShowStatusColumn(database);
            SeriesMigration.addSeriesIntroAndPageColumns(database);
            // Comes after the column steps, because the old table has no series_page_id for
            // tbl_series_pi to cover.
            SeriesMigration.createSeriesPageIndex(database);
            SeriesMigration.addSeriesShortNameColumn(database);
            SeriesMigration.addSeriesAppIdColumn(database);
        });
        assertEquals("series(series_page_id)", index(db, "tbl_series_pi"));
        // After assertUpgrade both rows match, so LIMIT 1 reads either. The added column holds
        // 1470883376, not the 0 that a freshly created table defaults to.
        assertEquals("1470883376", DatabaseUtils.stringForQuery(db, "SELECT series_app_id FROM series LIMIT 1", null));
    }

    @Test
    public void createSeriesChannelNameTable() {
        SeriesChannelNameMigration.createSeriesChannelNameTable(db);
        // Exact list in table order, defaults included.
        assertEquals(Arrays.asList("page_id INTEGER 0", "target_app_id INTEGER 0", "name_text TEXT ''"),
            columns(db, "series_channel_name"));
        assertEquals("series_channel_name(page_id,target_app_id)", index(db, "tbl_series_channel_name_pi_tai"));
    }

    @Test
    public void addMethodsFailOnFullSchemaTablesAndSecondRun() {
        // Every table is created at its full schema, so each add method finds its columns already
        // present.
        ChannelMigration.createChannelTables(db);
        CategoryMigration.createCategoryTables(db);
        CategoryChildMigration.createCategoryChildTableLatest(db);
        RelWebUrlSeriesMigration.createRelWebUrlSeriesTableLatest(db);
        SeriesMigration.createSeriesTable(db);
        List<Consumer<SQLiteDatabase>> adds = Arrays.asList(
            ChannelMigration::addChannelJsonColumn,
            database -> ChannelMigration.addChannelCompanyColumns(database, "reader", "acme", 5),
            CategoryMigration::addCategoryCoverColumns,
            database -> CategoryChildMigration.addCategoryChildColumns(database, 12, "acme", "reader"),
            RelWebUrlSeriesMigration::addRelWebUrlSeriesColumns,
            SeriesMigration::addSeriesAppIdColumn);
        for (Consumer<SQLiteDatabase> add : adds) {
            // ADD COLUMN on an existing column raises "duplicate column name". Checking the
            // message tells this apart from other SQLite failures, such as a missing table.
            assertTrue(assertThrows(SQLiteException.class, () -> add.accept(db)).getMessage().contains("duplicate column name"));
        }
        // The full series table already has this index, so creating it again fails.
        assertTrue(assertThrows(SQLiteException.class, () -> SeriesMigration.createSeriesPageIndex(db))
            .getMessage().contains("already exists"));

        // The channel table is rebuilt in its old form so the first addChannelPictureColumn
        // succeeds. The repeat then fails, so running an add step twice is an error.
        db.execSQL("DROP TABLE channel");
        db.execSQL(OLD_CHANNEL);
        ChannelMigration.addChannelPictureColumn(db);
        assertThrows(SQLiteException.class, () -> ChannelMigration.addChannelPictureColumn(db));
    }
}

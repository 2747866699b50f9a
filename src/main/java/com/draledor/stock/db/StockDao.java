/*
 * Gives the rest of the app static access to the tb_stock table of securities. It creates the
 * table and its unique index on (wind_code, data_type), and looks rows up through the ORMLite DAO.
 * Keyword searches run through StockSearchQuery, and bulk writes go to a StockWriter built on the
 * helper's writable database. Each method here that opens the database does so through getHelper,
 * except updateWeights, which asks StockDatabaseHelper directly. A static read/write lock pairs
 * the searches with replaceTable, so a search waits while replaceTable rewrites the table. Lookups
 * that hit an SQLException print it and return null or an empty list instead of throwing.
 */
package com.draledor.stock.db;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.SQLiteInstrumentation;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.db.search.StockSearchQuery;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.net.bean.StockNetBean;
import com.draledor.stock.tool.EventLogger;
import com.draledor.stock.tool.StockTypeCatalog;
import com.j256.ormlite.dao.Dao;

import app.bond.StockWeightUpdater;
import app.quotes.AppConfig;
import executor.BackgroundExecutor;
import handler.HandlerUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Instrumented
public class StockDao {
    /**
     * The ORMLite entity class passed to getDao in getDao2.
     */
    private static final Class beanClass = StockBean.class;
    /**
     * Shared by all callers in the process. searchLocked holds the read lock, so several searches
     * can run together. replaceTable holds the write lock and excludes them.
     */
    private static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private static ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
    private static ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();


    /**
     * Checks whether the caller runs on the main looper and, if so, calls
     * OptionsStockDbUtil.reportMainThreadDbAccess; from any other thread it does nothing.
     */
    private static void assertNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            OptionsStockDbUtil.reportMainThreadDbAccess();
        }
    }

    /**
     * Runs the two DDL statements against the writable database; with a non-null database both go
     * through SQLiteInstrumentation.execSQL. The unique index on (wind_code, data_type) is what
     * lets StockWriter's INSERT OR REPLACE overwrite a row with the same code and type instead of
     * adding a second one. Neither statement has IF NOT EXISTS, so this is meant for a database
     * where tb_stock is absent, such as after StockWriter.replaceAll drops it.
     */
    public static void createSchema() {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        if (!Objects.nonNull(db)) {
            db.execSQL("CREATE TABLE tb_stock(wind_code VARCHAR, ft_name VARCHAR, market_type VARCHAR, pure_code VARCHAR, cn_name VARCHAR, cn_spell VARCHAR, cn_spell_abbr VARCHAR, en_name VARCHAR, alias1 VARCHAR, alias2 VARCHAR, weight INTEGER, board_type VARCHAR, subtype VARCHAR, id INTEGER PRIMARY KEY AUTOINCREMENT, data_type INTEGER)");
        } else {
            SQLiteInstrumentation.execSQL(db, "CREATE TABLE tb_stock(wind_code VARCHAR, ft_name VARCHAR, market_type VARCHAR, pure_code VARCHAR, cn_name VARCHAR, cn_spell VARCHAR, cn_spell_abbr VARCHAR, en_name VARCHAR, alias1 VARCHAR, alias2 VARCHAR, weight INTEGER, board_type VARCHAR, subtype VARCHAR, id INTEGER PRIMARY KEY AUTOINCREMENT, data_type INTEGER)");
        }
        if (!Objects.nonNull(db)) {
            db.execSQL("CREATE UNIQUE INDEX idx_type_code ON tb_stock(wind_code, data_type)");
        } else {
            SQLiteInstrumentation.execSQL(db, "CREATE UNIQUE INDEX idx_type_code ON tb_stock(wind_code, data_type)");
        }
    }

    /**
     * Replaces the rows whose data_type is 50000 with the given beans in one transaction (see
     * StockWriter.replaceAllWith). Returns the deleted count plus the inserted count, or 0 if the
     * transaction failed.
     */
    public static long saveNetBeans(List<StockNetBean> stocks) {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        return new StockWriter(db).replaceAllWith(stocks);
    }

    /**
     * Returns null if the helper throws SQLException, after printing it. The main-thread check
     * runs only after the DAO is obtained, and every ORM lookup below goes through here.
     */
    private static Dao<StockBean, Integer> getDao2() {
        Dao<StockBean, Integer> dao = null;
        try {
            dao = getHelper().getDao(beanClass);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        assertNotMainThread();
        return dao;
    }

    /**
     * StockWeightUpdater.markWeightUpdating is called on every call, before the singleton helper
     * is fetched with the application context.
     */
    private static StockDatabaseHelper getHelper() {
        StockWeightUpdater.markWeightUpdating();
        return StockDatabaseHelper.getInstance(AppConfig.appContext);
    }

    /**
     * Counts all rows of tb_stock, including the data_type 50000 rows that a reset in replaceTable
     * keeps; StockWriter.replaceAll returns this value.
     */
    public static long count() {
        return DatabaseUtils.queryNumEntries(getHelper().getReadableDatabase(), "tb_stock");
    }

    public static boolean isEmpty() {
        return count() <= 0;
    }

    /** 加锁搜索的公共包装 */
    private static List<StockBean> searchLocked(String keyword, boolean fuzzy, int limit,
                                                 List<Integer> types, String... codes) {
        StockWeightUpdater.markWeightUpdating();
        try {
            // The read lock is released in finally even when the search throws, so a failed search
            // does not leave replaceTable waiting.
            readLock.lock();
            return StockSearchQuery.search(keyword, fuzzy, limit, types, codes);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Takes the write lock so no searchLocked call runs while the table is reset and refilled.
     * reset is always true here, so all rows except those with data_type 50000 are deleted before
     * result is inserted. weights needs at least result.size() entries; a null entry leaves that
     * row's weight unbound. Returns the row count after the transaction, or 0 on failure.
     */
    public static long replaceTable(List<String[]> result, @NonNull String[] weights) {
        try {
            writeLock.lock();
            SQLiteDatabase db = getHelper().getWritableDatabase();
            return new StockWriter(db).replaceAll(true, result, weights);
        } finally {
            writeLock.unlock();
        }
    }

    public static long saveBeans(List<StockBean> stockBeans) {
        List<String[]> result = new ArrayList<>();
        // Builds the ten-field rows in the order StockWriter.bindRow reads them, not in column
        // order; padRow later adds empty board_type and subtype.
        for (StockBean item : stockBeans) {
            //wind_code, data_type, cn_name, en_name, ft_name, cn_spell, cn_spell_abbr, alias1, alias2, market_type
            String[] strings = new String[10];
            strings[0] = item.getWindCode();
            strings[1] = String.valueOf(item.getDataType());
            strings[2] = item.getStockCnName();
            strings[3] = item.getStockEnName();
            strings[4] = item.getStockFtName();
            strings[5] = item.getStockCnSpell();
            strings[6] = item.getStockCnSpellAbbr();
            strings[7] = item.getAlias1();
            strings[8] = item.getAlias2();
            strings[9] = item.getMarketType();
            result.add(strings);
        }
        // A weights array of nulls means no weight is bound for any row, so the inserted rows get
        // a NULL weight.
        return replaceTable(result, new String[result.size()]);
    }

    /**
     * Waits one second on the handler, then moves the logging to the background executor, so the
     * caller returns at once; the event carries only the wind code.
     */
    public static void reportSearch(final StockBean stockBean) {
        String[][] params = {{"securityCode", stockBean.getWindCode()}};
        HandlerUtil.postDelayed(()-> BackgroundExecutor.getInstance().execute(()-> EventLogger.logWithParams("search_stat",params)), 1000L);
    }

    /**
     * Exact, not fuzzy, search limited to 50 results over the given data types; suffix is passed
     * through as the code list.
     */
    public static List<StockBean> searchByTypes(String word, List<Integer> type, String... suffix) {
        return searchLocked(word, false, 50, type, suffix);
    }

    /**
     * Searches every type from StockTypeCatalog, narrowed by codes, with the same 50-row limit.
     */
    public static List<StockBean> searchByCodes(String word, String... codes) {
        return searchLocked(word, false, 50, StockTypeCatalog.getAllTypes(), codes);
    }

    public static List<StockBean> searchByKeyword(String word) {
        return searchByKeywordLimit(word, 50);
    }

    /**
     * Like searchByKeyword, but max sets the result limit; no code list is passed.
     */
    public static List<StockBean> searchByKeywordLimit(String word, int max) {
        return searchLocked(word, false, max, StockTypeCatalog.getAllTypes());
    }

    /**
     * The type picks a data_type range. "K" first normalizes the code and matches data_type below
     * 20000, and "P" matches 20000 and above. Any other type, null included, matches data_type
     * 30000 exactly. For example, a "P" lookup finds a row with data_type 20001 but not one with
     * 10001. Returns the first match, or null when none matches or the query throws.
     */
    public static StockBean findByCodeAndType(String code, String type) {
        StockBean stock = null;
        Integer boundaryIndex = 20000;
        if ("K".equals(type)) {
            try {
                code = StockCodeUtils.normalizeCodeByMarket(type, code);
                stock = getDao2().queryBuilder().where().eq("wind_code", escapeQuery(code))
                        .and().lt("data_type", boundaryIndex).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if ("P".equals(type)) {
            try {
                stock = getDao2().queryBuilder().where().eq("wind_code", escapeQuery(code))
                        .and().ge("data_type", boundaryIndex).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                stock = getDao2().queryBuilder().where().eq("wind_code", escapeQuery(code))
                        .and().eq("data_type", 30000).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return stock;
    }

    /**
     * A null iterable gives an empty IN list. Each code passes through escapeQuery before the IN
     * match, and a SQLException yields null, not an empty list.
     */
    public static List<StockBean> findByWindCodes(Iterable<String> codes) {
        List<String> unescapedCodes = new ArrayList<>();
        if (codes != null)
            for (String item : codes) {
                unescapedCodes.add(escapeQuery(item));
            }
        try {
            return getDao2().queryBuilder().where().in("wind_code", unescapedCodes).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike findByWindCodes, a SQLException here yields an empty list.
     */
    public static List<StockBean> findByDataTypes(Object... dataTypes) {
        List<StockBean> stock = new ArrayList<>();
        try {
            stock = getDao2().queryBuilder().where().in("data_type", dataTypes).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return stock;
    }

    /**
     * Tries three lookups in turn and stops at the first hit: first the escaped code against
     * wind_code, then the raw code against pure_code. Last, for a code of word characters on both
     * sides of one slash such as "AB/CD", it tries the raw code against alias1.
     */
    public static StockBean findByCode(String code) {
        StockBean stock = null;
        try {
            stock = getDao2().queryBuilder().where().eq("wind_code", escapeQuery(code)).queryForFirst();
            //1.找不到,换种代码再找一次
            if (stock == null)
                stock = getDao2().queryBuilder().where().eq("pure_code", code).queryForFirst();
            //2.找不到,将code作为别名再找一次
            if (stock == null && code.contains("/") && Pattern.compile("(\\w+)/(\\w+)").matcher(code).matches())
                stock = getDao2().queryBuilder().where().eq("alias1", code).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return stock;
    }

    /**
     * Same first two steps as findByCode, but the third rewrites a code such as "AB/CD" to
     * "AB_CD.HASHKEY" and looks it up in pure_code, not alias1.
     */
    public static StockBean findByCodeOrAlias(String code) {
        StockBean stock = null;
        try {
            stock = getDao2().queryBuilder().where().eq("wind_code", escapeQuery(code)).queryForFirst();
            //1.找不到,换种代码再找一次
            if (stock == null)
                stock = getDao2().queryBuilder().where().eq("pure_code", code).queryForFirst();
            //2.找不到,将code转换为 .HASHKEY 代码再找一次
            if (stock == null && code.contains("/")) {
                Matcher m = Pattern.compile("(\\w+)/(\\w+)").matcher(code);
                if (m.matches()) {
                    code = m.group(1) + "_" + m.group(2) + ".HASHKEY";
                    stock = getDao2().queryBuilder().where().eq("pure_code", code).queryForFirst();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return stock;
    }

    /**
     * The only fuzzy search here; its limit is fixed at 50.
     */
    public static List<StockBean> searchFuzzy(String word, List<Integer> types) {
        return searchLocked(word, true, 50, types);
    }

    /**
     * A blank query becomes the empty string. The slash is doubled first, so the slashes added
     * before [, ], %, &, _, ( and ) are not doubled again; a single quote is doubled. For example,
     * "A_B(1)" becomes "A/_B/(1/)".
     */
    public static String escapeQuery(String query) {
        if (TextFormatUtils.isBlank(query)) return "";
        return query
                .replace("/", "//")
                .replace("\'", "''")
                .replace("[", "/[")
                .replace("]", "/]")
                .replace("%", "/%")
                .replace("&", "/&")
                .replace("_", "/_")
                .replace("(", "/(")
                .replace(")", "/)");
    }

    /**
     * Deletes, updates, then inserts in one transaction. Returns the sum of the three counts, or 0
     * if any step throws and the transaction is rolled back.
     */
    public static long saveAll(List<StockNetBean> remove, List<StockNetBean> update, List<StockNetBean> add) {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        return new StockWriter(db).applyChanges(remove, update, add);
    }

    /**
     * Gets the helper directly, so markWeightUpdating is not called on this path. Setting canceled
     * during the run abandons it: no weight change is kept and 0 is returned.
     */
    public static long updateWeights(Map<String, String> map, AtomicBoolean canceled) {
        SQLiteDatabase db = StockDatabaseHelper.getInstance(AppGlobals.getContext()).getWritableDatabase();
        return new StockWriter(db).updateWeightsByMap(map, canceled);
    }
}

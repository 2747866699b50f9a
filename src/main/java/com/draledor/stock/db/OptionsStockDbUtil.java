/*
 * Static helpers for the tb_options_stock table: clearing it, checking whether a code is stored,
 * and bulk-inserting codes. Clearing and lookup go through a DAO from the shared
 * StockDatabaseHelper singleton. Each DAO fetch logs a stack trace when it runs on the main looper
 * thread, but the access still proceeds. The bulk insert skips the DAO and writes through the raw
 * writable SQLiteDatabase inside one transaction. SQL errors are printed and swallowed, so callers
 * see false or no effect rather than an exception.
 */
package com.draledor.stock.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Looper;
import android.util.Log;

import app.quotes.AppConfig;

import com.dordevo.bizlog.VLogExtKt;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionsStockDbUtil {

    private static final Class OPTIONS_STOCK_CLASS = OptionsStockBean.class;

    /**
     * Records the caller's stack under key "stack" and hands it to vlogAt with tag
     * "Database_Operations"; the database call that triggered it is not stopped.
     */
    static void reportMainThreadDbAccess() {
        Map<String, Object> kv = new HashMap<>();
        kv.put("stack", Log.getStackTraceString(new Exception("Main Thread")));
        VLogExtKt.vlogAt("Database_Operations", kv);
    }

    private static StockDatabaseHelper getDatabaseHelper() {
        return StockDatabaseHelper.getInstance(AppConfig.appContext);
    }

    /**
     * This only reports a main-thread access; it neither throws nor redirects the work to another
     * thread.
     */
    private static void checkNotOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            reportMainThreadDbAccess();
        }
    }

    /**
     * Returns null when getDao throws SQLException. The main-thread report runs only after a
     * successful lookup.
     */
    private static Dao<OptionsStockBean, Integer> getOptionsStockDao() {
        Dao<OptionsStockBean, Integer> stockDao = null;
        try {
            stockDao = getDatabaseHelper().getDao(OPTIONS_STOCK_CLASS);
            checkNotOnMainThread();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return stockDao;
    }

    public static void clearOptionsStockTable() {
        try {
            TableUtils.clearTable(getOptionsStockDao().getConnectionSource(), OptionsStockBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The code is passed through StockDao.escapeQuery before the equality filter. The method
     * returns true when any row matches, and false both when none does and when the query throws.
     */
    public static boolean containsOptionsStock(OptionsStockBean bean) {
        try {
            String code = StockDao.escapeQuery(bean.getStockCode());
            return getOptionsStockDao().queryBuilder()
                    .where()
                    .eq(OptionsStockBean.STOCK_CODE, code)
                    .queryForFirst() != null;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The insert statement is compiled lazily on the first code, so an empty list compiles nothing
     * and commits an empty transaction. Each code is bound to the single parameter, inserted, and
     * the bindings are cleared for the next one. If any insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every row written by this call.
     */
    public static void saveOptionsStockCodes(List<String> codes) {
        SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        db.beginTransaction();
        SQLiteStatement stmt = null;
        try {
            for (String code : codes) {
                if (stmt == null) {
                    String sql = "INSERT OR REPLACE INTO "
                            + OptionsStockBean.TABLE_NAME + " (" + OptionsStockBean.STOCK_CODE + ") " +
                            "VALUES (?)";
                    stmt = db.compileStatement(sql);
                }
                stmt.bindString(1, code);
                stmt.executeInsert();
                stmt.clearBindings();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The statement is closed before the transaction ends, and only if at least one code
            // caused it to be compiled.
            if (stmt != null) {
                stmt.close();
            }
            db.endTransaction();
        }
    }


}

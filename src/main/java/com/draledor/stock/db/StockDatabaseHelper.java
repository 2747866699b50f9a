/*
 * Singleton ORMLite open helper for the SQLite database "hua-sheng" at schema version 11. It holds
 * tb_stock, the watchlist table whose class the watchlist provider supplies, and tb_options_stock.
 * DAOs are cached by simple class name and reused until close empties the cache. onCreate builds
 * the current schema directly, while onUpgrade runs a chain of ov < n steps, so an install at any
 * older version applies every later step in order. Each step catches its own SQLException, so one
 * failed step does not stop those after it.
 */
package com.draledor.stock.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.common.context.AcpApplication;
import com.draledor.common.tools.AppSettings;
import com.draledor.stock.global.AppGlobals;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.log.Logger;
import router.ProviderHub;
import app.stock.update.StockUpdater;

/**
 * 用于创建和使用{@link StockBean} DB表的Helper.
 */
@Deprecated
@Instrumented
public class StockDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "hua-sheng";
    private static StockDatabaseHelper instance;

    /**
     * When this number is raised, the framework calls onUpgrade with ov set to the installed
     * version, so each new schema change needs its own ov < n block.
     */
    private static int DB_VERSION = 11;
    /**
     * Keys are simple class names, so two entity classes sharing a simple name would share one
     * cached DAO.
     */
    private Map<String, Dao> daoCache;

    private StockDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        daoCache = new HashMap<String, Dao>();
    }

    /**
     * Only the context from the first call is kept; contexts passed in later calls are ignored.
     */
    public static synchronized StockDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (StockDatabaseHelper.class) {
                if (instance == null) {
                    instance = new StockDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Opening the writable database runs onCreate or onUpgrade at that point if the stored version
     * differs.
     */
    public static void openDatabase(Context context) {
        getInstance(context).getWritableDatabase();
    }

    /**
     * The drop ignores errors, so a missing table does not stop the create. All existing rows are
     * lost, and failures are only printed.
     */
    public <T> void recreateTable(Class<T> type) {
        try {
            TableUtils.dropTable(getConnectionSource(), type, true);
            TableUtils.createTable(getConnectionSource(), type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the connection first, then removes every cache entry, so the next getDao builds fresh
     * DAOs.
     */
    @Override
    public void close() {
        super.close();
        Iterator<String> iterator = daoCache.keySet().iterator();
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }

    /**
     * A cached null is treated as a miss. The method is synchronized, so two threads asking for
     * the same class cannot both store a DAO.
     */
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();
        if (daoCache.containsKey(className)) {
            dao = daoCache.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daoCache.put(className, dao);
        }
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, StockBean.class);
            TableUtils.createTable(connectionSource, ProviderHub.getWatchlistCoreProvider().getWatchlistClassName());
            TableUtils.createTable(connectionSource, OptionsStockBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource source, int ov, int nv) {
        Dao<StockBean, Integer> dao = null;
        List<StockBean> allStocks = null;
        try {
            dao = getDao(StockBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (dao != null) {
            // 加入wind_code, data_type唯一性索引
            if (ov < 2) {
                // If duplicate rows prevent the index, the table is rebuilt empty and a stock
                // refresh is requested, which throws away all local rows.
                try {
                    dao.executeRaw("CREATE UNIQUE INDEX IF NOT EXISTS " + StockBean.IDX_TYPE_CODE + " ON "
                            + StockBean.TABLE_NAME + "(" + StockBean.WIND_CODE + ", " + StockBean.DATA_TYPE + ")");
                } catch (SQLException e) {
                    e.printStackTrace();
                    // 创建唯一性索引时，出现了重复值
                    recreateTable(StockBean.class);
                    StockUpdater.refreshStocks(AppGlobals.getContext());
                }
            }

            // 加入PURE_CODE字段
            if (ov < 3) {

                try {
                    // A failed ALTER is only printed, so the re-save pass below still runs.
                    dao.executeRaw("ALTER TABLE " + StockBean.TABLE_NAME + " ADD COLUMN " + StockBean.PURE_CODE
                            + " TEXT");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // Every existing row is read back and passed to StockDao.saveBeans, and the
                // elapsed milliseconds are logged. An empty or unreadable table skips the pass.
                long start = SystemClock.elapsedRealtime();
                try {
                    allStocks = dao.queryForAll();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (allStocks != null && !allStocks.isEmpty()) {
                    StockDao.saveBeans(allStocks);
                    Logger.printStdout("onUpgrade 重置数据完毕（v1.5.0）："
                            + (SystemClock.elapsedRealtime() - start));
                }
            }

            if (ov < 4) {
                try {
                    // For installs below 4, these tables are created here and then dropped again
                    // by the ov < 5 step.
                    TableUtils.createTable(source, OptionalBean.class);
                    TableUtils.createTable(source, GroupBean.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (ov < 5) {
                try {
                    // Dropping ignores errors for missing tables. The stock code version is
                    // cleared only when the market_type ALTER succeeds, because both are in one
                    // try.
                    TableUtils.dropTable(source, OptionalBean.class, true);
                    TableUtils.dropTable(source, GroupBean.class, true);
                    TableUtils.createTable(source, ProviderHub.getWatchlistCoreProvider().getWatchlistClassName());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    dao.executeRaw("ALTER TABLE " + StockBean.TABLE_NAME + " ADD COLUMN " +
                            StockBean.MARKET_TYPE + " TEXT");
                    AppSettings.setStockCodeVersion(AcpApplication.getInstance(), "");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (ov < 6) {
                try {
                    // Fills market_type by data_type range: [10000, 20000) becomes "K" and [20000,
                    // 30000) becomes "P". Example: 15000 becomes "K"; values outside both ranges
                    // keep their current market_type.
                    dao.executeRaw("UPDATE " + StockBean.TABLE_NAME + " " +
                            "SET " + StockBean.MARKET_TYPE + " = ? " +
                            "WHERE " + StockBean.DATA_TYPE + " >= ? AND " + StockBean.DATA_TYPE + " < ?",
                            "K", String.valueOf(10000), String.valueOf(20000));
                    dao.executeRaw("UPDATE " + StockBean.TABLE_NAME + " " +
                            "SET " + StockBean.MARKET_TYPE + " = ? " +
                            "WHERE " + StockBean.DATA_TYPE + " >= ? AND " + StockBean.DATA_TYPE + " < ?",
                            "P", String.valueOf(20000), String.valueOf(30000));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (ov < 7) {
                try {
                    // As with market_type, the stock code version is cleared only if the column is
                    // added.
                    dao.executeRaw("ALTER TABLE " + StockBean.TABLE_NAME + " ADD COLUMN " +
                            StockBean.BOARD_TYPE + " TEXT");
                    AppSettings.setStockCodeVersion(AcpApplication.getInstance(), "");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (ov < 8) {
                try {
                    // DEFAULT 0 matches the field's defaultValue, so old rows and new inserts
                    // agree.
                    dao.executeRaw("ALTER TABLE " + StockBean.TABLE_NAME + " ADD COLUMN " +
                            StockBean.WEIGHT + " INTEGER DEFAULT 0");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (ov < 9) {
                try {
                    TableUtils.createTable(source, OptionsStockBean.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (ov < 10) {
                try {
                    // Both aliases share one try, so if the alias1 ALTER fails, alias2 is not
                    // attempted.
                    dao.executeRaw("ALTER TABLE " + StockBean.TABLE_NAME + " ADD COLUMN " +
                            StockBean.ALIAS_1 + " TEXT");
                    dao.executeRaw("ALTER TABLE " + StockBean.TABLE_NAME + " ADD COLUMN " +
                            StockBean.ALIAS_2 + " TEXT");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (ov < 11) {
                try {
                    // The stock code version is cleared only after the subtype column is added
                    // successfully.
                    dao.executeRaw("ALTER TABLE " + StockBean.TABLE_NAME + " ADD COLUMN " +
                            StockBean.SUBTYPE + " TEXT");
                    AppSettings.setStockCodeVersion(AcpApplication.getInstance(), "");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}

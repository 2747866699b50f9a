/*
 * Sets up the SQLite side of the stock position database: a single stock_position table at schema
 * version 3. It covers creating that table, checking it against the expected column layout,
 * tracking changes and clearing all rows, and it creates the one DAO on demand. createOpenHelper
 * plugs a RoomOpenHelper delegate into the configured SQLite open helper. The delegate creates or
 * drops the table and forwards lifecycle events to the registered callbacks. On each open, the
 * delegate stores the connection and starts the invalidation tracker that watches stock_position.
 * The DAO is built at most once per database instance.
 */
package com.dordevo.trade.common.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StockPositionDatabase_Impl extends StockPositionDatabase {
  // volatile so that a DAO assigned inside the synchronized block is seen fully built by threads
  // that read this field without the lock.
  private volatile StockPositionDao positionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 3 is compared with the version stored in the file to decide between creating,
    // migrating or rebuilding. The first of the two strings passed after the delegate matches the
    // identity written into room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the sole primary key. The seven position_ columns, id and user_tid are NOT NULL,
        // so an insert missing any of them fails. The eight columns from enable_amount onward
        // accept NULL, for 17 columns in all.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stock_position` (`position_stockName` TEXT NOT NULL, `position_stockCode` TEXT NOT NULL, `position_currentAmount` TEXT NOT NULL, `position_costPrice` TEXT NOT NULL, `position_exchangeType` TEXT NOT NULL, `position_securityType` INTEGER NOT NULL, `position_dataType` INTEGER NOT NULL, `id` INTEGER NOT NULL, `user_tid` TEXT NOT NULL, `enable_amount` TEXT, `holding_type` TEXT, `strategy_id` TEXT, `strategy_name` TEXT, `strategy_name_tc` TEXT, `strategy_name_en` TEXT, `combine_holdings` TEXT, `combine_cost` TEXT, PRIMARY KEY(`id`))");
        // room_master_table holds a single row with id 42 that records the schema identity. INSERT
        // OR REPLACE keeps it to one row if creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b54e20d2583a6021a2b3121396b2041f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `stock_position`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored first. The tracker is then set up on that same connection
        // before any callback is told the database is open.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsStockPosition = new HashMap<String, TableInfo.Column>(17);
        _columnsStockPosition.put("position_stockName", new TableInfo.Column("position_stockName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockPosition.put("position_stockCode", new TableInfo.Column("position_stockCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockPosition.put("position_currentAmount", new TableInfo.Column("position_currentAmount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockPosition.put("position_costPrice", new TableInfo.Column("position_costPrice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockPosition.put("position_exchangeType", new TableInfo.Column("position_exchangeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockPosition.put("position_securityType", new TableInfo.Column("position_securityType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockPosition.put("position_dataType", new TableInfo.Column("position_dataType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockPosition.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockPosition.put("user_tid", new TableInfo.Column("user_tid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockPosition.put("enable_amount", new TableInfo.Column("enable_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockPosition.put("holding_type", new TableInfo.Column("holding_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockPosition.put("strategy_id", new TableInfo.Column("strategy_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockPosition.put("strategy_name", new TableInfo.Column("strategy_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockPosition.put("strategy_name_tc", new TableInfo.Column("strategy_name_tc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockPosition.put("strategy_name_en", new TableInfo.Column("strategy_name_en", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockPosition.put("combine_holdings", new TableInfo.Column("combine_holdings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockPosition.put("combine_cost", new TableInfo.Column("combine_cost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty, so the expected table has no foreign keys and no indices. Any that
        // exist in the file also count as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysStockPosition = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStockPosition = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStockPosition = new TableInfo("stock_position", _columnsStockPosition, _foreignKeysStockPosition, _indicesStockPosition);
        final TableInfo _existingStockPosition = TableInfo.read(_db, "stock_position");
        if (!_infoStockPosition.equals(_existingStockPosition)) {
          return new RoomOpenHelper.ValidationResult(false, "stock_position(com.dordevo.trade.common.dao.StockPositionEntity).\n"
                  + " Expected:\n" + _infoStockPosition + "\n"
                  + " Found:\n" + _existingStockPosition);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b54e20d2583a6021a2b3121396b2041f", "7f78653d05091bd77166326e721c3b27");
    // Builds the underlying SQLite helper from the configuration: same context and file name, with
    // the callback above handling create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables and no views, so the tracker watches only
    // stock_position.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "stock_position");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `stock_position`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @NonNull
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converter classes returned by StockPositionDaoImpl.getDependencies.
    _typeConvertersMap.put(StockPositionDao.class, StockPositionDaoImpl.getDependencies());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returns an empty set and, below, an empty migration list, so upgrades rely only on
    // migrations supplied through the configuration.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public StockPositionDao stockPositionDao() {
    if (positionDao != null) {
      return positionDao;
    } else {
      synchronized(this) {
        if(positionDao == null) {
          positionDao = new StockPositionDaoImpl(this);
        }
        return positionDao;
      }
    }
  }
}

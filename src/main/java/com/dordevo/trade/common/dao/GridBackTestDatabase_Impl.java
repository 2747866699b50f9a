/*
 * Room database implementation over two tables, back_test_result and
 * back_test_result_delete_operate. createOpenHelper supplies a version-1 delegate that creates,
 * drops and validates the schema and forwards lifecycle events to the registered callbacks.
 * createInvalidationTracker registers both tables so that observers hear about writes to them. The
 * accessors create each DAO lazily, once, using double-checked locking on volatile fields.
 * clearAllTables empties both tables in one transaction, then checkpoints the write-ahead log and
 * vacuums.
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
public final class GridBackTestDatabase_Impl extends GridBackTestDatabase {
  // Null until the first gridBackTestResultDao call. Being volatile lets the unlocked first read
  // see a fully built DAO once another thread has stored it.
  private volatile GridBackTestResultDao resultDao;

  // Same lazy, volatile holding as resultDao, for the delete-operate DAO.
  private volatile GridBackTestResultDeleteOperateDao resultDeleteOperateDao;

  @Override
  public void clearAllTables() {
    // Room's check throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction. If either throws, setTransactionSuccessful is skipped
      // and neither table change is committed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `back_test_result`");
      _db.execSQL("DELETE FROM `back_test_result_delete_operate`");
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed. The checkpoint afterwards copies the
      // write-ahead log back into the main database file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still has an
      // outer transaction open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views; only the two named
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "back_test_result","back_test_result_delete_operate");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate reports schema version 1. The two hashes passed after it are compared with the
    // one stored in room_master_table to detect a schema change without a version change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is a nullable INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserting a
        // null id assigns a new one. Most figures, including counts, gains and the order list, are
        // stored as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `back_test_result` (`id` INTEGER, `stockCode` TEXT, `strategyNameIndex` INTEGER, `isResult` INTEGER, `gridGain` TEXT, `baseGain` TEXT, `increaseGain` TEXT, `maxSiloOccupation` TEXT, `maxCashOccupation` TEXT, `tradeCount` TEXT, `buyCount` TEXT, `sellCount` TEXT, `orderList` TEXT, `startDate` TEXT, `endDate` TEXT, `basePrice` TEXT, `cycType` INTEGER, `gridMaxLimit` TEXT, `gridMinLimit` TEXT, `stepType` INTEGER, `upStep` TEXT, `downStep` TEXT, `amount` TEXT, `tradeCost` TEXT, `multiEntrust` INTEGER, `baseSecurityCode` TEXT, PRIMARY KEY(`id`))");
        // Keyed by stockCode, so each stock code holds at most one delete flag row; both columns
        // reject nulls.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `back_test_result_delete_operate` (`stockCode` TEXT NOT NULL, `isDelete` INTEGER NOT NULL, PRIMARY KEY(`stockCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash in the fixed row 42, replacing any earlier row, so the next
        // open can compare it against the expected hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'de88cbf74c836550eea34f862bd32f85')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops both tables and then tells each callback about the destructive migration, so any
        // listener can react to the lost data.
        _db.execSQL("DROP TABLE IF EXISTS `back_test_result`");
        _db.execSQL("DROP TABLE IF EXISTS `back_test_result_delete_operate`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Only notifies callbacks; the tables themselves were already made in createAllTables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker is initialised, and before user
        // callbacks run, so both see an open database.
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
        // Removes FTS sync triggers before a migration runs, as Room does for every database.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected column layout from the entity. The arguments are name, type,
        // not-null, primary key position, default value and origin. id has primary key position 1
        // and is nullable; every other column has position 0.
        final HashMap<String, TableInfo.Column> _columnsBackTestResult = new HashMap<String, TableInfo.Column>(26);
        _columnsBackTestResult.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("stockCode", new TableInfo.Column("stockCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("strategyNameIndex", new TableInfo.Column("strategyNameIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("isResult", new TableInfo.Column("isResult", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("gridGain", new TableInfo.Column("gridGain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("baseGain", new TableInfo.Column("baseGain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("increaseGain", new TableInfo.Column("increaseGain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("maxSiloOccupation", new TableInfo.Column("maxSiloOccupation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("maxCashOccupation", new TableInfo.Column("maxCashOccupation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("tradeCount", new TableInfo.Column("tradeCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("buyCount", new TableInfo.Column("buyCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("sellCount", new TableInfo.Column("sellCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("orderList", new TableInfo.Column("orderList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("basePrice", new TableInfo.Column("basePrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("cycType", new TableInfo.Column("cycType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("gridMaxLimit", new TableInfo.Column("gridMaxLimit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("gridMinLimit", new TableInfo.Column("gridMinLimit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("stepType", new TableInfo.Column("stepType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("upStep", new TableInfo.Column("upStep", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("downStep", new TableInfo.Column("downStep", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("tradeCost", new TableInfo.Column("tradeCost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("multiEntrust", new TableInfo.Column("multiEntrust", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResult.put("baseSecurityCode", new TableInfo.Column("baseSecurityCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackTestResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBackTestResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBackTestResult = new TableInfo("back_test_result", _columnsBackTestResult, _foreignKeysBackTestResult, _indicesBackTestResult);
        final TableInfo _existingBackTestResult = TableInfo.read(_db, "back_test_result");
        // Any difference from the table actually read from disk returns a failed result that
        // carries both descriptions, and Room then refuses to open the database.
        if (! _infoBackTestResult.equals(_existingBackTestResult)) {
          return new RoomOpenHelper.ValidationResult(false, "back_test_result(com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean).\n"
                  + " Expected:\n" + _infoBackTestResult + "\n"
                  + " Found:\n" + _existingBackTestResult);
        }
        final HashMap<String, TableInfo.Column> _columnsBackTestResultDeleteOperate = new HashMap<String, TableInfo.Column>(2);
        // Here stockCode is not null and the sole primary key, matching the CREATE statement
        // above.
        _columnsBackTestResultDeleteOperate.put("stockCode", new TableInfo.Column("stockCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackTestResultDeleteOperate.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackTestResultDeleteOperate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBackTestResultDeleteOperate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBackTestResultDeleteOperate = new TableInfo("back_test_result_delete_operate", _columnsBackTestResultDeleteOperate, _foreignKeysBackTestResultDeleteOperate, _indicesBackTestResultDeleteOperate);
        final TableInfo _existingBackTestResultDeleteOperate = TableInfo.read(_db, "back_test_result_delete_operate");
        if (! _infoBackTestResultDeleteOperate.equals(_existingBackTestResultDeleteOperate)) {
          return new RoomOpenHelper.ValidationResult(false, "back_test_result_delete_operate(com.dordevo.trade.condorder.girdextension.bean.BackTestResultDeleteOperateBean).\n"
                  + " Expected:\n" + _infoBackTestResultDeleteOperate + "\n"
                  + " Found:\n" + _existingBackTestResultDeleteOperate);
        }
        // Reached only when both tables match their expected layout exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "de88cbf74c836550eea34f862bd32f85", "d62f766fac214d75021156f2ba005bae");
    // Combines the configured database name with this callback. The factory from the configuration
    // decides which SQLite helper is actually used; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so schema upgrades depend on the migrations supplied to the
    // builder.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because there are no auto-migrations that would need a spec.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converters that its implementation reports it needs, so
    // Room can check that they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GridBackTestResultDao.class, GridBackTestResultDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GridBackTestResultDeleteOperateDao.class, BackTestResultDeleteOperateDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public GridBackTestResultDao gridBackTestResultDao() {
    // Fast path without locking. The locked re-check makes concurrent first callers share a single
    // instance.
    if (resultDao != null) {
      return resultDao;
    } else {
      synchronized(this) {
        if(resultDao == null) {
          resultDao = new GridBackTestResultDao_Impl(this);
        }
        return resultDao;
      }
    }
  }

  @Override
  public GridBackTestResultDeleteOperateDao gridBackTestResultDeleteOperateDao() {
    // Same double-checked pattern, locking on this database instance, for the delete-operate DAO.
    if (resultDeleteOperateDao != null) {
      return resultDeleteOperateDao;
    } else {
      synchronized(this) {
        if(resultDeleteOperateDao == null) {
          resultDeleteOperateDao = new BackTestResultDeleteOperateDaoImpl(this);
        }
        return resultDeleteOperateDao;
      }
    }
  }
}

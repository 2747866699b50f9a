/*
 * Implements HsDatabase for Room: createOpenHelper supplies the callbacks that create, drop, open
 * and validate the single key_values table, createInvalidationTracker registers that table for
 * change notices, and keyValDao hands out one lazily built DAO. The CREATE statements, the
 * expected TableInfo in onValidateSchema and the identity hash all describe the same schema, so
 * one cannot change without the others. clearAllTables empties the table off the main thread and
 * then compacts the file.
 */
package com.draledor.stock.db;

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

import app.cache.KeyValueDao;
import app.cache.KeyValueDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class HsDatabase_Impl extends HsDatabase {
  /**
   * Volatile so a DAO built under the lock in keyValDao is seen fully by threads that read it
   * without the lock.
   */
  private volatile KeyValueDao _keyValueDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) gives schema version 1, matching the version declared on HsDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // _id autoincrements and uid defaults to 0; these column rules must match the TableInfo
        // built in onValidateSchema, or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `key_values` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL DEFAULT 0, `key` TEXT, `value` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_key_values__id` ON `key_values` (`_id`)");
        // The identity hash sits in one row with id 42; Room compares it with the hash passed to
        // RoomOpenHelper to catch a schema changed without a version change.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fea911d0ddb733aea43603a123b8d352')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only key_values is dropped; the callbacks then learn of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `key_values`");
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
        // mDatabase and the invalidation tracker are set before the callbacks run, so a callback
        // can already query and observe the database.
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
        // Removes full-text-search sync triggers before any migration; this schema declares no FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 4 for four columns; each Column takes name, type, not-null flag, primary-key
        // position (1 for _id, 0 otherwise) and default, so uid is not null with default 0 while
        // key and value may be null.
        final HashMap<String, TableInfo.Column> _columnsKeyValues = new HashMap<String, TableInfo.Column>(4);
        _columnsKeyValues.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyValues.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyValues.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyValues.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeyValues = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKeyValues = new HashSet<TableInfo.Index>(1);
        // Non-unique ascending index on _id, the same one CREATE INDEX makes.
        _indicesKeyValues.add(new TableInfo.Index("index_key_values__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        final TableInfo _infoKeyValues = new TableInfo("key_values", _columnsKeyValues, _foreignKeysKeyValues, _indicesKeyValues);
        // TableInfo.read describes the table as it exists in the file; any difference in columns,
        // keys or indices returns an invalid result carrying both descriptions.
        final TableInfo _existingKeyValues = TableInfo.read(_db, "key_values");
        if (! _infoKeyValues.equals(_existingKeyValues)) {
          return new RoomOpenHelper.ValidationResult(false, "key_values(com.dordevo.persistence.kv.KeyValEntity).\n"
                  + " Expected:\n" + _infoKeyValues + "\n"
                  + " Found:\n" + _existingKeyValues);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fea911d0ddb733aea43603a123b8d352", "49b45a49f090253c6a805c7b38d3f2c4");
    // The helper opens the file named in config with the callback above; the factory in config
    // picks the concrete SQLite helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only key_values is observed; the empty maps mean no FTS shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "key_values");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the delete, checkpoint and VACUUM all block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All rows go in one transaction; if the DELETE throws, setTransactionSuccessful is skipped
      // and endTransaction rolls it back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `key_values`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full checkpoint moves logged pages into the main file, and
      // VACUUM, which SQLite refuses inside a transaction, runs only when no outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public KeyValueDao keyValDao() {
    // The fast path skips the lock once the DAO exists; the second check under the lock keeps two
    // threads from building two.
    if (_keyValueDao != null) {
      return _keyValueDao;
    } else {
      synchronized(this) {
        if(_keyValueDao == null) {
          _keyValueDao = new KeyValueDao_Impl(this);
        }
        return _keyValueDao;
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Empty, so this database has no automatic migration steps and needs no specs for them.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Declares the type converters KeyValueDao_Impl needs, as reported by its own
    // getRequiredConverters.
    _typeConvertersMap.put(KeyValueDao.class, KeyValueDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}

/*
 * Stores, updates and reads rows of the stock_position table through Room, mapping each row to and
 * from a StockPositionEntity with seventeen columns. The constructor builds one reusable adapter
 * or shared statement per write operation, and the write methods run each of them inside their own
 * transaction on the shared database. Reads bind their arguments to a pooled query, then turn
 * every cursor row into an entity; the list column combine_holdings goes through
 * CombineHoldingListConverter in both directions. Methods returning LiveData re-run their query
 * whenever the table is invalidated, while the other readers run once on the calling thread and
 * release their query at the end.
 */
package com.dordevo.trade.common.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordevo.trade.positions.account.bean.StockPositionBean;
import com.dordevo.trade.positions.account.vm.CombineHoldListConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Silences unchecked and deprecation warnings for the whole class, covering the anonymous adapter
 * subclasses and the raw Callable bodies below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StockPositionDaoImpl implements StockPositionDao {

    // The one database handle used by every adapter, shared statement, transaction, cursor query
    // and the invalidation tracker in this class, so all writes and reads here go through the same
    // connection pool.
    private final RoomDatabase database;

    // Reusable INSERT OR REPLACE statement; Room compiles it once and rebinds it for each entity
    // handed to insert, so one call with many entities costs one compilation.
    private final EntityInsertionAdapter<StockPositionEntity> insertAdapter;

    // Single converter instance used both when binding column 16 on insert and update and when
    // reading combine_holdings back in every query, so the text a list is written as is exactly
    // what revert later receives.
    private final CombineHoldListConverter combineConverter =
            new CombineHoldListConverter();

    // Deletes one row per entity, matched only on id; every other field of the entity is ignored.
    private final EntityDeletionOrUpdateAdapter<StockPositionEntity> deleteAdapter;

    // Rewrites every column of the row whose id matches the entity's id, aborting on a constraint
    // conflict instead of replacing.
    private final EntityDeletionOrUpdateAdapter<StockPositionEntity> updateAdapter;

    // Pooled statement that removes every row of the table, whatever user or exchange type it
    // belongs to.
    private final SharedSQLiteStatement deleteAllStatement;

    // Pooled statement that removes rows of one exchange type across all users.
    private final SharedSQLiteStatement deleteByExchangeTypeStatement;

    // Pooled statement that removes every row owned by one user_tid.
    private final SharedSQLiteStatement deleteByUserStatement;

    // Pooled statement that removes one user's rows of a single exchange type, leaving that user's
    // other exchange types in place.
    private final SharedSQLiteStatement deleteByUserAndExchangeTypeStatement;

    // Only builds the adapters and statements; nothing touches the database until a method runs.
    // Each anonymous class supplies its SQL in createQuery and, for the entity adapters, a bind
    // method whose placeholder positions must match that SQL.
    public StockPositionDaoImpl(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<StockPositionEntity>(database) {

            @Override
            public String createQuery() {
                // Placeholder n takes the n-th column listed, so bind must fill positions 1 to 17
                // in exactly this column order; adding a column means changing the list, the
                // VALUES count and bind together. OR REPLACE makes a row that clashes on a unique
                // constraint be removed and the new one written instead of the insert failing.
                return "INSERT OR REPLACE INTO `stock_position` (`position_stockName`,`position_stockCode`,`position_currentAmount`,`position_costPrice`,`position_exchangeType`,`position_securityType`,`position_dataType`,`id`,`user_tid`,`enable_amount`,`holding_type`,`strategy_id`,`strategy_name`,`strategy_name_tc`,`strategy_name_en`,`combine_holdings`,`combine_cost`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StockPositionEntity value) {
                // Every nullable String field follows the same rule: a null field is bound as SQL
                // NULL, anything else as text. Skipping the branch would leave the position
                // holding whatever the previous entity bound, because the adapter reuses one
                // statement.
                if (value.getStockName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getStockName());
                }
                if (value.getStockCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStockCode());
                }
                if (value.getCurrentAmount() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCurrentAmount());
                }
                if (value.getCostPrice() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCostPrice());
                }
                if (value.getExchangeType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getExchangeType());
                }
                // securityType, dataType and id are bound with bindLong and have no null branch,
                // so they are always written as numbers; reading code uses getInt for them, so
                // values outside int range would not survive a round trip.
                stmt.bindLong(6, value.getSecurityType());
                stmt.bindLong(7, value.getDataType());
                // The id is written explicitly, so inserting an entity whose id already names a
                // row covered by a unique constraint replaces that row rather than adding a second
                // one.
                stmt.bindLong(8, value.getId());
                if (value.getUserTid() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getUserTid());
                }
                if (value.getEnableAmount() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getEnableAmount());
                }
                if (value.getHoldingType() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getHoldingType());
                }
                if (value.getStrategyId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getStrategyId());
                }
                if (value.getStrategyName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getStrategyName());
                }
                if (value.getStrategyNameTc() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getStrategyNameTc());
                }
                if (value.getStrategyNameEn() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getStrategyNameEn());
                }
                final String _tmp;
                // The holdings list becomes text through the converter before binding; when the
                // converter yields null the column is stored as NULL, and the read paths hand that
                // NULL back to revert.
                _tmp = combineConverter.converter(value.getCombineHoldings());
                if (_tmp == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp);
                }
                // combineCost is kept as plain text, like the amount and price fields, so no
                // numeric formatting happens on the way into the table.
                if (value.getCombineCost() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getCombineCost());
                }
            }
        };
        // Matches rows only by id, so an entity whose id is not in the table deletes nothing and
        // raises no error.
        deleteAdapter = new EntityDeletionOrUpdateAdapter<StockPositionEntity>(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM `stock_position` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StockPositionEntity value) {
                // id is the single placeholder here; the other sixteen fields never reach this
                // statement.
                stmt.bindLong(1, value.getId());
            }
        };
        // The update adapter binds the same seventeen values as the insert adapter and then id
        // once more for the WHERE clause.
        updateAdapter = new EntityDeletionOrUpdateAdapter<StockPositionEntity>(database) {

            @Override
            public String createQuery() {
                // The SET list mirrors the insert column order for positions 1 to 17, and position
                // 18 selects the row. OR ABORT makes a constraint violation throw and undo the
                // statement, which the calling transaction then rolls back.
                return "UPDATE OR ABORT `stock_position` SET `position_stockName` = ?,`position_stockCode` = ?,`position_currentAmount` = ?,`position_costPrice` = ?,`position_exchangeType` = ?,`position_securityType` = ?,`position_dataType` = ?,`id` = ?,`user_tid` = ?,`enable_amount` = ?,`holding_type` = ?,`strategy_id` = ?,`strategy_name` = ?,`strategy_name_tc` = ?,`strategy_name_en` = ?,`combine_holdings` = ?,`combine_cost` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StockPositionEntity value) {
                if (value.getStockName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getStockName());
                }
                if (value.getStockCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStockCode());
                }
                if (value.getCurrentAmount() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCurrentAmount());
                }
                if (value.getCostPrice() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCostPrice());
                }
                if (value.getExchangeType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getExchangeType());
                }
                stmt.bindLong(6, value.getSecurityType());
                stmt.bindLong(7, value.getDataType());
                // id is also written into the SET list; since the same value selects the row at
                // position 18, this path can never change a row's id.
                stmt.bindLong(8, value.getId());
                if (value.getUserTid() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getUserTid());
                }
                if (value.getEnableAmount() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getEnableAmount());
                }
                if (value.getHoldingType() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getHoldingType());
                }
                if (value.getStrategyId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getStrategyId());
                }
                if (value.getStrategyName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getStrategyName());
                }
                if (value.getStrategyNameTc() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getStrategyNameTc());
                }
                if (value.getStrategyNameEn() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getStrategyNameEn());
                }
                final String _tmp;
                // Same conversion as on insert, so inserted and updated rows store the holdings
                // list in the same text form.
                _tmp = combineConverter.converter(value.getCombineHoldings());
                if (_tmp == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp);
                }
                if (value.getCombineCost() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getCombineCost());
                }
                // Worked example: an entity with id 42 sets id = 42 on the row WHERE id = 42; with
                // no row 42 the update touches zero rows and nothing is inserted.
                stmt.bindLong(18, value.getId());
            }
        };
        // No placeholders, so nothing is bound before execution; it empties the whole table.
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM stock_position";
                return _query;
            }
        };
        // One placeholder for the exchange type; the statement is not limited to any user.
        deleteByExchangeTypeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM stock_position WHERE position_exchangeType=?";
                return _query;
            }
        };
        // One placeholder for user_tid; every exchange type of that user is removed.
        deleteByUserStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM stock_position WHERE user_tid=?";
                return _query;
            }
        };
        // Placeholder 1 is user_tid and placeholder 2 is the exchange type;
        // deleteUserAllPosition(String, String) binds them in that order.
        deleteByUserAndExchangeTypeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM stock_position WHERE user_tid=? AND position_exchangeType=?";
                return _query;
            }
        };
    }

    // Writes all given entities in one transaction, so either all rows land or none do; an empty
    // call commits an empty transaction.
    @Override
    public void insertStockPosition(StockPositionEntity... list) {
        // Room's check that this blocking call is not made inside a coroutine-based transaction;
        // it throws before any work starts if it is.
        database.assertNotSuspendingTransaction();
        // Begin, mark successful only after the last insert, then end in finally: if any insert
        // throws, endTransaction runs without the success flag and every row inserted by this call
        // is rolled back.
        database.beginTransaction();
        try {
            insertAdapter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Same behaviour as the varargs form but for a List; rows are written in the list's iteration
    // order, so with duplicate ids the later entity replaces the earlier one.
    @Override
    public void insertStockPosition(List<StockPositionEntity> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Runs the interface's default refreshStockPosition inside one transaction, so whatever reads
    // and writes that default body makes for the given userTid and list are committed together or
    // not at all.
    @Override
    public void refreshStockPosition(String userTid, List<StockPositionEntity> list) {
        database.beginTransaction();
        try {
            // Calls the default method of StockPositionDao explicitly; its calls to other DAO
            // methods reach this class, and their own begin and end calls nest inside this
            // transaction.
            StockPositionDao.super.refreshStockPosition(userTid, list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Deletes every given entity by id inside one transaction; ids not present are skipped
    // silently.
    @Override
    public void deleteStockPosition(StockPositionEntity... list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple binds and runs the delete statement once per entity; the number of
            // affected rows it returns is not used.
            deleteAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Updates all given entities in one transaction; a failure on any of them rolls back the
    // updates already made for the earlier ones.
    @Override
    public void updateStockPosition(StockPositionEntity... list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs the update once per entity in argument order, so if two entities share an id
            // the later one's values end up in the row.
            updateAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Empties the table inside a transaction; observers of LiveData queries on stock_position are
    // re-run afterwards because the table changed.
    @Override
    public void deleteAllStockPositions() {
        database.assertNotSuspendingTransaction();
        // The statement is taken from the shared pool before the transaction begins and must be
        // handed back, which the finally block does after ending the transaction.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Release happens even when executeUpdateDelete throws, so the pooled statement is
            // never kept by a failed call.
            deleteAllStatement.release(_stmt);
        }
    }

    // Deletes rows of the given exchange type for every user, not just one.
    @Override
    public void deleteAllPosition(String exchangeType) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByExchangeTypeStatement.acquire();
        // A null exchangeType is bound as NULL; in SQL, position_exchangeType = NULL is never
        // true, so the call then deletes no rows instead of failing.
        if (exchangeType == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, exchangeType);
        }
        // Arguments are bound before the transaction starts; only execution sits inside it, so the
        // rollback covers exactly the one DELETE.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByExchangeTypeStatement.release(_stmt);
        }
    }

    // Removes every row owned by userTid across all exchange types.
    @Override
    public void deleteUserAllPosition(String userTid) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByUserStatement.acquire();
        // As with the exchange type above, a null userTid matches no row, because an equality test
        // against NULL never holds, so nothing is deleted.
        if (userTid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, userTid);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByUserStatement.release(_stmt);
        }
    }

    // Removes one user's rows for a single exchange type; both conditions must hold for a row to
    // go.
    @Override
    public void deleteUserAllPosition(String userTid, String exchangeType) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByUserAndExchangeTypeStatement.acquire();
        if (userTid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, userTid);
        }
        // Either argument being null empties the match set, since the AND needs both equality
        // tests to be true.
        if (exchangeType == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, exchangeType);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByUserAndExchangeTypeStatement.release(_stmt);
        }
    }

    // Returns the row with the given id as an entity, or null when no such row exists.
    @Override
    public StockPositionEntity getStockPositionById(int id) {
        // LIMIT 1 stops after the first match, so even if several rows shared an id only one would
        // be returned.
        final String _sql = "SELECT * from stock_position where id = ? LIMIT 1";
        // Takes a pooled query with room for one argument; it must be released, which the finally
        // block does after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int id is widened to long for binding; the comparison in SQLite is numeric, so 7
        // matches a stored 7.
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        // Runs the query on the calling thread with no cursor copy and no cancellation signal; it
        // blocks until the cursor is returned.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up by name once per query rather than assumed from
            // SELECT *, so a reordered table still maps correctly; a missing column makes the
            // lookup throw and the finally block still cleans up.
            final int _cursorIndexOfStockName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_stockName");
            final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "position_stockCode");
            final int _cursorIndexOfCurrentAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "position_currentAmount");
            final int _cursorIndexOfCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "position_costPrice");
            final int _cursorIndexOfExchangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_exchangeType");
            final int _cursorIndexOfSecurityType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_securityType");
            final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_dataType");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserTid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_tid");
            final int _cursorIndexOfEnableAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_amount");
            final int _cursorIndexOfHoldingType = CursorUtil.getColumnIndexOrThrow(_cursor, "holding_type");
            final int _cursorIndexOfStrategyId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_id");
            final int _cursorIndexOfStrategyName = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name");
            final int _cursorIndexOfStrategyNameTc = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name_tc");
            final int _cursorIndexOfStrategyNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name_en");
            final int _cursorIndexOfCombineHoldings = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_holdings");
            final int _cursorIndexOfCombineCost = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_cost");
            final StockPositionEntity _result;
            // moveToFirst is false on an empty result, which is how a missing id becomes a null
            // return instead of an exception.
            if(_cursor.moveToFirst()) {
                final String _tmpStockName;
                // Each text column checks isNull first so that SQL NULL becomes a Java null rather
                // than relying on getString's behaviour for NULL.
                if (_cursor.isNull(_cursorIndexOfStockName)) {
                    _tmpStockName = null;
                } else {
                    _tmpStockName = _cursor.getString(_cursorIndexOfStockName);
                }
                final String _tmpStockCode;
                if (_cursor.isNull(_cursorIndexOfStockCode)) {
                    _tmpStockCode = null;
                } else {
                    _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
                }
                final String _tmpCurrentAmount;
                if (_cursor.isNull(_cursorIndexOfCurrentAmount)) {
                    _tmpCurrentAmount = null;
                } else {
                    _tmpCurrentAmount = _cursor.getString(_cursorIndexOfCurrentAmount);
                }
                final String _tmpCostPrice;
                if (_cursor.isNull(_cursorIndexOfCostPrice)) {
                    _tmpCostPrice = null;
                } else {
                    _tmpCostPrice = _cursor.getString(_cursorIndexOfCostPrice);
                }
                final String _tmpExchangeType;
                if (_cursor.isNull(_cursorIndexOfExchangeType)) {
                    _tmpExchangeType = null;
                } else {
                    _tmpExchangeType = _cursor.getString(_cursorIndexOfExchangeType);
                }
                final int _tmpSecurityType;
                // The three numeric columns are read with getInt directly and have no null branch,
                // unlike the text columns.
                _tmpSecurityType = _cursor.getInt(_cursorIndexOfSecurityType);
                final int _tmpDataType;
                _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpUserTid;
                if (_cursor.isNull(_cursorIndexOfUserTid)) {
                    _tmpUserTid = null;
                } else {
                    _tmpUserTid = _cursor.getString(_cursorIndexOfUserTid);
                }
                final String _tmpEnableAmount;
                if (_cursor.isNull(_cursorIndexOfEnableAmount)) {
                    _tmpEnableAmount = null;
                } else {
                    _tmpEnableAmount = _cursor.getString(_cursorIndexOfEnableAmount);
                }
                final String _tmpHoldingType;
                if (_cursor.isNull(_cursorIndexOfHoldingType)) {
                    _tmpHoldingType = null;
                } else {
                    _tmpHoldingType = _cursor.getString(_cursorIndexOfHoldingType);
                }
                final String _tmpStrategyId;
                if (_cursor.isNull(_cursorIndexOfStrategyId)) {
                    _tmpStrategyId = null;
                } else {
                    _tmpStrategyId = _cursor.getString(_cursorIndexOfStrategyId);
                }
                final String _tmpStrategyName;
                if (_cursor.isNull(_cursorIndexOfStrategyName)) {
                    _tmpStrategyName = null;
                } else {
                    _tmpStrategyName = _cursor.getString(_cursorIndexOfStrategyName);
                }
                final String _tmpStrategyNameTc;
                if (_cursor.isNull(_cursorIndexOfStrategyNameTc)) {
                    _tmpStrategyNameTc = null;
                } else {
                    _tmpStrategyNameTc = _cursor.getString(_cursorIndexOfStrategyNameTc);
                }
                final String _tmpStrategyNameEn;
                if (_cursor.isNull(_cursorIndexOfStrategyNameEn)) {
                    _tmpStrategyNameEn = null;
                } else {
                    _tmpStrategyNameEn = _cursor.getString(_cursorIndexOfStrategyNameEn);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfCombineHoldings)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCombineHoldings);
                }
                final List<StockPositionBean> _tmpCombineHoldings;
                // revert runs even when the stored text is NULL, so what it returns for null
                // decides what combineHoldings holds for rows written with no holdings list.
                _tmpCombineHoldings = combineConverter.revert(_tmp);
                final String _tmpCombineCost;
                if (_cursor.isNull(_cursorIndexOfCombineCost)) {
                    _tmpCombineCost = null;
                } else {
                    _tmpCombineCost = _cursor.getString(_cursorIndexOfCombineCost);
                }
                // Arguments follow the constructor's parameter order, which differs from nothing
                // but must stay aligned with it: swapping two String arguments would compile and
                // silently mix up fields.
                _result = new StockPositionEntity(_tmpStockName,_tmpStockCode,_tmpCurrentAmount,_tmpCostPrice,_tmpExchangeType,_tmpSecurityType,_tmpDataType,_tmpId,_tmpUserTid,_tmpEnableAmount,_tmpHoldingType,_tmpStrategyId,_tmpStrategyName,_tmpStrategyNameTc,_tmpStrategyNameEn,_tmpCombineHoldings,_tmpCombineCost);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, on both the found and the
            // not-found paths and on exceptions.
            _cursor.close();
            _statement.release();
        }
    }

    // Observable list of all rows for one user, re-queried whenever stock_position changes while
    // the LiveData is active.
    @Override
    public LiveData<List<StockPositionEntity>> getUserPosition(String userTid) {
        final String _sql = "SELECT * FROM stock_position WHERE user_tid = ?";
        // The query is bound once here and then reused by every re-run of the callable below, so
        // it must not be released after the first run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null userTid binds NULL, and user_tid = NULL matches nothing, so the LiveData then
        // always delivers an empty list.
        if (userTid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userTid);
        }
        // Registers the callable with the invalidation tracker for the stock_position table; the
        // false flag means each run happens outside a transaction, and any write to that table,
        // including those made through this class, triggers a new run.
        return database.getInvalidationTracker().createLiveData(new String[]{"stock_position"}, false, new Callable<List<StockPositionEntity>>() {
            @Override
            public List<StockPositionEntity> call() throws Exception {
                // Each run opens a fresh cursor on Room's query executor, not on the thread that
                // called getUserPosition.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfStockName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_stockName");
                    final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "position_stockCode");
                    final int _cursorIndexOfCurrentAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "position_currentAmount");
                    final int _cursorIndexOfCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "position_costPrice");
                    final int _cursorIndexOfExchangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_exchangeType");
                    final int _cursorIndexOfSecurityType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_securityType");
                    final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_dataType");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUserTid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_tid");
                    final int _cursorIndexOfEnableAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_amount");
                    final int _cursorIndexOfHoldingType = CursorUtil.getColumnIndexOrThrow(_cursor, "holding_type");
                    final int _cursorIndexOfStrategyId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_id");
                    final int _cursorIndexOfStrategyName = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name");
                    final int _cursorIndexOfStrategyNameTc = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name_tc");
                    final int _cursorIndexOfStrategyNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name_en");
                    final int _cursorIndexOfCombineHoldings = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_holdings");
                    final int _cursorIndexOfCombineCost = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_cost");
                    // The list is sized from the cursor count up front; an empty result produces
                    // an empty list, never null.
                    final List<StockPositionEntity> _result = new ArrayList<StockPositionEntity>(_cursor.getCount());
                    // moveToNext starts before the first row, so every row including the first is
                    // visited once, in the order SQLite returns them; no ORDER BY is given.
                    while(_cursor.moveToNext()) {
                        final StockPositionEntity _item;
                        final String _tmpStockName;
                        if (_cursor.isNull(_cursorIndexOfStockName)) {
                            _tmpStockName = null;
                        } else {
                            _tmpStockName = _cursor.getString(_cursorIndexOfStockName);
                        }
                        final String _tmpStockCode;
                        if (_cursor.isNull(_cursorIndexOfStockCode)) {
                            _tmpStockCode = null;
                        } else {
                            _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
                        }
                        final String _tmpCurrentAmount;
                        if (_cursor.isNull(_cursorIndexOfCurrentAmount)) {
                            _tmpCurrentAmount = null;
                        } else {
                            _tmpCurrentAmount = _cursor.getString(_cursorIndexOfCurrentAmount);
                        }
                        final String _tmpCostPrice;
                        if (_cursor.isNull(_cursorIndexOfCostPrice)) {
                            _tmpCostPrice = null;
                        } else {
                            _tmpCostPrice = _cursor.getString(_cursorIndexOfCostPrice);
                        }
                        final String _tmpExchangeType;
                        if (_cursor.isNull(_cursorIndexOfExchangeType)) {
                            _tmpExchangeType = null;
                        } else {
                            _tmpExchangeType = _cursor.getString(_cursorIndexOfExchangeType);
                        }
                        final int _tmpSecurityType;
                        _tmpSecurityType = _cursor.getInt(_cursorIndexOfSecurityType);
                        final int _tmpDataType;
                        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpUserTid;
                        if (_cursor.isNull(_cursorIndexOfUserTid)) {
                            _tmpUserTid = null;
                        } else {
                            _tmpUserTid = _cursor.getString(_cursorIndexOfUserTid);
                        }
                        final String _tmpEnableAmount;
                        if (_cursor.isNull(_cursorIndexOfEnableAmount)) {
                            _tmpEnableAmount = null;
                        } else {
                            _tmpEnableAmount = _cursor.getString(_cursorIndexOfEnableAmount);
                        }
                        final String _tmpHoldingType;
                        if (_cursor.isNull(_cursorIndexOfHoldingType)) {
                            _tmpHoldingType = null;
                        } else {
                            _tmpHoldingType = _cursor.getString(_cursorIndexOfHoldingType);
                        }
                        final String _tmpStrategyId;
                        if (_cursor.isNull(_cursorIndexOfStrategyId)) {
                            _tmpStrategyId = null;
                        } else {
                            _tmpStrategyId = _cursor.getString(_cursorIndexOfStrategyId);
                        }
                        final String _tmpStrategyName;
                        if (_cursor.isNull(_cursorIndexOfStrategyName)) {
                            _tmpStrategyName = null;
                        } else {
                            _tmpStrategyName = _cursor.getString(_cursorIndexOfStrategyName);
                        }
                        final String _tmpStrategyNameTc;
                        if (_cursor.isNull(_cursorIndexOfStrategyNameTc)) {
                            _tmpStrategyNameTc = null;
                        } else {
                            _tmpStrategyNameTc = _cursor.getString(_cursorIndexOfStrategyNameTc);
                        }
                        final String _tmpStrategyNameEn;
                        if (_cursor.isNull(_cursorIndexOfStrategyNameEn)) {
                            _tmpStrategyNameEn = null;
                        } else {
                            _tmpStrategyNameEn = _cursor.getString(_cursorIndexOfStrategyNameEn);
                        }
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfCombineHoldings)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfCombineHoldings);
                        }
                        final List<StockPositionBean> _tmpCombineHoldings;
                        // Holdings text is turned back into a list per row, so a large holdings
                        // column costs one conversion for each row on every re-run.
                        _tmpCombineHoldings = combineConverter.revert(_tmp);
                        final String _tmpCombineCost;
                        if (_cursor.isNull(_cursorIndexOfCombineCost)) {
                            _tmpCombineCost = null;
                        } else {
                            _tmpCombineCost = _cursor.getString(_cursorIndexOfCombineCost);
                        }
                        // One new entity per row; entities from one run are never shared with
                        // another run's list.
                        _item = new StockPositionEntity(_tmpStockName,_tmpStockCode,_tmpCurrentAmount,_tmpCostPrice,_tmpExchangeType,_tmpSecurityType,_tmpDataType,_tmpId,_tmpUserTid,_tmpEnableAmount,_tmpHoldingType,_tmpStrategyId,_tmpStrategyName,_tmpStrategyNameTc,_tmpStrategyNameEn,_tmpCombineHoldings,_tmpCombineCost);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the bound query stays alive for the next
                    // invalidation.
                    _cursor.close();
                }
            }

            // The pooled query is released only when the callable itself is garbage collected,
            // because any run up to then may still need it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Blocking counterpart of getUserPosition: it runs the same SELECT once on the calling thread
    // and returns a plain list.
    @Override
    public List<StockPositionEntity> getUserPositionList(String userTid) {
        final String _sql = "SELECT * FROM stock_position WHERE user_tid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userTid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userTid);
        }
        // Must not run inside a suspending transaction; the check throws before the query is
        // executed.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfStockName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_stockName");
            final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "position_stockCode");
            final int _cursorIndexOfCurrentAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "position_currentAmount");
            final int _cursorIndexOfCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "position_costPrice");
            final int _cursorIndexOfExchangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_exchangeType");
            final int _cursorIndexOfSecurityType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_securityType");
            final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_dataType");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserTid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_tid");
            final int _cursorIndexOfEnableAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_amount");
            final int _cursorIndexOfHoldingType = CursorUtil.getColumnIndexOrThrow(_cursor, "holding_type");
            final int _cursorIndexOfStrategyId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_id");
            final int _cursorIndexOfStrategyName = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name");
            final int _cursorIndexOfStrategyNameTc = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name_tc");
            final int _cursorIndexOfStrategyNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name_en");
            final int _cursorIndexOfCombineHoldings = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_holdings");
            final int _cursorIndexOfCombineCost = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_cost");
            // Presized from the row count; zero matching rows give an empty list, and a null
            // userTid also gives an empty list because the NULL comparison fails.
            final List<StockPositionEntity> _result = new ArrayList<StockPositionEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StockPositionEntity _item;
                final String _tmpStockName;
                if (_cursor.isNull(_cursorIndexOfStockName)) {
                    _tmpStockName = null;
                } else {
                    _tmpStockName = _cursor.getString(_cursorIndexOfStockName);
                }
                final String _tmpStockCode;
                if (_cursor.isNull(_cursorIndexOfStockCode)) {
                    _tmpStockCode = null;
                } else {
                    _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
                }
                final String _tmpCurrentAmount;
                if (_cursor.isNull(_cursorIndexOfCurrentAmount)) {
                    _tmpCurrentAmount = null;
                } else {
                    _tmpCurrentAmount = _cursor.getString(_cursorIndexOfCurrentAmount);
                }
                final String _tmpCostPrice;
                if (_cursor.isNull(_cursorIndexOfCostPrice)) {
                    _tmpCostPrice = null;
                } else {
                    _tmpCostPrice = _cursor.getString(_cursorIndexOfCostPrice);
                }
                final String _tmpExchangeType;
                if (_cursor.isNull(_cursorIndexOfExchangeType)) {
                    _tmpExchangeType = null;
                } else {
                    _tmpExchangeType = _cursor.getString(_cursorIndexOfExchangeType);
                }
                final int _tmpSecurityType;
                _tmpSecurityType = _cursor.getInt(_cursorIndexOfSecurityType);
                final int _tmpDataType;
                _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpUserTid;
                if (_cursor.isNull(_cursorIndexOfUserTid)) {
                    _tmpUserTid = null;
                } else {
                    _tmpUserTid = _cursor.getString(_cursorIndexOfUserTid);
                }
                final String _tmpEnableAmount;
                if (_cursor.isNull(_cursorIndexOfEnableAmount)) {
                    _tmpEnableAmount = null;
                } else {
                    _tmpEnableAmount = _cursor.getString(_cursorIndexOfEnableAmount);
                }
                final String _tmpHoldingType;
                if (_cursor.isNull(_cursorIndexOfHoldingType)) {
                    _tmpHoldingType = null;
                } else {
                    _tmpHoldingType = _cursor.getString(_cursorIndexOfHoldingType);
                }
                final String _tmpStrategyId;
                if (_cursor.isNull(_cursorIndexOfStrategyId)) {
                    _tmpStrategyId = null;
                } else {
                    _tmpStrategyId = _cursor.getString(_cursorIndexOfStrategyId);
                }
                final String _tmpStrategyName;
                if (_cursor.isNull(_cursorIndexOfStrategyName)) {
                    _tmpStrategyName = null;
                } else {
                    _tmpStrategyName = _cursor.getString(_cursorIndexOfStrategyName);
                }
                final String _tmpStrategyNameTc;
                if (_cursor.isNull(_cursorIndexOfStrategyNameTc)) {
                    _tmpStrategyNameTc = null;
                } else {
                    _tmpStrategyNameTc = _cursor.getString(_cursorIndexOfStrategyNameTc);
                }
                final String _tmpStrategyNameEn;
                if (_cursor.isNull(_cursorIndexOfStrategyNameEn)) {
                    _tmpStrategyNameEn = null;
                } else {
                    _tmpStrategyNameEn = _cursor.getString(_cursorIndexOfStrategyNameEn);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfCombineHoldings)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCombineHoldings);
                }
                final List<StockPositionBean> _tmpCombineHoldings;
                _tmpCombineHoldings = combineConverter.revert(_tmp);
                final String _tmpCombineCost;
                if (_cursor.isNull(_cursorIndexOfCombineCost)) {
                    _tmpCombineCost = null;
                } else {
                    _tmpCombineCost = _cursor.getString(_cursorIndexOfCombineCost);
                }
                // Rows map to entities exactly as in the LiveData readers, so both paths produce
                // equal field values for the same row.
                _item = new StockPositionEntity(_tmpStockName,_tmpStockCode,_tmpCurrentAmount,_tmpCostPrice,_tmpExchangeType,_tmpSecurityType,_tmpDataType,_tmpId,_tmpUserTid,_tmpEnableAmount,_tmpHoldingType,_tmpStrategyId,_tmpStrategyName,_tmpStrategyNameTc,_tmpStrategyNameEn,_tmpCombineHoldings,_tmpCombineCost);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Unlike the LiveData variants, this reader closes the cursor and releases its query
            // in the same finally block, since it never runs again.
            _cursor.close();
            _statement.release();
        }
    }

    // Observable list of one user's rows whose stock code equals the given code exactly.
    @Override
    public LiveData<List<StockPositionEntity>> getUserPositionByStockCode(String userTid,
            String stockCode) {
        final String _sql = "SELECT * FROM stock_position WHERE user_tid = ?  AND position_stockCode = ?";
        // Two arguments: position 1 is user_tid and position 2 is the stock code, matching the
        // order of the question marks in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userTid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userTid);
        }
        // A null stockCode binds NULL, which makes position_stockCode = NULL false for every row
        // and the result empty.
        _argIndex = 2;
        if (stockCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stockCode);
        }
        // Invalidation is per table, not per row, so a change to any user's position re-runs this
        // query even when the result for this user and code is unchanged.
        return database.getInvalidationTracker().createLiveData(new String[]{"stock_position"}, false, new Callable<List<StockPositionEntity>>() {
            @Override
            public List<StockPositionEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfStockName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_stockName");
                    final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "position_stockCode");
                    final int _cursorIndexOfCurrentAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "position_currentAmount");
                    final int _cursorIndexOfCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "position_costPrice");
                    final int _cursorIndexOfExchangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_exchangeType");
                    final int _cursorIndexOfSecurityType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_securityType");
                    final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_dataType");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUserTid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_tid");
                    final int _cursorIndexOfEnableAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_amount");
                    final int _cursorIndexOfHoldingType = CursorUtil.getColumnIndexOrThrow(_cursor, "holding_type");
                    final int _cursorIndexOfStrategyId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_id");
                    final int _cursorIndexOfStrategyName = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name");
                    final int _cursorIndexOfStrategyNameTc = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name_tc");
                    final int _cursorIndexOfStrategyNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name_en");
                    final int _cursorIndexOfCombineHoldings = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_holdings");
                    final int _cursorIndexOfCombineCost = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_cost");
                    final List<StockPositionEntity> _result = new ArrayList<StockPositionEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final StockPositionEntity _item;
                        final String _tmpStockName;
                        if (_cursor.isNull(_cursorIndexOfStockName)) {
                            _tmpStockName = null;
                        } else {
                            _tmpStockName = _cursor.getString(_cursorIndexOfStockName);
                        }
                        final String _tmpStockCode;
                        if (_cursor.isNull(_cursorIndexOfStockCode)) {
                            _tmpStockCode = null;
                        } else {
                            _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
                        }
                        final String _tmpCurrentAmount;
                        if (_cursor.isNull(_cursorIndexOfCurrentAmount)) {
                            _tmpCurrentAmount = null;
                        } else {
                            _tmpCurrentAmount = _cursor.getString(_cursorIndexOfCurrentAmount);
                        }
                        final String _tmpCostPrice;
                        if (_cursor.isNull(_cursorIndexOfCostPrice)) {
                            _tmpCostPrice = null;
                        } else {
                            _tmpCostPrice = _cursor.getString(_cursorIndexOfCostPrice);
                        }
                        final String _tmpExchangeType;
                        if (_cursor.isNull(_cursorIndexOfExchangeType)) {
                            _tmpExchangeType = null;
                        } else {
                            _tmpExchangeType = _cursor.getString(_cursorIndexOfExchangeType);
                        }
                        final int _tmpSecurityType;
                        _tmpSecurityType = _cursor.getInt(_cursorIndexOfSecurityType);
                        final int _tmpDataType;
                        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpUserTid;
                        if (_cursor.isNull(_cursorIndexOfUserTid)) {
                            _tmpUserTid = null;
                        } else {
                            _tmpUserTid = _cursor.getString(_cursorIndexOfUserTid);
                        }
                        final String _tmpEnableAmount;
                        if (_cursor.isNull(_cursorIndexOfEnableAmount)) {
                            _tmpEnableAmount = null;
                        } else {
                            _tmpEnableAmount = _cursor.getString(_cursorIndexOfEnableAmount);
                        }
                        final String _tmpHoldingType;
                        if (_cursor.isNull(_cursorIndexOfHoldingType)) {
                            _tmpHoldingType = null;
                        } else {
                            _tmpHoldingType = _cursor.getString(_cursorIndexOfHoldingType);
                        }
                        final String _tmpStrategyId;
                        if (_cursor.isNull(_cursorIndexOfStrategyId)) {
                            _tmpStrategyId = null;
                        } else {
                            _tmpStrategyId = _cursor.getString(_cursorIndexOfStrategyId);
                        }
                        final String _tmpStrategyName;
                        if (_cursor.isNull(_cursorIndexOfStrategyName)) {
                            _tmpStrategyName = null;
                        } else {
                            _tmpStrategyName = _cursor.getString(_cursorIndexOfStrategyName);
                        }
                        final String _tmpStrategyNameTc;
                        if (_cursor.isNull(_cursorIndexOfStrategyNameTc)) {
                            _tmpStrategyNameTc = null;
                        } else {
                            _tmpStrategyNameTc = _cursor.getString(_cursorIndexOfStrategyNameTc);
                        }
                        final String _tmpStrategyNameEn;
                        if (_cursor.isNull(_cursorIndexOfStrategyNameEn)) {
                            _tmpStrategyNameEn = null;
                        } else {
                            _tmpStrategyNameEn = _cursor.getString(_cursorIndexOfStrategyNameEn);
                        }
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfCombineHoldings)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfCombineHoldings);
                        }
                        final List<StockPositionBean> _tmpCombineHoldings;
                        // revert is applied whether or not the stored holdings text is NULL, as in
                        // every other reader here.
                        _tmpCombineHoldings = combineConverter.revert(_tmp);
                        final String _tmpCombineCost;
                        if (_cursor.isNull(_cursorIndexOfCombineCost)) {
                            _tmpCombineCost = null;
                        } else {
                            _tmpCombineCost = _cursor.getString(_cursorIndexOfCombineCost);
                        }
                        _item = new StockPositionEntity(_tmpStockName,_tmpStockCode,_tmpCurrentAmount,_tmpCostPrice,_tmpExchangeType,_tmpSecurityType,_tmpDataType,_tmpId,_tmpUserTid,_tmpEnableAmount,_tmpHoldingType,_tmpStrategyId,_tmpStrategyName,_tmpStrategyNameTc,_tmpStrategyNameEn,_tmpCombineHoldings,_tmpCombineCost);
                        _result.add(_item);
                    }
                    // The list holds every matching row; with duplicate rows for the same user and
                    // code, all of them appear.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Observable list of one user's rows whose stock code contains the given text anywhere.
    @Override
    public LiveData<List<StockPositionEntity>> getUserPositionByLikeStockCode(String userTid,
            String stockCode) {
        // The code is wrapped in % on both sides by SQL concatenation, so "700" matches "00700"
        // and "7001". SQLite's LIKE treats any % or _ inside the given text as wildcards too, and
        // compares ASCII letters without regard to case by default.
        final String _sql = "SELECT * FROM stock_position WHERE user_tid = ?  AND position_stockCode LIKE '%' || ? || '%' ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userTid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userTid);
        }
        _argIndex = 2;
        // With a null stockCode the concatenation '%' || NULL || '%' is NULL, and LIKE NULL
        // matches nothing, so the result is empty rather than every row.
        if (stockCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stockCode);
        }
        // Re-runs on any change to stock_position, the same as the other LiveData readers, so
        // search results follow inserts and deletes.
        return database.getInvalidationTracker().createLiveData(new String[]{"stock_position"}, false, new Callable<List<StockPositionEntity>>() {
            @Override
            public List<StockPositionEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfStockName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_stockName");
                    final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "position_stockCode");
                    final int _cursorIndexOfCurrentAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "position_currentAmount");
                    final int _cursorIndexOfCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "position_costPrice");
                    final int _cursorIndexOfExchangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_exchangeType");
                    final int _cursorIndexOfSecurityType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_securityType");
                    final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_dataType");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUserTid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_tid");
                    final int _cursorIndexOfEnableAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_amount");
                    final int _cursorIndexOfHoldingType = CursorUtil.getColumnIndexOrThrow(_cursor, "holding_type");
                    final int _cursorIndexOfStrategyId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_id");
                    final int _cursorIndexOfStrategyName = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name");
                    final int _cursorIndexOfStrategyNameTc = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name_tc");
                    final int _cursorIndexOfStrategyNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name_en");
                    final int _cursorIndexOfCombineHoldings = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_holdings");
                    final int _cursorIndexOfCombineCost = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_cost");
                    final List<StockPositionEntity> _result = new ArrayList<StockPositionEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final StockPositionEntity _item;
                        final String _tmpStockName;
                        if (_cursor.isNull(_cursorIndexOfStockName)) {
                            _tmpStockName = null;
                        } else {
                            _tmpStockName = _cursor.getString(_cursorIndexOfStockName);
                        }
                        final String _tmpStockCode;
                        if (_cursor.isNull(_cursorIndexOfStockCode)) {
                            _tmpStockCode = null;
                        } else {
                            _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
                        }
                        final String _tmpCurrentAmount;
                        if (_cursor.isNull(_cursorIndexOfCurrentAmount)) {
                            _tmpCurrentAmount = null;
                        } else {
                            _tmpCurrentAmount = _cursor.getString(_cursorIndexOfCurrentAmount);
                        }
                        final String _tmpCostPrice;
                        if (_cursor.isNull(_cursorIndexOfCostPrice)) {
                            _tmpCostPrice = null;
                        } else {
                            _tmpCostPrice = _cursor.getString(_cursorIndexOfCostPrice);
                        }
                        final String _tmpExchangeType;
                        if (_cursor.isNull(_cursorIndexOfExchangeType)) {
                            _tmpExchangeType = null;
                        } else {
                            _tmpExchangeType = _cursor.getString(_cursorIndexOfExchangeType);
                        }
                        final int _tmpSecurityType;
                        _tmpSecurityType = _cursor.getInt(_cursorIndexOfSecurityType);
                        final int _tmpDataType;
                        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpUserTid;
                        if (_cursor.isNull(_cursorIndexOfUserTid)) {
                            _tmpUserTid = null;
                        } else {
                            _tmpUserTid = _cursor.getString(_cursorIndexOfUserTid);
                        }
                        final String _tmpEnableAmount;
                        if (_cursor.isNull(_cursorIndexOfEnableAmount)) {
                            _tmpEnableAmount = null;
                        } else {
                            _tmpEnableAmount = _cursor.getString(_cursorIndexOfEnableAmount);
                        }
                        final String _tmpHoldingType;
                        if (_cursor.isNull(_cursorIndexOfHoldingType)) {
                            _tmpHoldingType = null;
                        } else {
                            _tmpHoldingType = _cursor.getString(_cursorIndexOfHoldingType);
                        }
                        final String _tmpStrategyId;
                        if (_cursor.isNull(_cursorIndexOfStrategyId)) {
                            _tmpStrategyId = null;
                        } else {
                            _tmpStrategyId = _cursor.getString(_cursorIndexOfStrategyId);
                        }
                        final String _tmpStrategyName;
                        if (_cursor.isNull(_cursorIndexOfStrategyName)) {
                            _tmpStrategyName = null;
                        } else {
                            _tmpStrategyName = _cursor.getString(_cursorIndexOfStrategyName);
                        }
                        final String _tmpStrategyNameTc;
                        if (_cursor.isNull(_cursorIndexOfStrategyNameTc)) {
                            _tmpStrategyNameTc = null;
                        } else {
                            _tmpStrategyNameTc = _cursor.getString(_cursorIndexOfStrategyNameTc);
                        }
                        final String _tmpStrategyNameEn;
                        if (_cursor.isNull(_cursorIndexOfStrategyNameEn)) {
                            _tmpStrategyNameEn = null;
                        } else {
                            _tmpStrategyNameEn = _cursor.getString(_cursorIndexOfStrategyNameEn);
                        }
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfCombineHoldings)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfCombineHoldings);
                        }
                        final List<StockPositionBean> _tmpCombineHoldings;
                        // Holdings text is converted back the same way as in the exact-match
                        // reader, so both searches produce identical entities for the same row.
                        _tmpCombineHoldings = combineConverter.revert(_tmp);
                        final String _tmpCombineCost;
                        if (_cursor.isNull(_cursorIndexOfCombineCost)) {
                            _tmpCombineCost = null;
                        } else {
                            _tmpCombineCost = _cursor.getString(_cursorIndexOfCombineCost);
                        }
                        _item = new StockPositionEntity(_tmpStockName,_tmpStockCode,_tmpCurrentAmount,_tmpCostPrice,_tmpExchangeType,_tmpSecurityType,_tmpDataType,_tmpId,_tmpUserTid,_tmpEnableAmount,_tmpHoldingType,_tmpStrategyId,_tmpStrategyName,_tmpStrategyNameTc,_tmpStrategyNameEn,_tmpCombineHoldings,_tmpCombineCost);
                        _result.add(_item);
                    }
                    // Rows come back in SQLite's scan order; nothing ranks closer matches first.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the pooled query once the callable is collected, which ends reuse for this
            // particular search.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Blocking read of one user's rows for one exchange type, returned as a plain list on the
    // calling thread.
    @Override
    public List<StockPositionEntity> getUserPositionListByExchangeType(String userTid,
            String exchangeType) {
        // Both conditions are ANDed, so a row needs user_tid and position_exchangeType to equal
        // the bound values; either argument null yields no rows.
        final String _sql = "SELECT * FROM stock_position WHERE user_tid = ? AND position_exchangeType=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userTid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userTid);
        }
        _argIndex = 2;
        if (exchangeType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, exchangeType);
        }
        // The transaction check comes after binding and before the cursor is opened, so a failing
        // check leaves the acquired query to be released only by the later finally, which it never
        // reaches.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfStockName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_stockName");
            final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "position_stockCode");
            final int _cursorIndexOfCurrentAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "position_currentAmount");
            final int _cursorIndexOfCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "position_costPrice");
            final int _cursorIndexOfExchangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_exchangeType");
            final int _cursorIndexOfSecurityType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_securityType");
            final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_dataType");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserTid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_tid");
            final int _cursorIndexOfEnableAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_amount");
            final int _cursorIndexOfHoldingType = CursorUtil.getColumnIndexOrThrow(_cursor, "holding_type");
            final int _cursorIndexOfStrategyId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_id");
            final int _cursorIndexOfStrategyName = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name");
            final int _cursorIndexOfStrategyNameTc = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name_tc");
            final int _cursorIndexOfStrategyNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name_en");
            final int _cursorIndexOfCombineHoldings = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_holdings");
            final int _cursorIndexOfCombineCost = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_cost");
            // One entity per row, collected into a list sized from the row count.
            final List<StockPositionEntity> _result = new ArrayList<StockPositionEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StockPositionEntity _item;
                final String _tmpStockName;
                if (_cursor.isNull(_cursorIndexOfStockName)) {
                    _tmpStockName = null;
                } else {
                    _tmpStockName = _cursor.getString(_cursorIndexOfStockName);
                }
                final String _tmpStockCode;
                if (_cursor.isNull(_cursorIndexOfStockCode)) {
                    _tmpStockCode = null;
                } else {
                    _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
                }
                final String _tmpCurrentAmount;
                if (_cursor.isNull(_cursorIndexOfCurrentAmount)) {
                    _tmpCurrentAmount = null;
                } else {
                    _tmpCurrentAmount = _cursor.getString(_cursorIndexOfCurrentAmount);
                }
                final String _tmpCostPrice;
                if (_cursor.isNull(_cursorIndexOfCostPrice)) {
                    _tmpCostPrice = null;
                } else {
                    _tmpCostPrice = _cursor.getString(_cursorIndexOfCostPrice);
                }
                final String _tmpExchangeType;
                if (_cursor.isNull(_cursorIndexOfExchangeType)) {
                    _tmpExchangeType = null;
                } else {
                    _tmpExchangeType = _cursor.getString(_cursorIndexOfExchangeType);
                }
                final int _tmpSecurityType;
                _tmpSecurityType = _cursor.getInt(_cursorIndexOfSecurityType);
                final int _tmpDataType;
                _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpUserTid;
                if (_cursor.isNull(_cursorIndexOfUserTid)) {
                    _tmpUserTid = null;
                } else {
                    _tmpUserTid = _cursor.getString(_cursorIndexOfUserTid);
                }
                final String _tmpEnableAmount;
                if (_cursor.isNull(_cursorIndexOfEnableAmount)) {
                    _tmpEnableAmount = null;
                } else {
                    _tmpEnableAmount = _cursor.getString(_cursorIndexOfEnableAmount);
                }
                final String _tmpHoldingType;
                if (_cursor.isNull(_cursorIndexOfHoldingType)) {
                    _tmpHoldingType = null;
                } else {
                    _tmpHoldingType = _cursor.getString(_cursorIndexOfHoldingType);
                }
                final String _tmpStrategyId;
                if (_cursor.isNull(_cursorIndexOfStrategyId)) {
                    _tmpStrategyId = null;
                } else {
                    _tmpStrategyId = _cursor.getString(_cursorIndexOfStrategyId);
                }
                final String _tmpStrategyName;
                if (_cursor.isNull(_cursorIndexOfStrategyName)) {
                    _tmpStrategyName = null;
                } else {
                    _tmpStrategyName = _cursor.getString(_cursorIndexOfStrategyName);
                }
                final String _tmpStrategyNameTc;
                if (_cursor.isNull(_cursorIndexOfStrategyNameTc)) {
                    _tmpStrategyNameTc = null;
                } else {
                    _tmpStrategyNameTc = _cursor.getString(_cursorIndexOfStrategyNameTc);
                }
                final String _tmpStrategyNameEn;
                if (_cursor.isNull(_cursorIndexOfStrategyNameEn)) {
                    _tmpStrategyNameEn = null;
                } else {
                    _tmpStrategyNameEn = _cursor.getString(_cursorIndexOfStrategyNameEn);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfCombineHoldings)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCombineHoldings);
                }
                final List<StockPositionBean> _tmpCombineHoldings;
                _tmpCombineHoldings = combineConverter.revert(_tmp);
                final String _tmpCombineCost;
                if (_cursor.isNull(_cursorIndexOfCombineCost)) {
                    _tmpCombineCost = null;
                } else {
                    _tmpCombineCost = _cursor.getString(_cursorIndexOfCombineCost);
                }
                _item = new StockPositionEntity(_tmpStockName,_tmpStockCode,_tmpCurrentAmount,_tmpCostPrice,_tmpExchangeType,_tmpSecurityType,_tmpDataType,_tmpId,_tmpUserTid,_tmpEnableAmount,_tmpHoldingType,_tmpStrategyId,_tmpStrategyName,_tmpStrategyNameTc,_tmpStrategyNameEn,_tmpCombineHoldings,_tmpCombineCost);
                _result.add(_item);
            }
            // An empty result returns an empty list, never null.
            return _result;
        } finally {
            // Cursor first, then the pooled query, on every exit path including exceptions thrown
            // while mapping rows.
            _cursor.close();
            _statement.release();
        }
    }

    // Observable counterpart of getUserPositionListByExchangeType, returning the same rows but
    // re-running when the table changes.
    @Override
    public LiveData<List<StockPositionEntity>> getUserPositionByExchangeType(String userTid,
            String exchangeType) {
        // Same SQL as the blocking variant, so both deliver the same rows for the same arguments
        // at a given moment.
        final String _sql = "SELECT * FROM stock_position WHERE user_tid = ? AND position_exchangeType=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userTid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userTid);
        }
        _argIndex = 2;
        if (exchangeType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, exchangeType);
        }
        // As with the other observers, the bound query lives as long as the callable, and only the
        // cursor is closed after each run.
        return database.getInvalidationTracker().createLiveData(new String[]{"stock_position"}, false, new Callable<List<StockPositionEntity>>() {
            @Override
            public List<StockPositionEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfStockName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_stockName");
                    final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "position_stockCode");
                    final int _cursorIndexOfCurrentAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "position_currentAmount");
                    final int _cursorIndexOfCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "position_costPrice");
                    final int _cursorIndexOfExchangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_exchangeType");
                    final int _cursorIndexOfSecurityType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_securityType");
                    final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "position_dataType");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUserTid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_tid");
                    final int _cursorIndexOfEnableAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_amount");
                    final int _cursorIndexOfHoldingType = CursorUtil.getColumnIndexOrThrow(_cursor, "holding_type");
                    final int _cursorIndexOfStrategyId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_id");
                    final int _cursorIndexOfStrategyName = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name");
                    final int _cursorIndexOfStrategyNameTc = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name_tc");
                    final int _cursorIndexOfStrategyNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_name_en");
                    final int _cursorIndexOfCombineHoldings = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_holdings");
                    final int _cursorIndexOfCombineCost = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_cost");
                    final List<StockPositionEntity> _result = new ArrayList<StockPositionEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final StockPositionEntity _item;
                        final String _tmpStockName;
                        if (_cursor.isNull(_cursorIndexOfStockName)) {
                            _tmpStockName = null;
                        } else {
                            _tmpStockName = _cursor.getString(_cursorIndexOfStockName);
                        }
                        final String _tmpStockCode;
                        if (_cursor.isNull(_cursorIndexOfStockCode)) {
                            _tmpStockCode = null;
                        } else {
                            _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
                        }
                        final String _tmpCurrentAmount;
                        if (_cursor.isNull(_cursorIndexOfCurrentAmount)) {
                            _tmpCurrentAmount = null;
                        } else {
                            _tmpCurrentAmount = _cursor.getString(_cursorIndexOfCurrentAmount);
                        }
                        final String _tmpCostPrice;
                        if (_cursor.isNull(_cursorIndexOfCostPrice)) {
                            _tmpCostPrice = null;
                        } else {
                            _tmpCostPrice = _cursor.getString(_cursorIndexOfCostPrice);
                        }
                        final String _tmpExchangeType;
                        if (_cursor.isNull(_cursorIndexOfExchangeType)) {
                            _tmpExchangeType = null;
                        } else {
                            _tmpExchangeType = _cursor.getString(_cursorIndexOfExchangeType);
                        }
                        final int _tmpSecurityType;
                        _tmpSecurityType = _cursor.getInt(_cursorIndexOfSecurityType);
                        final int _tmpDataType;
                        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpUserTid;
                        if (_cursor.isNull(_cursorIndexOfUserTid)) {
                            _tmpUserTid = null;
                        } else {
                            _tmpUserTid = _cursor.getString(_cursorIndexOfUserTid);
                        }
                        final String _tmpEnableAmount;
                        if (_cursor.isNull(_cursorIndexOfEnableAmount)) {
                            _tmpEnableAmount = null;
                        } else {
                            _tmpEnableAmount = _cursor.getString(_cursorIndexOfEnableAmount);
                        }
                        final String _tmpHoldingType;
                        if (_cursor.isNull(_cursorIndexOfHoldingType)) {
                            _tmpHoldingType = null;
                        } else {
                            _tmpHoldingType = _cursor.getString(_cursorIndexOfHoldingType);
                        }
                        final String _tmpStrategyId;
                        if (_cursor.isNull(_cursorIndexOfStrategyId)) {
                            _tmpStrategyId = null;
                        } else {
                            _tmpStrategyId = _cursor.getString(_cursorIndexOfStrategyId);
                        }
                        final String _tmpStrategyName;
                        if (_cursor.isNull(_cursorIndexOfStrategyName)) {
                            _tmpStrategyName = null;
                        } else {
                            _tmpStrategyName = _cursor.getString(_cursorIndexOfStrategyName);
                        }
                        final String _tmpStrategyNameTc;
                        if (_cursor.isNull(_cursorIndexOfStrategyNameTc)) {
                            _tmpStrategyNameTc = null;
                        } else {
                            _tmpStrategyNameTc = _cursor.getString(_cursorIndexOfStrategyNameTc);
                        }
                        final String _tmpStrategyNameEn;
                        if (_cursor.isNull(_cursorIndexOfStrategyNameEn)) {
                            _tmpStrategyNameEn = null;
                        } else {
                            _tmpStrategyNameEn = _cursor.getString(_cursorIndexOfStrategyNameEn);
                        }
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfCombineHoldings)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfCombineHoldings);
                        }
                        final List<StockPositionBean> _tmpCombineHoldings;
                        _tmpCombineHoldings = combineConverter.revert(_tmp);
                        final String _tmpCombineCost;
                        if (_cursor.isNull(_cursorIndexOfCombineCost)) {
                            _tmpCombineCost = null;
                        } else {
                            _tmpCombineCost = _cursor.getString(_cursorIndexOfCombineCost);
                        }
                        // Entity built with the same argument order as in every other reader; a
                        // change to StockPositionEntity's constructor must be reflected in all six
                        // readers.
                        _item = new StockPositionEntity(_tmpStockName,_tmpStockCode,_tmpCurrentAmount,_tmpCostPrice,_tmpExchangeType,_tmpSecurityType,_tmpDataType,_tmpId,_tmpUserTid,_tmpEnableAmount,_tmpHoldingType,_tmpStrategyId,_tmpStrategyName,_tmpStrategyNameTc,_tmpStrategyNameEn,_tmpCombineHoldings,_tmpCombineCost);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Frees the pooled query when the callable is collected, never after an individual
            // run.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Reports no dependency classes; the list returned is the immutable empty list from
    // Collections, so callers cannot add to it.
    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }
}

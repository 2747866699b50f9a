/*
 * Stores grid back-test results in the back_test_result table and reads them back by stock code.
 * On insert, each of the 26 bean properties is bound to the matching placeholder of an INSERT OR
 * REPLACE statement: the Boolean isResult becomes 1 or 0, and the order list becomes a JSON string
 * through the shared converter. On query, each column is read back and the same conversions run in
 * reverse. Each method first asserts that no suspending transaction is active, and the two write
 * methods run inside a database transaction. The delete statement is compiled once and shared, so
 * it is acquired and released around every use.
 */
package com.dordevo.trade.common.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordevo.trade.condorder.girdextension.bean.BackTestBuySellDetailBean;
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GridBackTestResultDao_Impl implements GridBackTestResultDao {
  // Database handle that every method here uses for transactions, statement compilation and cursor
  // queries.
  private final RoomDatabase __db;

  // Insert helper built once in the constructor. It holds the compiled INSERT and calls bind below
  // for each bean it writes.
  private final EntityInsertionAdapter<BackTestResultBean> __insertionAdapterOfBackTestResultBean;

  // Reusable compiled DELETE. Each acquire must be paired with a release, or the cached statement
  // stays locked to the caller that took it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBackTestResultById;

  // Single converter shared by insert and query for the orderList column: toJson on write and
  // fromJson on read. Both directions must agree on the JSON shape, or stored lists will not read
  // back.
  private final BackTestBuySellDetailConverter __backTestBuySellDetailConverter = new BackTestBuySellDetailConverter();

  // Builds both statement holders against the given database. Their SQL comes from createQuery and
  // is compiled only when a statement is first acquired.
  public GridBackTestResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBackTestResultBean = new EntityInsertionAdapter<BackTestResultBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE resolves a uniqueness conflict by removing the conflicting row and writing
        // this one, instead of aborting the insert. The order of the column names fixes the
        // placeholder positions used by bind: position 1 is id and position 26 is
        // baseSecurityCode. Reordering or adding a name means renumbering bind to match.
        return "INSERT OR REPLACE INTO `back_test_result` (`id`,`stockCode`,`strategyNameIndex`,`isResult`,`gridGain`,`baseGain`,`increaseGain`,`maxSiloOccupation`,`maxCashOccupation`,`tradeCount`,`buyCount`,`sellCount`,`orderList`,`startDate`,`endDate`,`basePrice`,`cycType`,`gridMaxLimit`,`gridMinLimit`,`stepType`,`upStep`,`downStep`,`amount`,`tradeCost`,`multiEntrust`,`baseSecurityCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BackTestResultBean value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getStockCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStockCode());
        }
        if (value.getStrategyNameIndex() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getStrategyNameIndex());
        }
        // isResult is stored as an integer, so all three states survive the round trip: true
        // becomes 1, false becomes 0 and null stays NULL.
        final Integer _tmp;
        if (value.isResult() == null) {
          _tmp = null;
        } else {
          _tmp = value.isResult() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        // Gains, counts, prices, dates, limits and steps are bound as text, exactly as the bean
        // holds them. No numeric parsing or formatting happens here.
        if (value.getGridGain() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGridGain());
        }
        if (value.getBaseGain() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBaseGain());
        }
        if (value.getIncreaseGain() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIncreaseGain());
        }
        if (value.getMaxSiloOccupation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMaxSiloOccupation());
        }
        if (value.getMaxCashOccupation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMaxCashOccupation());
        }
        if (value.getTradeCount() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTradeCount());
        }
        if (value.getBuyCount() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBuyCount());
        }
        if (value.getSellCount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSellCount());
        }
        // The order list is serialized before binding. Whatever toJson returns for the bean's
        // list, including a null or empty list, decides whether position 13 gets NULL or a string.
        final String _tmp_1 = __backTestBuySellDetailConverter.toJson(value.getOrderList());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getEndDate());
        }
        if (value.getBasePrice() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBasePrice());
        }
        // cycType, stepType and multiEntrust are Integer values, widened to long for bindLong.
        if (value.getCycType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getCycType());
        }
        if (value.getGridMaxLimit() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getGridMaxLimit());
        }
        if (value.getGridMinLimit() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getGridMinLimit());
        }
        if (value.getStepType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getStepType());
        }
        if (value.getUpStep() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUpStep());
        }
        if (value.getDownStep() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDownStep());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAmount());
        }
        if (value.getTradeCost() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getTradeCost());
        }
        if (value.getMultiEntrust() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getMultiEntrust());
        }
        if (value.getBaseSecurityCode() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getBaseSecurityCode());
        }
      }
    };
    // Single-parameter delete keyed by id. Sharing it lets repeated deletes reuse one compiled
    // statement.
    this.__preparedStmtOfDeleteBackTestResultById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM back_test_result WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertBackTestResultBean(final BackTestResultBean bean) {
    // Fails fast if a suspending (coroutine) transaction is active, because this blocking call
    // must not run inside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfBackTestResultBean.insertAndReturnId(bean);
      // Marking success before endTransaction is what makes the insert commit. Without this call,
      // the finally block would roll it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBackTestResultById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBackTestResultById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement is not handed on while this
      // transaction is still open.
      __preparedStmtOfDeleteBackTestResultById.release(_stmt);
    }
  }

  @Override
  public List<BackTestResultBean> queryBackTestResult(final String stockCode) {
    final String _sql = "SELECT * from back_test_result where stockCode = ?";
    // Takes a pooled query object sized for one argument. The finally block at the end returns it
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (stockCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stockCode);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument keeps the cursor as SQLite returns it instead of copying it into memory
    // first. The null argument means no cancellation signal is attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order of
      // SELECT * does not matter. A missing column throws IllegalArgumentException here instead of
      // producing partly filled beans.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stockCode");
      final int _cursorIndexOfStrategyNameIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyNameIndex");
      final int _cursorIndexOfIsResult = CursorUtil.getColumnIndexOrThrow(_cursor, "isResult");
      final int _cursorIndexOfGridGain = CursorUtil.getColumnIndexOrThrow(_cursor, "gridGain");
      final int _cursorIndexOfBaseGain = CursorUtil.getColumnIndexOrThrow(_cursor, "baseGain");
      final int _cursorIndexOfIncreaseGain = CursorUtil.getColumnIndexOrThrow(_cursor, "increaseGain");
      final int _cursorIndexOfMaxSiloOccupation = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSiloOccupation");
      final int _cursorIndexOfMaxCashOccupation = CursorUtil.getColumnIndexOrThrow(_cursor, "maxCashOccupation");
      final int _cursorIndexOfTradeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "tradeCount");
      final int _cursorIndexOfBuyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "buyCount");
      final int _cursorIndexOfSellCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sellCount");
      final int _cursorIndexOfOrderList = CursorUtil.getColumnIndexOrThrow(_cursor, "orderList");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfBasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "basePrice");
      final int _cursorIndexOfCycType = CursorUtil.getColumnIndexOrThrow(_cursor, "cycType");
      final int _cursorIndexOfGridMaxLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "gridMaxLimit");
      final int _cursorIndexOfGridMinLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "gridMinLimit");
      final int _cursorIndexOfStepType = CursorUtil.getColumnIndexOrThrow(_cursor, "stepType");
      final int _cursorIndexOfUpStep = CursorUtil.getColumnIndexOrThrow(_cursor, "upStep");
      final int _cursorIndexOfDownStep = CursorUtil.getColumnIndexOrThrow(_cursor, "downStep");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfTradeCost = CursorUtil.getColumnIndexOrThrow(_cursor, "tradeCost");
      final int _cursorIndexOfMultiEntrust = CursorUtil.getColumnIndexOrThrow(_cursor, "multiEntrust");
      final int _cursorIndexOfBaseSecurityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "baseSecurityCode");
      // Presized to the row count so the list does not grow while rows are copied.
      final List<BackTestResultBean> _result = new ArrayList<BackTestResultBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BackTestResultBean _item;
        final Long _tmpId;
        // Every column is checked with isNull first, because getLong and getInt return 0 for NULL.
        // Without this check, a missing id would read as 0 instead of null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpStockCode;
        if (_cursor.isNull(_cursorIndexOfStockCode)) {
          _tmpStockCode = null;
        } else {
          _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
        }
        final Integer _tmpStrategyNameIndex;
        if (_cursor.isNull(_cursorIndexOfStrategyNameIndex)) {
          _tmpStrategyNameIndex = null;
        } else {
          _tmpStrategyNameIndex = _cursor.getInt(_cursorIndexOfStrategyNameIndex);
        }
        final Boolean _tmpIsResult;
        final Integer _tmp;
        // Reverses the bind mapping: NULL stays null, 0 becomes false and any other integer
        // becomes true. For example, a stored 2 reads as true.
        if (_cursor.isNull(_cursorIndexOfIsResult)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsResult);
        }
        if (_tmp == null) {
          _tmpIsResult = null;
        } else {
          _tmpIsResult = _tmp != 0;
        }
        final String _tmpGridGain;
        if (_cursor.isNull(_cursorIndexOfGridGain)) {
          _tmpGridGain = null;
        } else {
          _tmpGridGain = _cursor.getString(_cursorIndexOfGridGain);
        }
        final String _tmpBaseGain;
        if (_cursor.isNull(_cursorIndexOfBaseGain)) {
          _tmpBaseGain = null;
        } else {
          _tmpBaseGain = _cursor.getString(_cursorIndexOfBaseGain);
        }
        final String _tmpIncreaseGain;
        if (_cursor.isNull(_cursorIndexOfIncreaseGain)) {
          _tmpIncreaseGain = null;
        } else {
          _tmpIncreaseGain = _cursor.getString(_cursorIndexOfIncreaseGain);
        }
        final String _tmpMaxSiloOccupation;
        if (_cursor.isNull(_cursorIndexOfMaxSiloOccupation)) {
          _tmpMaxSiloOccupation = null;
        } else {
          _tmpMaxSiloOccupation = _cursor.getString(_cursorIndexOfMaxSiloOccupation);
        }
        final String _tmpMaxCashOccupation;
        if (_cursor.isNull(_cursorIndexOfMaxCashOccupation)) {
          _tmpMaxCashOccupation = null;
        } else {
          _tmpMaxCashOccupation = _cursor.getString(_cursorIndexOfMaxCashOccupation);
        }
        final String _tmpTradeCount;
        if (_cursor.isNull(_cursorIndexOfTradeCount)) {
          _tmpTradeCount = null;
        } else {
          _tmpTradeCount = _cursor.getString(_cursorIndexOfTradeCount);
        }
        final String _tmpBuyCount;
        if (_cursor.isNull(_cursorIndexOfBuyCount)) {
          _tmpBuyCount = null;
        } else {
          _tmpBuyCount = _cursor.getString(_cursorIndexOfBuyCount);
        }
        final String _tmpSellCount;
        if (_cursor.isNull(_cursorIndexOfSellCount)) {
          _tmpSellCount = null;
        } else {
          _tmpSellCount = _cursor.getString(_cursorIndexOfSellCount);
        }
        final List<BackTestBuySellDetailBean> _tmpOrderList;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOrderList)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfOrderList);
        }
        // fromJson is called even when the column is NULL, with null as its input. Its result for
        // that input becomes the bean's order list.
        _tmpOrderList = __backTestBuySellDetailConverter.fromJson(_tmp_1);
        final String _tmpStartDate;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmpStartDate = null;
        } else {
          _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        }
        final String _tmpEndDate;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmpEndDate = null;
        } else {
          _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        }
        final String _tmpBasePrice;
        if (_cursor.isNull(_cursorIndexOfBasePrice)) {
          _tmpBasePrice = null;
        } else {
          _tmpBasePrice = _cursor.getString(_cursorIndexOfBasePrice);
        }
        final Integer _tmpCycType;
        if (_cursor.isNull(_cursorIndexOfCycType)) {
          _tmpCycType = null;
        } else {
          _tmpCycType = _cursor.getInt(_cursorIndexOfCycType);
        }
        final String _tmpGridMaxLimit;
        if (_cursor.isNull(_cursorIndexOfGridMaxLimit)) {
          _tmpGridMaxLimit = null;
        } else {
          _tmpGridMaxLimit = _cursor.getString(_cursorIndexOfGridMaxLimit);
        }
        final String _tmpGridMinLimit;
        if (_cursor.isNull(_cursorIndexOfGridMinLimit)) {
          _tmpGridMinLimit = null;
        } else {
          _tmpGridMinLimit = _cursor.getString(_cursorIndexOfGridMinLimit);
        }
        final Integer _tmpStepType;
        if (_cursor.isNull(_cursorIndexOfStepType)) {
          _tmpStepType = null;
        } else {
          _tmpStepType = _cursor.getInt(_cursorIndexOfStepType);
        }
        final String _tmpUpStep;
        if (_cursor.isNull(_cursorIndexOfUpStep)) {
          _tmpUpStep = null;
        } else {
          _tmpUpStep = _cursor.getString(_cursorIndexOfUpStep);
        }
        final String _tmpDownStep;
        if (_cursor.isNull(_cursorIndexOfDownStep)) {
          _tmpDownStep = null;
        } else {
          _tmpDownStep = _cursor.getString(_cursorIndexOfDownStep);
        }
        final String _tmpAmount;
        if (_cursor.isNull(_cursorIndexOfAmount)) {
          _tmpAmount = null;
        } else {
          _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
        }
        final String _tmpTradeCost;
        if (_cursor.isNull(_cursorIndexOfTradeCost)) {
          _tmpTradeCost = null;
        } else {
          _tmpTradeCost = _cursor.getString(_cursorIndexOfTradeCost);
        }
        final Integer _tmpMultiEntrust;
        if (_cursor.isNull(_cursorIndexOfMultiEntrust)) {
          _tmpMultiEntrust = null;
        } else {
          _tmpMultiEntrust = _cursor.getInt(_cursorIndexOfMultiEntrust);
        }
        final String _tmpBaseSecurityCode;
        if (_cursor.isNull(_cursorIndexOfBaseSecurityCode)) {
          _tmpBaseSecurityCode = null;
        } else {
          _tmpBaseSecurityCode = _cursor.getString(_cursorIndexOfBaseSecurityCode);
        }
        // The constructor arguments follow the same 26-column order as the INSERT. Adding a column
        // means updating createQuery, bind, the index lookups and this call together.
        _item = new BackTestResultBean(_tmpId,_tmpStockCode,_tmpStrategyNameIndex,_tmpIsResult,_tmpGridGain,_tmpBaseGain,_tmpIncreaseGain,_tmpMaxSiloOccupation,_tmpMaxCashOccupation,_tmpTradeCount,_tmpBuyCount,_tmpSellCount,_tmpOrderList,_tmpStartDate,_tmpEndDate,_tmpBasePrice,_tmpCycType,_tmpGridMaxLimit,_tmpGridMinLimit,_tmpStepType,_tmpUpStep,_tmpDownStep,_tmpAmount,_tmpTradeCost,_tmpMultiEntrust,_tmpBaseSecurityCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if reading throws: the cursor is closed and the pooled query is returned.
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no converter classes for the database to supply. The orderList converter is instead
  // created directly as a field of this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

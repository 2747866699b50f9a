/*
 * Stores and reads a per-stock-code delete flag in the table back_test_result_delete_operate
 * through a Room database. Writes go through one insertion adapter built in the constructor, run
 * inside an explicit transaction, and use INSERT OR REPLACE. Reads bind the code into a pooled
 * query, map the first matching row back into a bean, or return null when no row matches.
 */
package com.dordevo.trade.common.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordevo.trade.condorder.girdextension.bean.BackTestResultDeleteOperateBean;

import java.util.Collections;
import java.util.List;

//回测结果的删除操作Dao实现
@SuppressWarnings({"unchecked", "deprecation"})
public final class BackTestResultDeleteOperateDaoImpl implements GridBackTestResultDeleteOperateDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert; it owns the SQL text and the
  // bean-to-parameter binding.
  private final EntityInsertionAdapter<BackTestResultDeleteOperateBean> __insertionAdapterOfBackTestResultDeleteOperateBean;

  public BackTestResultDeleteOperateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBackTestResultDeleteOperateBean = new EntityInsertionAdapter<BackTestResultDeleteOperateBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that conflicts on a unique key overwrite the existing row
        // instead of failing.
        return "INSERT OR REPLACE INTO `back_test_result_delete_operate` (`stockCode`,`isDelete`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BackTestResultDeleteOperateBean value) {
        if (value.getStockCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStockCode());
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0; the query reads any
        // non-zero value back as true.
        final int _tmp = value.isDelete() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
  }

  @Override
  public long insertBackTestResultDeleteOperate(final BackTestResultDeleteOperateBean bean) {
    __db.assertNotSuspendingTransaction();
    // endTransaction commits only if setTransactionSuccessful was reached, so an exception thrown
    // by the insert rolls the write back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfBackTestResultDeleteOperateBean.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BackTestResultDeleteOperateBean queryBackTestResultDeleteOperate(final String stockCode) {
    final String _sql = "SELECT * from back_test_result_delete_operate where stockCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code binds SQL NULL, and "stockCode = NULL" never matches in SQL, so a null argument
    // always yields a null result.
    if (stockCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stockCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the result set lacks either column, so a schema change breaks here rather than
      // silently returning defaults.
      final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stockCode");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final BackTestResultDeleteOperateBean _result;
      // Only the first row is mapped; any further matches are ignored, and an empty result gives
      // null.
      if(_cursor.moveToFirst()) {
        final String _tmpStockCode;
        if (_cursor.isNull(_cursorIndexOfStockCode)) {
          _tmpStockCode = null;
        } else {
          _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
        }
        final boolean _tmpIsDelete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
        _tmpIsDelete = _tmp != 0;
        _result = new BackTestResultDeleteOperateBean(_tmpStockCode,_tmpIsDelete);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The finally block closes the cursor and returns the statement to Room's pool on every
      // path, including exceptions.
      _cursor.close();
      _statement.release();
    }
  }

  // The bean needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

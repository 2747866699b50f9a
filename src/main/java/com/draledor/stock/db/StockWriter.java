/*
 * Writes tb_stock in bulk for StockDao inside SQLite transactions on the database it is given.
 * Rows arrive either as string arrays, padded to twelve fields and bound by bindRow into multi-row
 * INSERT OR REPLACE statements, or as StockNetBean lists that insertNetBeans turns into such
 * arrays. Updates and per-bean deletes bind one bean at a time to a reused compiled statement.
 * Each entry point StockDao calls opens its own transaction and returns 0 when a step inside it
 * throws, so the partial work is rolled back. pure_code, and market_type when empty, are derived
 * from the code and the first digit of data_type.
 */
package com.draledor.stock.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.SQLiteInstrumentation;
import com.draledor.stock.net.bean.StockNetBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 股票数据写入器，负责 tb_stock 表的批量写入。
 *
 * 设计要点：
 * - 使用预编译的 SQLiteStatement 绑定参数
 * - 事务管理：写入在事务中执行，失败自动回滚
 */
@Instrumented
public class StockWriter {

    /** 写入 tb_stock 时使用的列 */
    private final String columnList = "wind_code, data_type, cn_name, en_name, ft_name, cn_spell, cn_spell_abbr, pure_code, market_type, board_type, weight, alias1, alias2, subtype";
    /** 列数 */
    private final int columnCount = columnList.split(",").length;
    /** 每批行数，受单条语句最多 999 个绑定参数限制 */
    private final int batchSize = (999 / columnCount);
    private final int maxFields = 11;
    /**
     * The database every statement runs on; it comes from StockDao and is not closed here.
     */
    private SQLiteDatabase db;

    /**
     * Package-private; StockDao builds one for each write.
     */
    StockWriter(SQLiteDatabase db) {
        this.db = db;
    }

    /** 将一行数据绑定到预编译语句中从 offset 开始的参数位置 */
    private void bindRow(SQLiteStatement statement, String[] data, String weight, int offset) {
        // A null row binds nothing, so its slots in the statement stay NULL.
        if (data == null) return;
        // Row fields are indexed as the callers build them: 0 wind_code, 1 data_type, 2 to 6 names
        // and spellings, 7 and 8 aliases, 9 market_type, 10 board_type, 11 subtype. After
        // cn_spell_abbr this differs from columnList, hence the explicit mapping below.
        String[] line = padRow(data);
        statement.bindString(offset + 1, line[0]);
        statement.bindString(offset + 2, line[1]);
        statement.bindString(offset + 3, line[2]);
        statement.bindString(offset + 4, line[3]);
        statement.bindString(offset + 5, line[4]);
        statement.bindString(offset + 6, line[5]);
        statement.bindString(offset + 7, line[6]);
        // pure_code has no row field; it is the code with its suffix cut according to data_type.
        statement.bindString(offset + 8, stripSuffix(line[0], line[1]));
        statement.bindString(offset + 9, resolveMarketType(line[9], line[1]));
        statement.bindString(offset + 10, line[10]);

        // weight has no row field either. With a null weight, slot 11 stays unbound, which SQLite
        // reads as NULL.
        if (weight != null) {
            statement.bindString(offset + 11, weight);
        }
        //12,13,14
        statement.bindString(offset + 12, line[7]);
        statement.bindString(offset + 13, line[8]);
        statement.bindString(offset + 14, line[11]);
    }

    /**
     * Maps each bean into the twelve-slot row layout bindRow expects and inserts with no weights,
     * so new rows have a NULL weight until updateWeightsByMap sets one. A bean matching an
     * existing (wind_code, data_type) replaces that whole row.
     */
    private long insertNetBeans(List<StockNetBean> stocks) {
        List<String[]> data = new ArrayList<>();
        for (StockNetBean p : stocks) {
            //wind_code, data_type, cn_name, en_name, ft_name, cn_spell, cn_spell_abbr, alias1, alias2, market_type, board_type, subtype
            String[] strings = new String[12];
            strings[0] = p.code;
            strings[1] = p.dataType;
            strings[2] = p.cnName;
            strings[3] = p.enName;
            strings[4] = p.ftName;
            strings[5] = p.cnSpell;
            strings[6] = p.cnSpellAbbr;
            strings[7] = p.alias1;
            strings[8] = p.alias2;
            strings[9] = p.marketType;
            strings[10] = p.boardType;
            strings[11] = p.subtype;
            data.add(strings);
        }
        return insertRows(data, new String[data.size()]);//进行网络服务data同步下来的插入
    }

    /**
     * Reuses one compiled statement, rebinding both parameters for each bean. The return is the
     * number of rows actually deleted, so a bean with no matching row, or a repeated bean, adds 0.
     */
    private long deleteByCodeAndType(List<StockNetBean> remove) {
        SQLiteStatement statement = db.compileStatement("DELETE FROM tb_stock WHERE wind_code = ? and data_type = ?");
        long removeCount = 0;
        for (StockNetBean item : remove) {
            statement.bindString(1, item.code);
            statement.bindString(2, item.dataType);
            removeCount += statement.executeUpdateDelete();
        }
        statement.close();
        return removeCount;
    }

    /**
     * Removes every row whose data_type is 50000. The value is bound as text, which SQLite
     * converts to a number when comparing it with the INTEGER data_type column.
     */
    private long deleteByDataType() {
        SQLiteStatement statement = db.compileStatement("DELETE FROM tb_stock WHERE data_type = ?");
        statement.bindString(1, String.valueOf(50000));
        long deleted = statement.executeUpdateDelete();
        statement.close();
        return deleted;
    }

    /**
     * 实际插入：将 result 分批生成多行 INSERT SQL 并执行。
     * 使用 INSERT OR REPLACE 处理唯一索引冲突。
     * 每批执行后清空绑定参数，或在剩余不足一批时重新编译语句。
     */
    private long insertRows(List<String[]> result, @NonNull String[] weights) {
        // Builds the 14 comma-separated marks of one row; the parentheses are added per row below.
        // An empty result compiles nothing and returns 0.
        int size = result.size();
        StringBuilder rowPlaceholder = new StringBuilder();
        for(int i = 0; i < columnCount; i++){
            rowPlaceholder.append("?");
            if (i < columnCount - 1)
                rowPlaceholder.append(", ");
        }

        SQLiteStatement statement = null;
        StringBuilder insertSql = new StringBuilder();
        long writeCount = 0;
        int targetSize = 0;
        for (int i = 0; i < size; i++) {
            // A statement is compiled at the start of each batch. With 14 columns a batch holds
            // 999 / 14 = 71 rows (994 parameters); the last batch holds only the rows left, so its
            // SQL has fewer groups.
            if (statement == null) {
                targetSize = Math.min(batchSize, size - i);
                insertSql.setLength(0);
                for (int j = 0; j < targetSize; j++) {
                    insertSql.append("(").append(rowPlaceholder).append(")");
                    if (j < targetSize - 1) {
                        insertSql.append(", ");
                    }
                }
                statement = db.compileStatement("INSERT OR REPLACE INTO tb_stock(" + columnList + ") VALUES " + insertSql.toString());
            }
            String[] line = result.get(i);
            // stripSuffix and resolveMarketType read the first character of data_type, so an empty
            // one is replaced first; this also writes "00000" into the caller's array.
            if (TextUtils.isEmpty(line[1])) {
                line[1] = "00000";
            }
            // Batches always start at a multiple of batchSize, so i % batchSize is the row's place
            // inside the current statement. For example, row 73 binds from parameter 29 (offset
            // 28).
            int offset = columnCount * (i % batchSize);
            bindRow(statement, line, weights[i], offset);
            // Runs when the batch is full or the input ends. For 150 rows, at i = 70 the 79 rows
            // left fill a whole batch, so the bindings are cleared and the statement reused. At i
            // = 141 only 8 remain, so the statement is closed and one for 8 rows is compiled at i
            // = 142.
            if (((i + 1) % batchSize == 0) || i + 1 == size) {
                long lastRowId = statement.executeInsert();
                // executeInsert returns the rowid of the batch's last row, and a positive value
                // counts the whole batch. The total is rows sent, not rows that were new.
                if (lastRowId > 0) {
                    writeCount += targetSize;
                }
                if (size - (i + 1) >= batchSize)
                    statement.clearBindings();//重置全部绑定参数
                else {
                    statement.close();
                    statement = null;//剩余不足一批,下一批重新编译语句
                }
            }
        }
        return writeCount;
    }

    /**
     * Overwrites every column but weight and id on the row whose wind_code and data_type equal the
     * bean's own. A bean can change names or board_type, but cannot move a row to another code or
     * type. pure_code and market_type are derived as in bindRow. Returns the number of rows
     * changed.
     */
    private long updateRows(List<StockNetBean> update) {
        SQLiteStatement statement = db.compileStatement("UPDATE tb_stock SET wind_code = ?,data_type = ?,cn_name = ?,en_name = ?,ft_name = ?," +
                "cn_spell = ?,cn_spell_abbr = ?,pure_code = ?,market_type = ?," +
                "board_type = ?,alias1 = ?,alias2 = ?,subtype = ?" +
                "WHERE wind_code = ? AND data_type = ?");
        long updateCount = 0;
        for (StockNetBean item : update) {
            statement.bindString(1, item.code);
            statement.bindString(2, item.dataType);
            statement.bindString(3, item.cnName);
            statement.bindString(4, item.enName);
            statement.bindString(5, item.ftName);

            statement.bindString(6, item.cnSpell);
            statement.bindString(7, item.cnSpellAbbr);
            statement.bindString(8, stripSuffix(item.code, item.dataType));
            statement.bindString(9, resolveMarketType(item.marketType, item.dataType));

            statement.bindString(10, item.boardType);
            statement.bindString(11, item.alias1);
            statement.bindString(12, item.alias2);
            statement.bindString(13, item.subtype);

            statement.bindString(14, item.code);
            statement.bindString(15, item.dataType);
            updateCount += statement.executeUpdateDelete();
        }
        statement.close();
        return updateCount;
    }

    /**
     * Only fills in an empty market_type: a data_type starting with '1' gives "K", one with '2'
     * gives "P", and anything else leaves it as given. For example, ("", "10001") gives "K", while
     * ("X", "10001") gives "X".
     */
    private static String resolveMarketType(String marketType, String dataType) {
        if (TextUtils.isEmpty(marketType)) {
            char dataTypeInt = dataType.charAt(0);
            switch (dataTypeInt) {
                case '1':
                    marketType = "K"; break;
                case '2':
                    marketType = "P"; break;
            }
        }
        return marketType;
    }

    /** 按 data_type 的首位决定是否去除代码中最后一个 '.' 及其后的后缀 */
    public static String stripSuffix(String marketType, String dataType) {
        // In bindRow and updateRows, marketType holds the code. For example, ("ABC.XY", "10001")
        // gives "ABC", while ("ABC.XY", "20001") keeps "ABC.XY"; a code with no '.' is returned
        // whole.
        int endIndex = -1;
        switch (dataType.charAt(0)) {
            case '1':
            case '3':
                endIndex = marketType.lastIndexOf('.');
                break;
            case '2':
                return marketType;
        }
        if (endIndex != -1) {
            return marketType.substring(0, endIndex);
        }
        return marketType;
    }

    /** 补齐字段数至 12，不足时用空字符串填充 */
    private String[] padRow(String[] line) {
        // A row of twelve or more fields is returned as the same array. A shorter one is copied,
        // so the caller's array is not lengthened, and the slots past its end become "" rather
        // than null, which bindString rejects.
        if (line.length >= 12) return line;
        String[] aimLine = Arrays.copyOf(line, 12);//补全
        for (int i = 11; i >= line.length; i--) {
            aimLine[i] = "";
        }
        return aimLine;
    }

    /**
     * With reset false every deletion is skipped and the rows are inserted on top of the current
     * table.
     */
    public long replaceAll(boolean reset, List<String[]> result, @NonNull String[] weights) {
        boolean dbChanged = false;
        // The probe reads only column names, so it works on an empty table too.
        Cursor cursor = !Objects.nonNull(db) ? db.rawQuery("SELECT * FROM tb_stock LIMIT 0,1", null) : SQLiteInstrumentation.rawQuery(db, "SELECT * FROM tb_stock LIMIT 0,1", null);
        int statusIndex = cursor.getColumnIndex("status");//如果有此字段,代表表结构发生了变动,要重建
        if (statusIndex != -1) {
            dbChanged = true;
        }
        cursor.close();
        try {
            db.beginTransaction();
            if (reset) {
                if (dbChanged) {
                    if (!Objects.nonNull(db)) {
                        db.execSQL("DROP TABLE tb_stock");
                    } else {
                        SQLiteInstrumentation.execSQL(db, "DROP TABLE tb_stock");
                    }
                    // The table is rebuilt from createSchema's definition, which has no status
                    // column.
                    StockDao.createSchema();
                } else {
                    // Keeps the data_type 50000 rows, which replaceAllWith replaces separately,
                    // and deletes the rest.
                    String deleteUserStock = "DELETE FROM tb_stock WHERE data_type != ?";
                    String backupName = String.valueOf(50000);
                    if (!Objects.nonNull(db)) {
                        db.execSQL(deleteUserStock, new String[]{backupName});
                    } else {
                        SQLiteInstrumentation.execSQL(db, deleteUserStock, new String[]{backupName});
                    }
                    if (!Objects.nonNull(db)) {
                        // Clearing tb_stock's sqlite_sequence entry makes AUTOINCREMENT restart
                        // after the largest id still in the table, so new rows get ids right after
                        // the kept rows.
                        db.execSQL("DELETE FROM sqlite_sequence WHERE name = ?", new String[]{"tb_stock"});
                    } else {
                        SQLiteInstrumentation.execSQL(db, "DELETE FROM sqlite_sequence WHERE name = ?", new String[]{"tb_stock"});
                    }
                }
            }
            insertRows(result, weights);//清除后执行批量添加
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
           return 0;
        } finally {
            db.endTransaction();
        }
        // The result is the total row count after the commit, including the kept 50000 rows, not
        // the number inserted.
        return StockDao.count();
    }

    /**
     * Deletions run before updates and inserts, so a bean listed in both remove and add ends up
     * present. For example, 2 deleted, 3 updated and 5 inserted give 10.
     */
    public long applyChanges(List<StockNetBean> remove, List<StockNetBean> update, List<StockNetBean> add) {
        long result = 0;
        try {
            db.beginTransaction();
            //delete update insert
            result += deleteByCodeAndType(remove);
            result += updateRows(update);
            result += insertNetBeans(add);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;//写入失败了
        } finally {
            db.endTransaction();
        }
        return result;//写入数量
    }

    /**
     * Replaces only the data_type 50000 rows. The result adds the deleted count to the inserted
     * count, so it can exceed stocks.size().
     */
    public long replaceAllWith(List<StockNetBean> stocks) {
        long result = 0;
        try {
            db.beginTransaction();
            result += deleteByDataType();
            result += insertNetBeans(stocks);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;//写入失败了
        } finally {
            db.endTransaction();
        }
        return result;//写入数量
    }

    /**
     * Reads and writes each row by its id. The map is keyed by wind_code and its value is written
     * as the weight unchanged; rows whose code is missing from the map keep their weight.
     */
    long updateWeightsByMap(@NonNull Map<String, String> map, AtomicBoolean canceled) {
        int updateCount = 0;
        try {
            // Read before the transaction begins; an empty table gives 0, so the loop does not run
            // and 0 is returned.
            long count = DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(id), 0) FROM tb_stock", null);
            db.beginTransaction();
            // Ids 1 through the largest id read before the transaction are visited; ids with no
            // row are skipped.
            for (long i = 1; i <= count; ++i) {
                String sql = "SELECT wind_code FROM tb_stock WHERE id = " + i;
                Cursor c = !Objects.nonNull(db) ? db.rawQuery(sql, null) : SQLiteInstrumentation.rawQuery(db, sql, null);
                if (c.moveToNext()) {
                    String windCode = c.getString(0);
                    String weight = map.get(windCode);
                    if (weight != null) {
                        if (!Objects.nonNull(db)) {
                            db.execSQL("UPDATE tb_stock SET weight = ? WHERE id = ?", new String[]{weight, String.valueOf(i)});
                        } else {
                            SQLiteInstrumentation.execSQL(db, "UPDATE tb_stock SET weight = ? WHERE id = ?", new String[]{weight, String.valueOf(i)});
                        }
                        updateCount++;
                    }
                }
                c.close();
                // Checked after each id. Returning here skips setTransactionSuccessful, so
                // endTransaction rolls back every weight already written in this run.
                if (canceled.get())
                    return 0;//主动退出了,并未完全更新
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;//写入失败了
        } finally {
            db.endTransaction();
        }
        // One count per id whose code was found in the map.
        return updateCount;//写入数量
    }
}

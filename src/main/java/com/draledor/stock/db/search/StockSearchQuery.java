/*
 * Searches the local tb_stock SQLite table for securities matching a typed term and returns them
 * ranked. search trims the term, escapes '%' and picks a strategy: digits only go to code
 * matching, text containing Chinese to name matching, anything else to keyword matching. Each
 * strategy appends SELECT clauses to one UNION ALL query, tags every clause with a flag tier that
 * rises from exact to looser matches, and collects the bound arguments in order. runQuery sorts by
 * tier and weight. collectResults filters crypto rows and fills the limit with regular hits before
 * warrant-like and type-50000 rows.
 */
package com.draledor.stock.db.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.SQLiteInstrumentation;
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil;
import com.hs.kmp.biz.gray.GrayScaleManager;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDatabaseHelper;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.tool.StockTypeCatalog;

import app.api2.WhiteListManager;
import app.quotes.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
public class StockSearchQuery {
    /**
     * Replaced by runQuery only when the query returns rows; otherwise it stays empty.
     */
    private List<StockBean> results = new ArrayList<>();
    /**
     * Static, so column positions taken from the first cursor are reused by every later query;
     * this relies on runQuery always selecting the same fixed column list.
     */
    private static ColumnIndexes cachedColumns;
    private final SQLiteDatabase db;

    private final List<Integer> dataTypes;
    private final int limit;
    /**
     * Set by escapeWildcards before any clause is built, so addLikeClause knows to append ESCAPE.
     */
    private boolean escaped;
    private final boolean checkCrypto;
    private boolean limited;
    private boolean longQuery;
    /**
     * Each clause ends with " union all "; buildUnionSql trims the trailing one before the query
     * runs.
     */
    private final StringBuilder unionQuery = new StringBuilder();
    /**
     * Positional parameters in the exact order their '?' marks are appended, so the value must be
     * added before its market-type values.
     */
    private final List<String> args = new ArrayList<>();
    /**
     * Tier number written into each SELECT as the flag column. Strategies increment it between
     * tiers, so a lower flag means a stronger match and sorts first.
     */
    private int flagValue = 1;
    private String[] marketTypes;

    /**
     * A null dataTypes becomes an empty list; since readStocks keeps only rows whose data_type is
     * in this list, such a search returns nothing.
     */
    private StockSearchQuery(boolean checkCrypto, int limit, List<Integer> dataTypes, String... marketTypes) {
        if (dataTypes == null) {
            dataTypes = new ArrayList<>();
        }
        StockDatabaseHelper helper = StockDatabaseHelper.getInstance(AppConfig.appContext);
        db = helper.getReadableDatabase();
        this.checkCrypto = checkCrypto;
        this.limit = limit;
        this.dataTypes = dataTypes;
        this.marketTypes = marketTypes;
    }

    /**
     * Adds one case-insensitive equality SELECT. For flag 1 on pure_code it yields "select *, 1
     * flag from tb_stock where pure_code = ? COLLATE NOCASE".
     */
    private void addExactClause(String field, String value) {
        StringBuilder builder = new StringBuilder("select *, ")
                .append(flagValue)
                .append(" flag from tb_stock where ")
                .append(field)
                .append(" = ? COLLATE NOCASE");
        args.add(value);
        appendMarketTypes(builder);
        builder.append(" union all ");
        unionQuery.append(builder);
    }

    private void appendEscape(StringBuilder builder) {
        if (escaped) {
            builder.append(" ESCAPE '/'");
        }
    }

    /**
     * Like addExactClause but with LIKE; the caller puts the % or _ wildcards into value, and
     * ESCAPE '/' is added when a literal % in the term was escaped.
     */
    private void addLikeClause(String field, String value) {
        StringBuilder builder = new StringBuilder("select *, ")
                .append(flagValue)
                .append(" flag from tb_stock where ")
                .append(field)
                .append(" like ?");
        args.add(value);
        appendEscape(builder);
        appendMarketTypes(builder);
        builder.append(" union all ");
        unionQuery.append(builder);
    }

    /**
     * Restricts a clause to any of the given market types, e.g. " AND(market_type = ? OR
     * market_type = ?)", binding one argument per type; with no types there is no restriction.
     */
    private void appendMarketTypes(StringBuilder builder) {
        if (marketTypes != null && marketTypes.length > 0) {
            builder.append(" AND(");
            for (int i = 0; i < marketTypes.length; i++) {
                if (i > 0) {
                    builder.append(" OR ");
                }
                builder.append("market_type = ?");
                args.add(marketTypes[i]);
            }
            builder.append(")");
        }
    }

    /**
     * Columns are wrapped by stripSpaces, so a name stored with spaces still matches a term typed
     * without them.
     */
    private void searchByName(String term) {
        String cnName = stripSpaces("cn_name");
        String ftName = stripSpaces("ft_name");
        String alias1 = stripSpaces("alias1");
        String alias2 = stripSpaces("alias2");

        // 第一级：完全匹配
        addExactClause(cnName, term);
        addExactClause(ftName, term);
        addExactClause(alias1, term);
        addExactClause(alias2, term);

        flagValue++;
        // 第二级：前缀匹配
        addLikeClause(cnName, term + "%");
        addLikeClause(ftName, term + "%");
        addLikeClause(alias1, term + "%");
        addLikeClause(alias2, term + "%");

        flagValue++;
        // 第三级：包含匹配（%term%）
        addLikeClause(cnName, "%" + term + "%");
        addLikeClause(ftName, "%" + term + "%");
        addLikeClause(alias1, "%" + term + "%");
        addLikeClause(alias2, "%" + term + "%");

        runQuery();
        longQuery = TextFormatUtils.countChineseChars(term) >= 2;
    }

    /**
     * DISTINCT covers only the listed fields, not flag; rows are ordered by flag, then weight
     * descending, so earlier tiers come first.
     */
    private void runQuery() {
        final String FIELDS = "pure_code, wind_code, data_type, cn_name, cn_spell, cn_spell_abbr, "
                + "ft_name, en_name, market_type, board_type, subtype";

        StringBuilder sql = new StringBuilder();
        sql.append("select distinct ").append(FIELDS);
        sql.append(" from (").append(buildUnionSql()).append(") result");
        sql.append(" order by ").append("result.flag, weight DESC");

        if (limited) {
            sql.append(" limit ").append(limit);
        }

        Cursor cursor = null;
        try {
            if (!Objects.nonNull(db)) {
                cursor = db.rawQuery(sql.toString(), bindArgs());
            } else {
                cursor = SQLiteInstrumentation.rawQuery(db, sql.toString(), bindArgs());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty cursor is closed here; a non-empty one is closed by readStocks.
        if (cursor != null && cursor.getCount() > 0) {
            results = readStocks(cursor);
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Prepends zeros until value reaches length: padLeft("7", 2) gives "07", and a value already
     * that long or longer comes back unchanged.
     */
    private String padLeft(String value, int length) {
        StringBuilder prefix = new StringBuilder();
        for (int i = 0; i < length; i++) {
            if (length - i > value.length()) {
                prefix.append(0);
            }
        }
        prefix.append(value);
        return prefix.toString();
    }

    /**
     * Rows whose data_type is not in dataTypes are skipped before a StockBean is built, and query
     * order is kept for the rest.
     */
    private List<StockBean> readStocks(Cursor cursor) {
        if (cachedColumns == null) {
            cachedColumns = new ColumnIndexes(cursor);
        }

        List<StockBean> searchResult = new ArrayList<>();
        while (cursor.moveToNext()) {
            int dataType = cursor.getInt(cachedColumns.dataTypeIndex);
            if (!dataTypes.contains(dataType)) {
                continue;
            }

            StockBean stock = new StockBean();
            stock.setPureCode(cursor.getString(cachedColumns.pureCodeIndex));
            stock.setWindCode(cursor.getString(cachedColumns.windCodeIndex));
            stock.setStockFtName(cursor.getString(cachedColumns.ftNameIndex));
            stock.setStockCnName(cursor.getString(cachedColumns.cnNameIndex));
            stock.setStockCnSpell(cursor.getString(cachedColumns.cnSpellIndex));
            stock.setStockCnSpellAbbr(cursor.getString(cachedColumns.cnSpellAbbrIndex));
            stock.setStockEnName(cursor.getString(cachedColumns.enNameIndex));
            stock.setMarketType(cursor.getString(cachedColumns.marketTypeIndex));
            stock.setBoardType(cursor.getString(cachedColumns.boardTypeIndex));
            stock.setSubtype(cursor.getString(cachedColumns.subtypeIndex));
            stock.setDataType(dataType);
            searchResult.add(stock);
        }

        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchResult;
    }

    /**
     * Deletes the trailing " union all " in place, which means it must run only once per built
     * query.
     */
    private StringBuilder buildUnionSql() {
        final int LENGTH = unionQuery.length();
        final int NUM_OF_UNION = " union all ".length();
        // 去除最后一个union
        if (unionQuery.lastIndexOf(" union all ") != -1) {
            unionQuery.delete(LENGTH - NUM_OF_UNION, LENGTH);
        }
        return unionQuery;
    }

    private String[] bindArgs() {
        return args.toArray(new String[0]);
    }

    /**
     * True for warrant types or data type 10016 whose pure code differs from the term;
     * collectResults holds such rows back to fill leftover slots.
     */
    private static boolean isOtherCodeMatch(StockBean stock, String pureCode) {
        int dataType = stock.getDataType();
        return (StockTypeCatalog.isWarrantType(dataType) || dataType == 10016) && !pureCode.equals(stock.getPureCode());
    }

    /**
     * flagValue rises even when a tier adds no clause, so a tier keeps its number: a 5-digit term
     * has no tier-1 clause but its exact match is still flag 2. For "12", tier 1 matches "00012"
     * and "000012", tier 3 matches codes ending in "012", and tier 5 uses like "%12_", i.e. "12"
     * as the second- and third-last digits. For "5", tier 5 becomes "%05_".
     */
    private void searchByCode(String pureCode) {
        int len = pureCode.length();
        // 第一级：1~4位代码补零后精确匹配
        // 只有1、2、3、4位代码参予第一级查询
        if (len == 1) {
            addExactClause("pure_code", "0000" + pureCode);
            addExactClause("pure_code", "00000" + pureCode);
        }
        if (len == 2) {
            addExactClause("pure_code", "000" + pureCode);
            addExactClause("pure_code", "0000" + pureCode);
        }
        if (len == 3) {
            addExactClause("pure_code", "00" + pureCode);
            addExactClause("pure_code", "000" + pureCode);
        }
        if (len == 4) {
            addExactClause("pure_code", "0" + pureCode);
            addExactClause("pure_code", "00" + pureCode);
        }
        flagValue++;
        if (len >= 4) {
            // 第二级：4位及以上代码精确匹配
            addExactClause("pure_code", pureCode);
        }

        flagValue++;
        // 第三级：代码后缀匹配
        if (len <= 1)
            addLikeClause("pure_code", "%00" + pureCode);
        if (len == 2)
            addLikeClause("pure_code", "%0" + pureCode);
        if (len >= 3)
            addLikeClause("pure_code", "%" + pureCode);

        flagValue++;
        // 第四级：前缀匹配
        if (len == 3) {
            addLikeClause("cn_spell_abbr", pureCode + "%");
            addLikeClause("en_name", pureCode + "%");
            addLikeClause("cn_spell", pureCode + "%");
            addLikeClause("cn_name", pureCode + "%");
        }
        if (len >= 3) {
            addLikeClause("pure_code", pureCode + "%");
        }

        flagValue++;
        // 第五级：1~2位代码补零后匹配倒数第二、三位，3位包含匹配
        if (len <= 2) {
            addLikeClause("pure_code", "%" + padLeft(pureCode, 2) + "_");
        }
        if (len == 3) {
            addLikeClause("cn_spell_abbr", "%" + pureCode + "%");
            addLikeClause("en_name", "%" + pureCode + "%");
            addLikeClause("cn_spell", "%" + pureCode + "%");
            addLikeClause("cn_name", "%" + pureCode + "%");
        }
        runQuery();
    }

    /**
     * A one-character keyword gets only the exact and prefix tiers, because every third-tier
     * clause needs a length over 1 or over 2.
     */
    private void searchByKeyword(String keyword) {
        // 第一级：pure_code, cn_spell_abbr, en_name, cn_spell, alias1, alias2 完全匹配
        addExactClause("pure_code", keyword);
        addExactClause("cn_spell_abbr", keyword);
        addExactClause("en_name", keyword);
        addExactClause("cn_spell", keyword);
        addExactClause("alias1", keyword);
        addExactClause("alias2", keyword);

        flagValue++;
        // 第二级：pure_code, cn_spell_abbr, en_name, cn_spell, alias1, alias2, 前缀匹配
        addLikeClause("pure_code", keyword + "%");
        addLikeClause("cn_spell_abbr", keyword + "%");
        addLikeClause("en_name", keyword + "%");
        addLikeClause("cn_spell", keyword + "%");
        addLikeClause("alias1", keyword + "%");
        addLikeClause("alias2", keyword + "%");

        flagValue++;
        // 第三级：2位及以上关键字，pure_code, cn_spell_abbr, alias1, alias2 包含匹配
        if (keyword.length() > 1) {
            addLikeClause("pure_code", "%" + keyword + "%");
            addLikeClause("cn_spell_abbr", "%" + keyword + "%");
            addLikeClause("alias1", "%" + keyword + "%");
            addLikeClause("alias2", "%" + keyword + "%");
        }
        // 第三级: 3位及以上关键字，en_name, cn_spell中缀包含匹配
        if (keyword.length() > 2) {
            addLikeClause("en_name", "%" + keyword + "%");
            addLikeClause("cn_spell", "%" + keyword + "%");
        }
        runQuery();
    }

    /**
     * A null or blank term returns a new empty list without touching the database. Each call
     * builds a fresh searcher, so instance state covers one query only, and limit caps the final
     * list in collectResults.
     */
    public static List<StockBean> search(String term,
                                         boolean checkCrypto,
                                         int limit, List<Integer> dataType, String... marketTypes) {
        if (term == null || (term = term.trim()).isEmpty()) {
            return new ArrayList<>();
        }
        StockSearchQuery searcher = new StockSearchQuery(checkCrypto, limit, dataType, marketTypes);
        // Must come before clause building, because it sets escaped, which addLikeClause reads.
        term = escapeWildcards(searcher, term);

        if (TextFormatUtils.isDigitsOnly(term)) {
            searcher.searchByCode(term);
        } else if (TextFormatUtils.containsChinese(term)) {
            searcher.searchByName(term);
        } else {
            searcher.searchByKeyword(term);
        }
        return searcher.collectResults(term);
    }

    /**
     * Turns each '%' into '/%' so LIKE treats it as a literal, matching the ESCAPE '/' clause.
     */
    private static String escapeWildcards(StockSearchQuery searcher, @NonNull String term) {
        if (term.contains("%")) {
            term = term.replaceAll("%", "/%");
            searcher.escaped = true;
        }
        return term;
    }

    /**
     * Regular results fill the list in query order, then other-code matches, then data type 50000
     * rows fill what remains. For example, limit 10 with 7 regular, 5 other-code and 4 type-50000
     * rows gives 7 + 3 + 0. Crypto rows are dropped when checkCrypto is set and the wind code has
     * no trade config, or whenever the gray-scale check for BIZ_TYPE_86 fails.
     */
    private List<StockBean> collectResults(String keyword) {
        List<StockBean> enReadyList = new ArrayList<>();
        List<StockBean> otherCodeList = new ArrayList<>();
        List<StockBean> etfReadylist = new ArrayList<>();


        for (StockBean stock : results) {
            if ((checkCrypto && stock.isCrypto() && !CryptocurrencyUtil.INSTANCE.hasTradeConfig(stock.getWindCode()))
                    || (stock.isCrypto() && !GrayScaleManager.INSTANCE.checkGrayScale(WhiteListManager.BIZ_TYPE_86 + ""))) {
                continue;
            }
            if (isOtherCodeMatch(stock, keyword)) {
                otherCodeList.add(stock);
            } else if (stock.getDataType() == 50000) {
                etfReadylist.add(stock);
            } else if (FutureDataTypeUtil.isFutureDataType(stock.getDataType())) {
                // Future rows get extra name text appended before they join the regular list.
                FutureSearchUtil.INSTANCE.appendFutureName(stock);
                enReadyList.add(stock);
            } else {
                enReadyList.add(stock);
            }
            // Scanning stops once regular results reach limit, so held-back rows later in the
            // order are not collected.
            if (enReadyList.size() == limit) {
                break;
            }
        }
        int currentSize = enReadyList.size();
        int reaminingSize = limit - currentSize;
        if (currentSize < limit) {
            // 填充其他代码结果
            if (reaminingSize >= otherCodeList.size()) {
                enReadyList.addAll(otherCodeList);
            } else {
                enReadyList.addAll(otherCodeList.subList(0, reaminingSize));
            }
            //填充ETF
            currentSize = enReadyList.size();
            reaminingSize = limit - currentSize;
            if (currentSize < limit) {
                if (reaminingSize >= etfReadylist.size()) {
                    enReadyList.addAll(etfReadylist);
                } else {
                    enReadyList.addAll(etfReadylist.subList(0, reaminingSize));
                }
            }
        }
        results.clear();
        return enReadyList;
    }

    /**
     * Returns an SQL expression rather than a column name, e.g. "REPLACE(cn_name, ' ', '')"; only
     * spaces in the stored value are removed.
     */
    private String stripSpaces(String columnName) {
        return "REPLACE(" + columnName + ", ' ', '')";
    }

    private static class ColumnIndexes {
        int pureCodeIndex;
        int windCodeIndex;
        int dataTypeIndex;
        int cnNameIndex;
        int cnSpellIndex;
        int cnSpellAbbrIndex;
        int ftNameIndex;
        int enNameIndex;
        int marketTypeIndex;
        int boardTypeIndex;
        int subtypeIndex;
        int idIndex;

        /**
         * getColumnIndex returns -1 for a column absent from the cursor.
         */
        ColumnIndexes(Cursor cursor) {
            pureCodeIndex = cursor.getColumnIndex("pure_code");
            windCodeIndex = cursor.getColumnIndex("wind_code");
            dataTypeIndex = cursor.getColumnIndex("data_type");
            cnNameIndex = cursor.getColumnIndex("cn_name");
            cnSpellIndex = cursor.getColumnIndex("cn_spell");
            cnSpellAbbrIndex = cursor.getColumnIndex("cn_spell_abbr");
            ftNameIndex = cursor.getColumnIndex("ft_name");
            enNameIndex = cursor.getColumnIndex("en_name");
            marketTypeIndex = cursor.getColumnIndex("market_type");
            boardTypeIndex = cursor.getColumnIndex("board_type");
            subtypeIndex = cursor.getColumnIndex("subtype");
            idIndex = cursor.getColumnIndex("id");
        }
    }
}

/*
 * ORMLite entity for table tb_stock, one row per security, keyed by the pair windCode and dataType
 * under the unique index idx_type_code. It also stores names in three language columns, spellings,
 * board and market type, subtype, two aliases and a weight. From dataType it classifies its market
 * through external checkers, and it picks a display name from AppConfig.language. equals and
 * hashCode use the same pair as the unique index, so in-memory sets agree with the database
 * constraint. copy transfers descriptive fields from one row to another.
 */
package com.draledor.stock.db;

import android.text.TextUtils;

import app.quotes.AppConfig;

import com.hs.kmp.biz.util.MarketTypeChecker;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import j$.util.Objects;

/**
 * 数据库存储
 * 引入@DatabaseTable标签 这个表明是一个映射到数据库表的类，这个表名的默认值就是类名。
 */
@DatabaseTable(tableName = "tb_stock")
public class StockBean implements IBean {
    /**
     * StockDatabaseHelper's upgrade SQL concatenates these column constants, so renaming one
     * changes both the mapping and the migrations that add the column.
     */
    public static final String WIND_CODE = "wind_code";
    public static final String DATA_TYPE = "data_type";
    public static final String MARKET_TYPE = "market_type";
    public static final String BOARD_TYPE = "board_type";
    public static final String WEIGHT = "weight";
    public static final String ALIAS_1 = "alias1";
    public static final String ALIAS_2 = "alias2";
    public static final String SUBTYPE = "subtype";

    static final String TABLE_NAME = "tb_stock";
    public static final String PURE_CODE = "pure_code";
    public static final String CN_NAME = "cn_name";
    public static final String EN_NAME = "en_name";
    public static final String FT_NAME = "ft_name";
    public static final String CN_SPELL = "cn_spell";
    public static final String CN_SPELL_ABBR = "cn_spell_abbr";
    /**
     * The composite unique index gets this name from ORMLite through uniqueIndexName, and the
     * version-2 upgrade creates an index under the same name.
     */
    static final String IDX_TYPE_CODE = "idx_type_code";

    @DatabaseField(generatedId = true)
    private int id;
    /**
     * windCode and dataType share one uniqueIndexName, so uniqueness applies to the pair: the same
     * code may appear under two data types.
     */
    @DatabaseField(columnName = WIND_CODE, uniqueIndexName = IDX_TYPE_CODE)
    private String windCode;
    @DatabaseField(columnName = DATA_TYPE, uniqueIndexName = IDX_TYPE_CODE)
    private int dataType;
    @DatabaseField(columnName = CN_NAME)
    private String stockCnName;
    @DatabaseField(columnName = EN_NAME)
    private String stockEnName;
    @DatabaseField(columnName = FT_NAME)
    private String stockFtName;
    @DatabaseField(columnName = BOARD_TYPE)
    private String boardType;
    @DatabaseField(columnName = MARKET_TYPE)
    private String marketType;
    @DatabaseField(columnName = CN_SPELL)
    private String stockCnSpell;
    @DatabaseField(columnName = CN_SPELL_ABBR)
    private String stockCnSpellAbbr;
    @DatabaseField(columnName = PURE_CODE)
    private String pureCode;
    /**
     * 证券品种类型
     */
    @DatabaseField(columnName = SUBTYPE)
    private String subtype;

    /**
     * windCode的别名。
     */
    @DatabaseField(columnName = ALIAS_1)
    private String alias1;

    /**
     * windCode的别名
     */
    @DatabaseField(columnName = ALIAS_2)
    private String alias2;

    /**
     * 权重
     */
    @DatabaseField(columnName = WEIGHT, defaultValue = "0")
    private int weight;

    public String getPureCode() {
        return pureCode;
    }

    public void setPureCode(String pureCode) {
        this.pureCode = pureCode;
    }

    @Deprecated
    public static String getWindCodeWithoutSuffix(String windCode) {
        return StockCodeUtils.stripExchangeSuffix(windCode);
    }

    public String getStockFtName() {
        return stockFtName;
    }

    public void setStockFtName(String stockFtName) {
        this.stockFtName = stockFtName;
    }

    public int getId() {
        return id;
    }

    public String getWindCode() {
        return windCode;
    }

    public int getDataType() {
        return dataType;
    }

    public String getStockCnName() {
        return stockCnName;
    }

    public String getStockEnName() {
        return stockEnName;
    }

    public String getStockCnSpell() {
        return stockCnSpell;
    }

    public String getStockCnSpellAbbr() {
        return stockCnSpellAbbr;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWindCode(String windCode) {
        this.windCode = windCode;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * dataType is passed as its decimal string, for example 15000 becomes "15000".
     */
    public boolean isOption() {
        return MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType));
    }

    public boolean isCrypto() {
        return MarketTypeChecker.INSTANCE.isCrypto(String.valueOf(dataType));
    }

    /**
     * Delegates straight to StockCodeUtils.isThirdMarket with no future check; the
     * ExcludingFutures variant below adds one.
     */
    public boolean isAStock() {
        return StockCodeUtils.isThirdMarket(dataType);
    }

    /**
     * Any future data type returns false before the market check runs, so the result is the market
     * check with futures removed. The same pattern holds for the HK and US variants.
     */
    public boolean isAStockExcludingFutures() {
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            return false;
        }
        return StockCodeUtils.isThirdMarket(dataType);
    }

    public boolean isHKStock() {
        return StockCodeUtils.isHkMarket(dataType);
    }

    public boolean isHKStockExcludingFutures() {
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            return false;
        }
        return StockCodeUtils.isHkMarket(dataType);
    }

    public boolean isUSStock() {
        return StockCodeUtils.isUsMarket(dataType);
    }

    public boolean isUSStockExcludingFutures() {
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            return false;
        }
        return StockCodeUtils.isUsMarket(dataType);
    }

    /**
     * This is true only when dataType is exactly 20005; no range is checked.
     */
    public boolean isCombinedOption() {
        return dataType == 20005;
    }

    public void setStockCnName(String stockCnName) {
        this.stockCnName = stockCnName;
    }

    public void setStockEnName(String stockEnName) {
        this.stockEnName = stockEnName;
    }

    public void setStockCnSpell(String stockCnSpell) {
        this.stockCnSpell = stockCnSpell;
    }

    public void setStockCnSpellAbbr(String stockCnSpellAbbr) {
        this.stockCnSpellAbbr = stockCnSpellAbbr;
    }

    /**
     * zh_CN picks the Chinese name, en_US the English one, and every other language the
     * stockFtName field. When the chosen name is null or empty, the result falls back to
     * stockCnName. Example: en_US with an empty stockEnName returns stockCnName.
     */
    public String getStockName() {
        String name;
        switch (AppConfig.language) {
            case "zh_CN":
                name = stockCnName;
                break;
            case "en_US":
                name = stockEnName;
                break;
            default:
                name = stockFtName;
                break;
        }
        return TextUtils.isEmpty(name) ? stockCnName : name;
    }

    public String getBoardType() {
        return boardType;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setBoardType(String boardType) {
        this.boardType = boardType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getAlias1() {
        return alias1;
    }

    public void setAlias1(String alias1) {
        this.alias1 = alias1;
    }

    public String getAlias2() {
        return alias2;
    }

    public void setAlias2(String alias2) {
        this.alias2 = alias2;
    }

    /**
     * A null or empty suffix leaves every name unchanged. Otherwise the suffix is appended to all
     * three names, for example "ABC" with "-X" gives "ABC-X"; a null name becomes "null-X" through
     * string concatenation.
     */
    public void addFutureName(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return;
        }

        this.stockCnName = stockCnName + suffix;
        this.stockEnName = stockEnName + suffix;
        this.stockFtName = stockFtName + suffix;
    }

    /**
     * Does nothing if either bean is null. id, pureCode, subtype and weight are not copied, so the
     * target keeps its own values for those fields.
     */
    public static void copy(StockBean from, StockBean to) {
        if (from == null || to == null) {
            return;
        }
        to.setWindCode(from.getWindCode());
        to.setDataType(from.getDataType());
        to.setStockCnName(from.getStockCnName());
        to.setStockEnName(from.getStockEnName());
        to.setStockFtName(from.getStockFtName());
        to.setBoardType(from.getBoardType());
        to.setMarketType(from.getMarketType());
        to.setStockCnSpell(from.getStockCnSpell());
        to.setStockCnSpellAbbr(from.getStockCnSpellAbbr());
        to.setAlias1(from.getAlias1());
        to.setAlias2(from.getAlias2());
    }

    /**
     * The exact-class check means a subclass such as OptionsChainBean never equals a StockBean,
     * even when it has the same code and type. windCode is compared null-safely.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StockBean bean = (StockBean) o;

        return (dataType == bean.dataType)
                && Objects.equals(windCode, bean.windCode);
    }

    /**
     * Example: a null windCode with dataType 5 gives 31 * 0 + 5 = 5. Equal beans always share a
     * hash, because both methods use the same two fields.
     */
    @Override
    public int hashCode() {
        int result = windCode != null ? windCode.hashCode() : 0;
        result = 31 * result + dataType;
        return result;
    }

    /**
     * Produces text such as "[code, name]", using the Chinese name whatever the language.
     */
    @Override
    public String toString() {
        return "[" + windCode + ", " + stockCnName + "]";
    }
}

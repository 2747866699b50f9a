/*
 * ORMLite entity for table tb_options_stock, holding one stored stock code per row under a
 * generated id.
 */
package com.draledor.stock.db;

import com.draledor.common.domain.IBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_options_stock")
public class OptionsStockBean implements IBean {

    static final String TABLE_NAME = "tb_options_stock";
    public static final String STOCK_CODE = "stock_code";

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * 证券代码
     */
    @DatabaseField(columnName = STOCK_CODE)
    private String stockCode;

    public int getId() {
        return id;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }
}

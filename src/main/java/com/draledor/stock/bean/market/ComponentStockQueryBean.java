/*
 * Collects the request parameters for a ranked list of an index's component stocks: index code,
 * row limit, offset, sort key, sort order and a data type. The declared defaults ask for the first
 * 20 rows sorted by highAndLowLimited in DESC order. A first page therefore needs only an index
 * code, and later pages change the offset.
 */
package com.draledor.stock.bean.market;

import android.content.Context;

import java.io.Serializable;

/**
 * 成分股 排名
 */

public class ComponentStockQueryBean implements Serializable {



    /**
     * 指数代码
     */

    private String indexCode = "";

    /**
     * 查询条数
     * 示例值(20)
     */

    private String limit = "20";



    /**
     * 数据类型
     */
    private int dataType = 0;

    /**
     * 偏移量
     * 示例值(0)
     */
    private int offset = 0;

    /**
     * 排序参数
     * 示例值(highAndLowLimited)
     */
    private String key = "highAndLowLimited";

    /**
     * 排序方式
     * 示例值(DESC)
     */
    private String order = "DESC";

    private Context context;

    /**
     * The Context is the only constructor argument, and every query field starts from its declared
     * default.
     */
    public ComponentStockQueryBean(Context context) {
        this.context = context;
    }

    public int getDataType() {
        return dataType;
    }

    public String getIndexCode() {
        return indexCode;
    }

    public String getKey() {
        return key;
    }

    public String getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public String getOrder() {
        return order;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Limit is a String, so a page size is passed as text such as "20", while offset is an int.
     */
    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}

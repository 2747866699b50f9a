/*
 * Serializable holder for a stock's code, id, name, data type and search keyword, plus combined
 * name and code fields that are public and also have accessors.
 */
package com.dordevo.post.model;

import java.io.Serializable;

public class StockModel implements Serializable {
    private String code;
    private String id;
    private String name;
    private int dataType;
    private String keyword;
    public String combineStockName;
    public String combineStockCode;

    /**
     * Leaves every field at its default, null for the strings and 0 for dataType, to be filled
     * through the setters.
     */
    public StockModel(){

    }

    /**
     * Sets only keyword and code; id, name and the combined fields stay null and dataType stays 0
     * until their setters run.
     */
    public StockModel(String keyword,String code){
        this.keyword = keyword;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCombineStockCode() {
        return combineStockCode;
    }

    public String getCombineStockName() {
        return combineStockName;
    }

    public void setCombineStockCode(String combineStockCode) {
        this.combineStockCode = combineStockCode;
    }

    public void setCombineStockName(String combineStockName) {
        this.combineStockName = combineStockName;
    }

    /**
     * Lists every field, printing null references as null and quoting dataType like the strings,
     * so a fresh model shows dataType='0'.
     */
    @Override
    public String toString() {
        return "StockModel{" +
                "keyword='" + keyword + '\'' +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", id='" + id + '\'' +
                ", dataType='" + dataType + '\'' +
                ", combineStockName='" + combineStockName + '\'' +
                ", combineStockCode='" + combineStockCode + '\'' +
                '}';
    }
}

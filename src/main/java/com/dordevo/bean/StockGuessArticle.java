/*
 * Serializable holder of public strings for one stock article: code, name, text, trade date and
 * data type.
 */
package com.dordevo.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class StockGuessArticle implements IBean , Serializable{

    public String dataType;
    public String stockCode;
    public String stockName;
    public String text;
    public String tradeDate;
}

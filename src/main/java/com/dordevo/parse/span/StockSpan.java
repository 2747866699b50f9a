/*
 * Clickable span that stores a stock code; click tracking and styling come from the parent span.
 */
package com.dordevo.parse.span;

import android.content.Context;

public class StockSpan extends WeiBoContentClickableSpan {
    private String stockCode;

    public StockSpan(Context context) {
        super(context);
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }
}

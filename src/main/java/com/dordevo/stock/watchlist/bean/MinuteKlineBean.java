/*
 * Carries minute kline trade data as rows of string values, starting as an empty list.
 */
package com.dordevo.stock.watchlist.bean;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class MinuteKlineBean implements IBean {
    public List<List<String>> tradeData = new ArrayList<>();

}

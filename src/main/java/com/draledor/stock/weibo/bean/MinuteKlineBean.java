/*
 * Holds trade data as rows of strings, starting as an empty list.
 */
package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class MinuteKlineBean implements IBean {

    public List<List<String>> tradeData = new ArrayList<>();

}

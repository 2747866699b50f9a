/*
 * Plain holder for index chart data, with public fields filled directly: a currency, time labels
 * and nested string points.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.IBean;

import java.util.List;

public class IndexChartBean implements IBean {

    public String currency;
    public List<String> time;
    public List<String> xTime;
    public List<List<List<String>>> detail;

    public String type;
}

/*
 * Public-field holder for a chip distribution query: stock code, market type, refresh flag and
 * data date.
 */
package com.draledor.stock.ui.k.fragment.chip_distribution;

/**
 * 筹码分布 参数
 */
public class ChipDistributionParams {
  //股票代码
  public String stockCode;
  //股票交易市场
  public int dataType;

  public boolean needRefresh;

  public String dataDate;
}

/*
 * Extended-session quote data read by StockInfoBean. Its pLast drives the US last price and the
 * session label, and its level lists replace the main ones outside market time.
 */
package com.dordevo.trade.common.bean.quote;

import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity;

import java.util.List;

/**
 * 美股盘前盘后数据
 */
public class TransPreMkBean implements IBean {

    public String pLast;  //最新成交价
    public String pType;  //数据类型（盘前/盘后）
    public String pZdf;       //涨跌幅
    public String pZd;        //涨跌
    public String pTime;  //交易时间
    public String preClosePrice;


    public List<BuySellEntity> askLevelList;  //卖价
    public List<BuySellEntity> bidLevelList;    //买价
}

/*
 * Holds an update time and a list of named entries, each carrying liquidity, average bid-ask
 * spread, score, and one-tick spread product and duration, all as unparsed strings.
 */
package com.dordevo.warrant.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class MktmakerScoreBean implements IBean {


    public String updateTime;

    public List<DataListBean> dataList;


    public static class DataListBean implements IBean{
        public String name;
        public String liquidity;
        public String avgBidAskSpread;
        public String score;
        public String oneTickSpreadProduct;
        public String oneTickSpreadDuration;


    }
}

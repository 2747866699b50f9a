/*
 * Response model for the exchange record query: the data list, one entry per record with the text
 * values and status code that each row shows.
 */
package com.dordevo.app_core.trade;

import com.draledor.common.domain.BaseBean;

import java.util.ArrayList;

/**
 * 兑换查询列表
 */
public class ExchangeRecordListBean extends BaseBean {
    public ArrayList<ExchangeRecordBean> data ;
    public ArrayList<ExchangeRecordBean> getData() {
        return data;
    }

    public void setData(ArrayList<ExchangeRecordBean> data) {
        this.data = data;
    }

    /**
     * Non-static inner class; status holds the 0–4 codes that the status filter sends and that
     * each row maps to a label.
     */
    public class ExchangeRecordBean extends BaseBean{
        public String id;
        public String createDate; //日期
        public String direction; //兑换方向
        public String amount; //申请金额
        public String rateDes;
        public String realAmount; //成交金额
        public int status; //0.待处理 1.处理中 2.已兑换 3.已撤回 4.已驳回
    }

}

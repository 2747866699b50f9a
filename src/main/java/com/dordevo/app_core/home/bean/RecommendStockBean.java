/*
 * Holds recommended stocks in two lists, stockListHK and stockListUS, each entry carrying code,
 * name, order number, data type and a checked flag.
 */
package com.dordevo.app_core.home.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class RecommendStockBean extends BaseBean {

    public List<DataBean> stockListHK;
    public List<DataBean> stockListUS;

    /**
     * Not static, so each instance belongs to an enclosing RecommendStockBean.
     */
    public class DataBean extends BaseBean{
        public String stockCode;
        public String stockName;
        public String orderNum;
        public boolean checked;
        public String dataType;

        public boolean getchecked(){
            return checked;
        }
        public void setChecked(boolean checked){
            this.checked = checked;
        }
    }

}

/*
 * Holds an update time and a list of time-stamped points, each with float lp and sp values
 * alongside double lpFundFlow and spFundFlow figures.
 */
package com.dordevo.warrant.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class FundFlowTimeSharingBean implements IBean{

    public String updateTime;


    public List<DataListBean> dataList;


    public static class DataListBean implements IBean{
        public String time;
        public float lp;
        public double lpFundFlow;
        public float sp;
        public double spFundFlow;

    }
}

/*
 * Holds an update time and a list of dated points whose raw fund flows are doubles. Each point's
 * getters rescale one flow by dividing it by 100,000,000 through BigDecimal and return the result
 * as a float.
 */
package com.dordevo.warrant.bean;

import com.draledor.common.domain.IBean;

import java.math.BigDecimal;
import java.util.List;

public class MultiFundFlowBean implements IBean {
    public String updateTime;


    public List<DataListBean> dataList;


    public static class DataListBean implements IBean {
        public String date;
        public double callFundFlow;
        public double putFundFlow;
        public double bullFundFlow;
        public double bearFundFlow;


        public double lpFundFlow;
        public double spFundFlow;

        public float close;
        public float highAndLowLimited;


        /**
         * These public floats are independent of the getters below: getCall reads callFundFlow,
         * not call, so setting call does not change what getCall returns.
         */
        public float call;
        public float put;
        public float bull;
        public float bear;


        /**
         * For example, a callFundFlow of 250000000.0 makes getCall() return 2.5. Dividing by a
         * power of ten always terminates, so divide needs no rounding mode. A NaN or infinite flow
         * makes the BigDecimal constructor throw NumberFormatException.
         */
        private BigDecimal oneHundredMillion = new BigDecimal(100000000);

        public float getCall() {
            return new BigDecimal(callFundFlow).divide(oneHundredMillion).floatValue();
        }

        public float getPut() {
            return new BigDecimal(putFundFlow).divide(oneHundredMillion).floatValue();
        }

        public float getBull() {
            return new BigDecimal(bullFundFlow).divide(oneHundredMillion).floatValue();
        }

        public float getBear() {
            return new BigDecimal(bearFundFlow).divide(oneHundredMillion).floatValue();
        }

        public float getLP() {
            return new BigDecimal(lpFundFlow).divide(oneHundredMillion).floatValue();
        }

        public float getSP() {
            return new BigDecimal(spFundFlow).divide(oneHundredMillion).floatValue();
        }
    }

}

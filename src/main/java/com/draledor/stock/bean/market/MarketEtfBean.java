/*
 * Holds ETF rows grouped in a map from a String key to a list of EtfBean, each row carrying a
 * type, code, name, change figure and real-time flag.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;
import java.util.Map;

public class MarketEtfBean extends BaseBean {

    /**
     * The map and its lists are stored and returned by reference, so a caller editing a returned
     * list changes this bean's data; the map is null until setData is called.
     */
    private Map<String,List<EtfBean>> data;

    public Map<String,List<EtfBean>> getData() {
        return data;
    }

    public void setData(Map<String,List<EtfBean>> data) {
        this.data = data;
    }

    public static class EtfBean implements IBean {

        private int dataType;
        private String securityCode;
        private String name;
        private String highAndLowLimited;
        //是否是实时行情
        private String isRealTime;

        public int getDataType() {
            return dataType;
        }

        public String getSecurityCode() {
            return securityCode;
        }

        public String getName() {
            return name;
        }

        public String getHighAndLowLimited() {
            return highAndLowLimited;
        }

        public String getIsRealTime() {
            return isRealTime;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setHighAndLowLimited(String highAndLowLimited) {
            this.highAndLowLimited = highAndLowLimited;
        }

        public void setIsRealTime(String isRealTime) {
            this.isRealTime = isRealTime;
        }
    }


}

/*
 * Describes one bond filter group and loads it into the BaseFilterBean fields. initData copies
 * screenIndex and screenName into the main type code and name, clears the checked flag, and fills
 * the sub list from dataList or, if that is empty, from dataArray. getFieldType turns screenIndex
 * into the group's numeric type. The nested DataBean is one option, exposing index as its sub-type
 * code and description as its name.
 */
package com.dordevo.trade.bond.bean;

import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.dialog.filter.BaseFilterBean;
import com.draledor.stock.ui.dialog.filter.ISubFilterBean;

import java.util.ArrayList;
import java.util.List;

public class BondFilterItemBean extends BaseFilterBean<BondFilterItemBean.DataBean> {

    /**
     * max and min are only stored and returned; initData does not use them.
     */
    private String max;
    private String min;
    private String screenIndex;
    private String screenName;
    private List<String> dataArray;
    private List<DataBean> dataList;

    public List<String> getDataArray() {
        return dataArray;
    }

    public List<DataBean> getDataList() {
        return dataList;
    }

    @Override
    public int getFieldType() {
        // Converts screenIndex through StringUtils2.parseIntOrZero, so the field type follows
        // screenIndex; for example, a screenIndex of "3" gives 3.
        return StringUtils2.parseIntOrZero(screenIndex);
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    public String getScreenIndex() {
        return screenIndex;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * Call this after the fields are filled, because it copies them at call time, and later setter
     * calls do not reach the base bean until initData runs again. A non-empty dataList takes
     * priority. If both lists are null or empty, setSubList is not called and any earlier sub list
     * stays in place.
     */
    public void initData() {
        super.setMainTypeCode(screenIndex);
        super.setMainTypeName(screenName);
        setChecked(false);
        if (dataList != null && dataList.size() > 0) {
            super.setSubList(dataList);
        } else if (dataArray != null && dataArray.size() > 0) {
            // Each string becomes both the code and the name of its option; for example, ["A",
            // "B"] gives two options coded and labelled "A" and "B".
            List<DataBean> list = new ArrayList<>(dataArray.size());
            for (String index : dataArray) {
                DataBean dataBean = new DataBean();
                dataBean.setIndex(index);
                dataBean.setDescription(index);
                list.add(dataBean);
            }
            super.setSubList(list);
        }
    }

    public void setDataArray(List<String> dataArray) {
        this.dataArray = dataArray;
    }

    public void setDataList(List<DataBean> dataList) {
        this.dataList = dataList;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setScreenIndex(String screenIndex) {
        this.screenIndex = screenIndex;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * The TYPE_ constants are ints while index is a String, and nothing in this class compares the
     * two.
     */
    public static class DataBean implements ISubFilterBean {
        /**
         * 行业
         */
        public static final int TYPE_INDUSTRY = 1;
        /**
         * 发行人
         */
        public static final int TYPE_ISSUER = 2;
        /**
         * 利率
         */
        public static final int TYPE_RATE = 3;
        /**
         * 综合评级
         */
        public static final int TYPE_COMPOSITE = 4;
        /**
         * 风险等级
         */
        public static final int TYPE_RISK_LEVEL = 5;
        /**
         * 交易限制
         */
        public static final int TYPE_TRADE_RESTRICTIONS = 6;

        private String description;
        private String index;

        public String getDescription() {
            return description;
        }

        public String getIndex() {
            return index;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        @Override
        public String getSubTypeCode() {
            return index;
        }

        @Override
        public String getSubTypeName() {
            return description;
        }

        /**
         * Writes description, so getDescription and getSubTypeName always return the same value.
         */
        @Override
        public void setSubTypeName(String subTypeName) {
            description = subTypeName;
        }
    }
}

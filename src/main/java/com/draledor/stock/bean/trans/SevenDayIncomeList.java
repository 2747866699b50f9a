/*
 * Wraps a list of daily records, each holding a nav date, seven-day income, product id and office
 * nav as strings. Every record also extends BarEntry, so the same objects can be used as chart
 * entries.
 */
package com.draledor.stock.bean.trans;

import com.alibaba.fastjson.annotation.JSONField;
import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;

import java.util.List;

public class SevenDayIncomeList implements IBean {

    /**
     * The list may be null if it was never set, and the getter returns the stored list itself.
     */
    private List<sevenDayIncomeBean> officeNavList;

    public List<sevenDayIncomeBean> getOfficeNavList() {
        return officeNavList;
    }

    public void setOfficeNavList(List<sevenDayIncomeBean> officeNavList) {
        this.officeNavList = officeNavList;
    }

    public static class sevenDayIncomeBean extends BarEntry implements IBean {
        private String navDate;
        private String sevenDayIncome;
        private String productId;
        private String officeNav;
        /**
         * Skipped when fastjson serializes the record, so it never appears in JSON output; it
         * stays 0 until setIncomeAfterCalculate is called.
         */
        @JSONField(serialize = false)
        private double incomeAfterCalculate; // y轴计算所需要的数据

        public double getIncomeAfterCalculate() {
            return incomeAfterCalculate;
        }

        public void setIncomeAfterCalculate(double incomeAfterCalculate) {
            this.incomeAfterCalculate = incomeAfterCalculate;
        }

        public String getNavDate() {
            return navDate;
        }

        public void setNavDate(String navDate) {
            this.navDate = navDate;
        }

        public String getSevenDayIncome() {
            return sevenDayIncome;
        }

        public void setSevenDayIncome(String sevenDayIncome) {
            this.sevenDayIncome = sevenDayIncome;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getOfficeNav() {
            return officeNav;
        }

        public void setOfficeNav(String officeNav) {
            this.officeNav = officeNav;
        }
    }

}

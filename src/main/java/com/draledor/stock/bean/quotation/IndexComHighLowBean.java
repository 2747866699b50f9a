/*
 * Holds string counts of limit-up, limit-down, rising, falling and total companies, plus a
 * distribution table of string rows. getCountList turns that table into integers. It reads the
 * table through getDistribution, so setDistribution must have been called first; otherwise the
 * loop dereferences null and throws.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class IndexComHighLowBean implements IBean {

    private String limitUpCount;
    private String limitDownCount;
    private List<List<String>> distribution;
    private String upCompany;
    private String downCompany;
    private String totalCompany;

    /**
     * Maps each distribution row to exactly one integer in row order, so the result always has as
     * many entries as there are rows.
     */
    public List<Integer> getCountList(){
        List<List<String>> countList = getDistribution();
        List<Integer> intList = new ArrayList<>();
        for (List<String> list : countList) {
            // A row that is not exactly two cells becomes 0, so a malformed row keeps its slot and
            // later counts do not shift left.
            if (list.size() != 2) {
                intList.add(0);
                continue;
            }
            // Only the second cell is read and passed to StringUtils2.parseIntOrZero. For example,
            // a row of two cells ending in "12" adds 12, and the first cell is ignored.
            intList.add(StringUtils2.parseIntOrZero(list.get(1)));
        }
        return intList;
    }

    public List<List<String>> getDistribution() {
        return distribution;
    }

    public String getDownCompany() {
        return downCompany;
    }

    public String getLimitDownCount() {
        return limitDownCount;
    }

    public String getLimitUpCount() {
        return limitUpCount;
    }

    public String getTotalCompany() {
        return totalCompany;
    }

    public String getUpCompany() {
        return upCompany;
    }

    public void setDistribution(List<List<String>> distribution) {
        this.distribution = distribution;
    }

    public void setDownCompany(String downCompany) {
        this.downCompany = downCompany;
    }

    public void setLimitDownCount(String limitDownCount) {
        this.limitDownCount = limitDownCount;
    }

    public void setLimitUpCount(String limitUpCount) {
        this.limitUpCount = limitUpCount;
    }

    public void setTotalCompany(String totalCompany) {
        this.totalCompany = totalCompany;
    }

    public void setUpCompany(String upCompany) {
        this.upCompany = upCompany;
    }
}

/*
 * Models an option chain for one underlying, made of a list of expiry dates, the underlying price,
 * a special symbol and rows that pair a call item with a put item. Rows may be flagged as dividers
 * between date groups. Row setters write corporate-action flags into the OptionChainItem passed
 * in, so the caller's object is changed. setNewCall also reads the flag of the call it replaces.
 */
package com.draledor.stock.bean.market;

import android.text.TextUtils;

import com.hs.kmp.biz.quote.bean.OptionReport;
import com.draledor.common.domain.IBean;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class OptionChainBaseBean implements IBean {
    private List<ExpireDateBean> expireDateList;
    private String specialSymbol;
    private String underlyingPrice;
    private List<BaseLineListBean> baseLineList;


    public List<BaseLineListBean> getBaseLineList() {
        return baseLineList;
    }

    /**
     * Builds a new list on every call, in expireDateList order, so two entries dated A then B give
     * [A, B]. A null expireDateList yields an empty list, never null, and null dates are kept as
     * null entries.
     */
    public List<String> getDateList() {
        List<String> dateKeyList = new ArrayList<>();

        if (expireDateList != null) {
            for (ExpireDateBean expireDateBean : expireDateList) {
                dateKeyList.add(expireDateBean.getExpireDate());
            }
        }
        return dateKeyList;
    }

    public List<ExpireDateBean> getExpireDateList() {
        return expireDateList;
    }

    public String getSpecialSymbol() {
        return specialSymbol;
    }

    public String getUnderlyingPrice() {
        return underlyingPrice;
    }

    public void setBaseLineList(List<BaseLineListBean> baseLineList) {
        this.baseLineList = baseLineList;
    }

    public void setExpireDateList(List<ExpireDateBean> expireDateList) {
        this.expireDateList = expireDateList;
    }

    public void setSpecialSymbol(String specialSymbol) {
        this.specialSymbol = specialSymbol;
    }

    public void setUnderlyingPrice(String underlyingPrice) {
        this.underlyingPrice = underlyingPrice;
    }

    /**
     * One chain row; isDivider marks a separator row and takes no part in equality.
     */
    public static class BaseLineListBean implements IBean {
        private OptionChainItem call;
        private OptionChainItem put;


        /**
         * 是否是个日期间的隔离分割线
         */
        private boolean isDivider;


        /**
         * Compares call and put only, so a divider row and a normal row holding equal items are
         * equal; hashCode uses the same two fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BaseLineListBean that = (BaseLineListBean) o;
            return Objects.equals(call, that.call) &&
                    Objects.equals(put, that.put);
        }

        public OptionChainItem getCall() {
            return call;
        }

        public OptionChainItem getPut() {
            return put;
        }

        @Override
        public int hashCode() {
            return Objects.hash(call, put);
        }

        public boolean isDivider() {
            return isDivider;
        }

        /**
         * Assigns the field first, then marks the item as a call; a null argument leaves the field
         * null and then throws NullPointerException.
         */
        public void setCall(OptionChainItem call) {
            this.call = call;
            call.setCall(true);

        }

        public void setCallWithCorporate(OptionChainItem call, String corpActionflag) {
            // Fully qualified to avoid a clash with the imported android TextUtils. The item's own
            // flag wins, and corpActionflag is written into it only when that flag is empty. An
            // empty flag plus X gives X, while an existing Y stays Y.
            if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(call.getCorporateActionFlag())) {
                call.setCorporateActionFlag(corpActionflag);
            }
            this.call = call;
            call.setCall(true);
        }

        public void setDivider(boolean divider) {
            isDivider = divider;
        }

        /**
         * 设置新的call,corpActionFlag 继承原先的
         */
        public void setNewCall(OptionChainItem call) {
            // Needs a current call whenever the new item's flag is empty, since the flag is read
            // from that call; unlike setCall, it leaves the item's call marker untouched.
            if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(call.getCorporateActionFlag())) {
                call.setCorporateActionFlag(this.call.getCorporateActionFlag());
            }
            this.call = call;
        }

        /**
         * Stores the item as given, with no flag or marker written.
         */
        public void setPut(OptionChainItem put) {
            this.put = put;
        }

        /**
         * Same rule as for calls: the argument's flag is used only when the put item has none of
         * its own.
         */
        public void setPutWithCorporate(OptionChainItem put, String corpActionflag) {
            if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(put.getCorporateActionFlag())) {
                put.setCorporateActionFlag(corpActionflag);
            }
            this.put = put;
        }
    }

    public static class ExpireDateBean implements IBean {
        /**
         * 期权到期结算方式
         */
        private String expirationType;
        private String expireDate;
        private String indexOptionCategory;
        private String specialSymbol;
        /**
         * 交割日期类型
         */
        private String settlementDateType;

        /**
         * 期权报告信息
         */
        private OptionReport optionReport;

        /**
         * Overwrites all six fields from newData, sharing OptionReport by reference rather than
         * cloning it; a null argument leaves this bean unchanged.
         */
        public void copy(ExpireDateBean newData) {
            if (newData != null) {
                this.expireDate = newData.expireDate;
                this.indexOptionCategory = newData.indexOptionCategory;
                this.specialSymbol = newData.specialSymbol;
                this.settlementDateType = newData.settlementDateType;
                this.expirationType = newData.expirationType;
                this.optionReport = newData.optionReport;
            }
        }

        public String getExpirationType() {
            return expirationType;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public String getIndexOptionCategory() {
            return indexOptionCategory;
        }

        public OptionReport getOptionReport() {
            return optionReport;
        }

        public String getSettlementDateType() {
            return settlementDateType;
        }

        public String getSpecialSymbol() {
            return specialSymbol;
        }

        /**
         * True only for category "1" or "2". TextUtils.equals handles null, so an unset category
         * gives false, as does "3".
         */
        public boolean isOldOption() {
            return TextUtils.equals("1", indexOptionCategory) || TextUtils.equals("2", indexOptionCategory);
        }

        public void setExpirationType(String expirationType) {
            this.expirationType = expirationType;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public void setIndexOptionCategory(String indexOptionCategory) {
            this.indexOptionCategory = indexOptionCategory;
        }

        public void setOptionReport(OptionReport optionReport) {
            this.optionReport = optionReport;
        }

        public void setSettlementDateType(String settlementDateType) {
            this.settlementDateType = settlementDateType;
        }

        public void setSpecialSymbol(String specialSymbol) {
            this.specialSymbol = specialSymbol;
        }
    }
}

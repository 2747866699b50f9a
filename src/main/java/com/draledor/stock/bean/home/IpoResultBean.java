/*
 * Wraps a list of allocation results, one IpoResult per security, each holding applied and
 * allotted lot counts, an allotted quantity, an amount and identifiers. Every value is kept as a
 * String exactly as received, so arithmetic such as comparing applied with allotted lots needs
 * parsing by the caller.
 */
package com.draledor.stock.bean.home;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class IpoResultBean extends BaseBean {
    /**
     * A public field that stays null, not empty, when no results were set, so iteration needs a
     * null check.
     */
    public List<IpoResult> data;

    /**
     * Each entry identifies its security by code and ID and carries three name variants side by
     * side, so display code picks the one to show. The lot and quantity fields are separate
     * strings, and nothing here checks that the allotted lots stay at or below the applied lots.
     */
    public static class IpoResult implements IBean {
        private String applyLot;
        private String dataType;
        private String hitLot;
        private String hitQuantity;
        /**
         * Held as text alongside the security code, so two entries can share a code yet differ
         * here.
         */
        private String ipoId;
        private String securityCode;
        private String securityName;
        private String securityNameEn;
        private String securityNameTc;
        /**
         * Stored as a String like the lot counts, so any currency or decimal formatting comes from
         * the source.
         */
        private String stockMoney;

        public String getApplyLot() {
            return this.applyLot;
        }

        public String getDataType() {
            return this.dataType;
        }

        public String getHitLot() {
            return this.hitLot;
        }

        public String getHitQuantity() {
            return this.hitQuantity;
        }

        public String getIpoId() {
            return this.ipoId;
        }

        public String getSecurityCode() {
            return this.securityCode;
        }

        public String getSecurityName() {
            return this.securityName;
        }

        public String getSecurityNameEn() {
            return this.securityNameEn;
        }

        public String getSecurityNameTc() {
            return this.securityNameTc;
        }

        public String getStockMoney() {
            return this.stockMoney;
        }

        public void setApplyLot(String applyLot) {
            this.applyLot = applyLot;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setHitLot(String hitLot) {
            this.hitLot = hitLot;
        }

        public void setHitQuantity(String hitQuantity) {
            this.hitQuantity = hitQuantity;
        }

        public void setIpoId(String ipoId) {
            this.ipoId = ipoId;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }

        public void setSecurityName(String securityName) {
            this.securityName = securityName;
        }

        public void setSecurityNameEn(String securityNameEn) {
            this.securityNameEn = securityNameEn;
        }

        public void setSecurityNameTc(String securityNameTc) {
            this.securityNameTc = securityNameTc;
        }

        public void setStockMoney(String stockMoney) {
            this.stockMoney = stockMoney;
        }
    }
}

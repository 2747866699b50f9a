/*
 * Wraps a private list of tender-table rows. Each DataBean row carries a company name, apply date,
 * hot flag, data type and listing status and type as Strings, with plain getters and setters and
 * no derived logic. Values are kept exactly as set, so callers must do any mapping of the flag or
 * status codes.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.IBean;

import java.util.List;

public class TenderTableBean implements IBean {
    private List<DataBean> data;

    public static class DataBean implements IBean {

        private String applyDate;
        private Integer boardType;
        private String companyName;
        private String dataType;
        private String hotFlag;
        /**
         * boardType and id are boxed, so they stay null when absent, and unboxing either into an
         * int or long then throws NullPointerException.
         */
        private Long id;
        private String listingStatus;
        private String listingType;

        public String getApplyDate() {
            return applyDate;
        }

        public Integer getBoardType() {
            return boardType;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDataType() {
            return dataType;
        }

        public String getHotFlag() {
            return hotFlag;
        }

        public Long getId() {
            return id;
        }

        public String getListingStatus() {
            return listingStatus;
        }

        public String getListingType() {
            return listingType;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public void setBoardType(Integer boardType) {
            this.boardType = boardType;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setHotFlag(String hotFlag) {
            this.hotFlag = hotFlag;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setListingStatus(String listingStatus) {
            this.listingStatus = listingStatus;
        }

        public void setListingType(String listingType) {
            this.listingType = listingType;
        }
    }
}

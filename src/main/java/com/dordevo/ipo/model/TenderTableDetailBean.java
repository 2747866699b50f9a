/*
 * Wraps a single DataBean that gives one tender-table entry in detail: company name and profile,
 * industry code and name, apply and expected offer dates, a prospectus string, a sponsor list, and
 * numeric board type, data type and step. Unlike the row type in TenderTableBean, boardType and
 * dataType here are primitive ints, so an absent value reads as 0 rather than null.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.IBean;

import java.util.List;

public class TenderTableDetailBean implements IBean {
    private DataBean data;

    public static class DataBean implements IBean {
        private String applyDate;
        private int boardType;
        private String companyName;
        private String companyProfile;
        private int dataType;
        private String expectOfferDate;
        private String industryCode;
        private String industryName;
        private String prospectus;
        /**
         * Sponsor names come as a List<String> held by reference from setSponsor, and null until
         * it is set.
         */
        private List<String> sponsor;
        /**
         * step is a plain int that defaults to 0. This class gives its values no meaning and does
         * not check their range.
         */
        private int step;

        public String getApplyDate() {
            return applyDate;
        }

        public int getBoardType() {
            return boardType;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyProfile() {
            return companyProfile;
        }

        public int getDataType() {
            return dataType;
        }

        public String getExpectOfferDate() {
            return expectOfferDate;
        }

        public String getIndustryCode() {
            return industryCode;
        }

        public String getIndustryName() {
            return industryName;
        }

        public String getProspectus() {
            return prospectus;
        }

        public List<String> getSponsor() {
            return sponsor;
        }

        public int getStep() {
            return step;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public void setBoardType(int boardType) {
            this.boardType = boardType;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setCompanyProfile(String companyProfile) {
            this.companyProfile = companyProfile;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setExpectOfferDate(String expectOfferDate) {
            this.expectOfferDate = expectOfferDate;
        }

        public void setIndustryCode(String industryCode) {
            this.industryCode = industryCode;
        }

        public void setIndustryName(String industryName) {
            this.industryName = industryName;
        }

        public void setProspectus(String prospectus) {
            this.prospectus = prospectus;
        }

        public void setSponsor(List<String> sponsor) {
            this.sponsor = sponsor;
        }

        public void setStep(int step) {
            this.step = step;
        }
    }
}

/*
 * Container pairing a list of Concept entries with a list of Industry entries. Each entry ties a
 * securityCode to a concept or industry identifier, with a String dataType, an int dataTypeNew and
 * a change-limit string. The outer bean only stores and returns the two lists. Nothing merges,
 * sorts or filters them, and the lists and their elements are independent of each other.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

import java.util.List;

public class BelongConceptBean implements IBean {

    /**
     * Both lists are null until set. The setters keep the caller's list reference itself, so later
     * changes the caller makes to that list appear here too.
     */
    private List<Concept> concept;
    private List<Industry> industry;

    public List<Concept> getConcept() {
        return concept;
    }

    public List<Industry> getIndustry() {
        return industry;
    }

    public void setConcept(List<Concept> concept) {
        this.concept = concept;
    }

    public void setIndustry(List<Industry> industry) {
        this.industry = industry;
    }

    public static class Concept implements IBean {
        private String securityCode;
        private String conceptName;
        private String conceptId;
        /**
         * The String dataType and the int dataTypeNew are held side by side with no conversion or
         * consistency check between them.
         */
        private String dataType;
        /**
         * A primitive, so it reads 0 when never set.
         */
        private int dataTypeNew;
        private String highAndLowLimited;

        public String getConceptId() {
            return conceptId;
        }

        public String getConceptName() {
            return conceptName;
        }

        public String getDataType() {
            return dataType;
        }

        public int getDataTypeNew() {
            return dataTypeNew;
        }

        public String getHighAndLowLimited() {
            return highAndLowLimited;
        }

        public String getSecurityCode() {
            return securityCode;
        }

        public void setConceptId(String conceptId) {
            this.conceptId = conceptId;
        }

        public void setConceptName(String conceptName) {
            this.conceptName = conceptName;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setDataTypeNew(int dataTypeNew) {
            this.dataTypeNew = dataTypeNew;
        }

        public void setHighAndLowLimited(String highAndLowLimited) {
            this.highAndLowLimited = highAndLowLimited;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }
    }

    public static class Industry implements IBean {
        private String industryName;
        private String industryCode;
        private String securityCode;
        private String dataType;
        /**
         * Unlike its siblings and unlike Concept's field of the same name, this is public. Callers
         * can assign it directly, which has the same effect as setDataTypeNew.
         */
        public int dataTypeNew;
        private String highAndLowLimited;

        public String getDataType() {
            return dataType;
        }

        public int getDataTypeNew() {
            return dataTypeNew;
        }

        public String getHighAndLowLimited() {
            return highAndLowLimited;
        }

        public String getIndustryCode() {
            return industryCode;
        }

        public String getIndustryName() {
            return industryName;
        }

        public String getSecurityCode() {
            return securityCode;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setDataTypeNew(int dataTypeNew) {
            this.dataTypeNew = dataTypeNew;
        }

        public void setHighAndLowLimited(String highAndLowLimited) {
            this.highAndLowLimited = highAndLowLimited;
        }

        public void setIndustryCode(String industryCode) {
            this.industryCode = industryCode;
        }

        public void setIndustryName(String industryName) {
            this.industryName = industryName;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }
    }
}

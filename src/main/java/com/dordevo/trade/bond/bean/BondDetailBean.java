/*
 * Carries the reference data for one bond: names in three forms, issue and coupon terms, BVAL
 * quotes and yields, ratings, trading restrictions and default status. Almost every value is a
 * String, so prices, rates and dates come back exactly as they were set and callers parse them.
 * Two nested beans hold the structured parts: DataBean tells through isComplex whether the bond is
 * a complex instrument, and DefaultDetailDataBean holds the date and type of a default. toString
 * prints a subset of the fields.
 */
package com.dordevo.trade.bond.bean;

import com.draledor.common.domain.IBean;

/**
 * Fields that are never assigned stay null, except inDefault, which is a primitive and reads
 * false.
 */
public class BondDetailBean implements IBean {

    /**
     * 应计利息日/年
     */
    private String accrualInterestDayOfYear;
    /**
     * 发行总金额
     */
    private String amtIssued;
    /**
     * 综合发行人信用评级
     */
    private String bbComposite;
    /**
     * Bval 卖出价
     */
    private String bvalAskPrice;
    /**
     * Bval 卖出收益率
     */
    private String bvalAskYield;
    /**
     * Bval 买入价
     */
    private String bvalBidPrice;
    /**
     * Bval 买入收益率
     */
    private String bvalBidYield;
    /**
     * BVAL 报价中间价
     */
    private String bvalMidPrice;
    /**
     * BVAL 到期中间收益
     */
    private String bvalMidYtm;
    /**
     * 客户限制卖出类型
     */
    private String clientRestrictType;
    /**
     * 客户限制卖出类型描述
     */
    private String clientRestrictTypeDesc;

    /**
     * 息率
     */
    private String couponRate;
    /**
     * 派息频率
     */
    private String cpnFreq;


    /**
     * No description is attached; like the other numeric-looking values, it is kept as a String.
     */
    private String debtRepaymentCoefficient;
    /**
     * 债券违约详情
     */
    private DefaultDetailDataBean defaultDetail;
    /**
     * 到期日
     */
    private String dueDate;


    /**
     * 英文名称
     */
    private String englishName;

    /**
     * 担保人
     */
    private String guarantor;
    /**
     * 担保级别
     */
    private String guarantyLevel;
    /**
     * 是否债券违约
     */
    private boolean inDefault;
    /**
     * 债券违约描述
     */
    private String inDefaultDesc;

    /**
     * 行业:债券行业。
     */
    private String industry;

    /**
     * 债券Isin号；
     */
    private String isin;
    /**
     * IssuePricing
     */
    private String issuePx;
    /**
     * 发行人
     */
    private String issuerBulk;
    /**
     * 最小递增
     */
    private String minIncrement;
    /**
     * 单笔最小交易数量
     */
    private String minPiece;
    /**
     * 到期年
     */
    private String mtyYears;

    /**
     * 前一个时间 BVAL 报价中间价
     */
    private String priorCloseMid;
    /**
     * 产品Id
     */
    private String productId;

    /**
     * Type marker kept as a String; within this class only its getter and setter touch it.
     */
    private String refDataType;

    /**
     * 证券编号
     * */
    private String refSecurityCode;
    /**
     * 风险级别
     */
    private String riskRating;
    /**
     * 证券名称
     */
    private String securityName;

    /**
     * 证券种类
     */
    private String securityType;

    /**
     * 复杂金融工具属性
     * */
    private String sfcComplexInstrumentAttribute;
    /**
     * 复杂金融工具标识
     */
    private DataBean sfcComplexInstrumentIndicator;

    /**
     * 简体名称
     */
    private String simplifiedName;

    /**
     * tkt 交易应计
     */
    private String tktAccrued;


    /**
     * 交易货币
     */
    private String tradeCrncy;

    /**
     * 繁体名称
     */
    private String traditionalName;

    /**
     * Returned as stored, or null until its setter is called.
     */
    public String getAccrualInterestDayOfYear() {
        return accrualInterestDayOfYear;
    }

    public String getAmtIssued() {
        return amtIssued;
    }

    public String getBbComposite() {
        return bbComposite;
    }

    /**
     * The ask, bid and mid BVAL prices and yields each have their own field; none is worked out
     * from the others, so each must be set on its own.
     */
    public String getBvalAskPrice() {
        return bvalAskPrice;
    }

    public String getBvalAskYield() {
        return bvalAskYield;
    }

    public String getBvalBidPrice() {
        return bvalBidPrice;
    }

    public String getBvalBidYield() {
        return bvalBidYield;
    }

    /**
     * The mid price and priorCloseMid are stored separately, so any change between them is
     * computed by callers.
     */
    public String getBvalMidPrice() {
        return bvalMidPrice;
    }

    public String getBvalMidYtm() {
        return bvalMidYtm;
    }

    /**
     * Paired with getClientRestrictTypeDesc; the two are independent Strings and neither is
     * checked against the other.
     */
    public String getClientRestrictType() {
        return clientRestrictType;
    }

    public String getClientRestrictTypeDesc() {
        return clientRestrictTypeDesc;
    }

    public String getCouponRate() {
        return couponRate;
    }

    /**
     * Coupon rate and frequency are raw Strings; no accrual is computed from them here.
     */
    public String getCpnFreq() {
        return cpnFreq;
    }

    public String getDebtRepaymentCoefficient() {
        return debtRepaymentCoefficient;
    }

    /**
     * Null unless setDefaultDetail was called. isInDefault does not depend on it, so a bond can
     * report a default that has no detail.
     */
    public DefaultDetailDataBean getDefaultDetail() {
        return defaultDetail;
    }

    /**
     * The due date and mtyYears are independent fields; neither is computed from the other.
     */
    public String getDueDate() {
        return dueDate;
    }

    /**
     * English, simplified and traditional names are three separate fields; no fallback between
     * them happens here.
     */
    public String getEnglishName() {
        return englishName;
    }

    public String getGuarantor() {
        return guarantor;
    }

    public String getGuarantyLevel() {
        return guarantyLevel;
    }

    /**
     * Primitive flag, so it reads false when never set, while the String getters return null.
     */
    public boolean isInDefault() {
        return inDefault;
    }

    public String getInDefaultDesc() {
        return inDefaultDesc;
    }

    public String getIndustry() {
        return industry;
    }

    /**
     * Returned exactly as set, with no format check.
     */
    public String getIsin() {
        return isin;
    }

    public String getIssuePx() {
        return issuePx;
    }


    public String getIssuerBulk() {
        return issuerBulk;
    }

    public String getMinIncrement() {
        return minIncrement;
    }

    /**
     * The minimum piece and minimum increment are Strings; any check that a quantity fits them is
     * done by callers.
     */
    public String getMinPiece() {
        return minPiece;
    }

    public String getMtyYears() {
        return mtyYears;
    }

    public String getPriorCloseMid() {
        return priorCloseMid;
    }

    /**
     * The product id, ISIN and refSecurityCode are separate identifiers; setting one does not fill
     * the others.
     */
    public String getProductId() {
        return productId;
    }

    public String getRefDataType() {
        return refDataType;
    }

    public String getRefSecurityCode() {
        return refSecurityCode;
    }

    /**
     * Returned as the raw rating String, with no mapping to levels here.
     */
    public String getRiskRating() {
        return riskRating;
    }

    public String getSecurityName() {
        return securityName;
    }

    public String getSecurityType() {
        return securityType;
    }

    public String getSfcComplexInstrumentAttribute() {
        return sfcComplexInstrumentAttribute;
    }

    /**
     * May be null, so callers check it before calling isComplex.
     */
    public DataBean getSfcComplexInstrumentIndicator() {
        return sfcComplexInstrumentIndicator;
    }

    public String getSimplifiedName() {
        return simplifiedName;
    }

    public String getTktAccrued() {
        return tktAccrued;
    }

    public String getTradeCrncy() {
        return tradeCrncy;
    }

    public String getTraditionalName() {
        return traditionalName;
    }

    /**
     * Setters store the value as given, without trimming or validation, and a null clears the
     * field.
     */
    public void setAccrualInterestDayOfYear(String accrualInterestDayOfYear) {
        this.accrualInterestDayOfYear = accrualInterestDayOfYear;
    }

    public void setAmtIssued(String amtIssued) {
        this.amtIssued = amtIssued;
    }

    public void setBbComposite(String bbComposite) {
        this.bbComposite = bbComposite;
    }

    public void setBvalAskPrice(String bvalAskPrice) {
        this.bvalAskPrice = bvalAskPrice;
    }

    public void setBvalAskYield(String bvalAskYield) {
        this.bvalAskYield = bvalAskYield;
    }

    public void setBvalBidPrice(String bvalBidPrice) {
        this.bvalBidPrice = bvalBidPrice;
    }

    public void setBvalBidYield(String bvalBidYield) {
        this.bvalBidYield = bvalBidYield;
    }

    public void setBvalMidPrice(String bvalMidPrice) {
        this.bvalMidPrice = bvalMidPrice;
    }

    public void setBvalMidYtm(String bvalMidYtm) {
        this.bvalMidYtm = bvalMidYtm;
    }

    public void setClientRestrictType(String clientRestrictType) {
        this.clientRestrictType = clientRestrictType;
    }

    public void setClientRestrictTypeDesc(String clientRestrictTypeDesc) {
        this.clientRestrictTypeDesc = clientRestrictTypeDesc;
    }

    public void setCouponRate(String couponRate) {
        this.couponRate = couponRate;
    }

    public void setCpnFreq(String cpnFreq) {
        this.cpnFreq = cpnFreq;
    }

    public void setDebtRepaymentCoefficient(String debtRepaymentCoefficient) {
        this.debtRepaymentCoefficient = debtRepaymentCoefficient;
    }

    /**
     * Stores the reference as given and leaves inDefault unchanged.
     */
    public void setDefaultDetail(DefaultDetailDataBean defaultDetail) {
        this.defaultDetail = defaultDetail;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setGuarantor(String guarantor) {
        this.guarantor = guarantor;
    }

    public void setGuarantyLevel(String guarantyLevel) {
        this.guarantyLevel = guarantyLevel;
    }

    /**
     * Independent of defaultDetail and inDefaultDesc; setting this flag fills neither.
     */
    public void setInDefault(boolean inDefault) {
        this.inDefault = inDefault;
    }

    public void setInDefaultDesc(String inDefaultDesc) {
        this.inDefaultDesc = inDefaultDesc;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public void setIssuePx(String issuePx) {
        this.issuePx = issuePx;
    }

    public void setIssuerBulk(String issuerBulk) {
        this.issuerBulk = issuerBulk;
    }

    public void setMinIncrement(String minIncrement) {
        this.minIncrement = minIncrement;
    }

    public void setMinPiece(String minPiece) {
        this.minPiece = minPiece;
    }

    public void setMtyYears(String mtyYears) {
        this.mtyYears = mtyYears;
    }

    public void setPriorCloseMid(String priorCloseMid) {
        this.priorCloseMid = priorCloseMid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRefDataType(String refDataType) {
        this.refDataType = refDataType;
    }

    public void setRefSecurityCode(String refSecurityCode) {
        this.refSecurityCode = refSecurityCode;
    }

    public void setRiskRating(String riskRating) {
        this.riskRating = riskRating;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public void setSfcComplexInstrumentAttribute(String sfcComplexInstrumentAttribute) {
        this.sfcComplexInstrumentAttribute = sfcComplexInstrumentAttribute;
    }

    /**
     * Stores the indicator reference; whether the bond counts as complex is then read through its
     * isComplex.
     */
    public void setSfcComplexInstrumentIndicator(DataBean sfcComplexInstrumentIndicator) {
        this.sfcComplexInstrumentIndicator = sfcComplexInstrumentIndicator;
    }

    public void setSimplifiedName(String simplifiedName) {
        this.simplifiedName = simplifiedName;
    }

    public void setTktAccrued(String tktAccrued) {
        this.tktAccrued = tktAccrued;
    }

    public void setTradeCrncy(String tradeCrncy) {
        this.tradeCrncy = tradeCrncy;
    }

    public void setTraditionalName(String traditionalName) {
        this.traditionalName = traditionalName;
    }

    /**
     * Prints most fields, leaving out accrualInterestDayOfYear, clientRestrictType,
     * clientRestrictTypeDesc, debtRepaymentCoefficient, defaultDetail, inDefault, inDefaultDesc,
     * refDataType and refSecurityCode. The indicator is printed through DataBean.toString, and
     * null fields appear as null.
     */
    @Override
    public String toString() {
        return "BondDetailBean{" +
                "simplifiedName='" + simplifiedName + '\'' +
                ", englishName='" + englishName + '\'' +
                ", securityName='" + securityName + '\'' +
                ", mtyYears='" + mtyYears + '\'' +
                ", dueDate='" + dueDate + '\'' +
                ", bvalMidPrice='" + bvalMidPrice + '\'' +
                ", bbComposite='" + bbComposite + '\'' +
                ", guarantor='" + guarantor + '\'' +
                ", industry='" + industry + '\'' +
                ", priorCloseMid='" + priorCloseMid + '\'' +
                ", tradeCrncy='" + tradeCrncy + '\'' +
                ", bvalAskYield='" + bvalAskYield + '\'' +
                ", issuerBulk='" + issuerBulk + '\'' +
                ", traditionalName='" + traditionalName + '\'' +
                ", bvalMidYtm='" + bvalMidYtm + '\'' +
                ", minPiece='" + minPiece + '\'' +
                ", productId='" + productId + '\'' +
                ", minIncrement='" + minIncrement + '\'' +
                ", sfcComplexInstrumentIndicator=" + sfcComplexInstrumentIndicator +
                ", guarantyLevel='" + guarantyLevel + '\'' +
                ", cpnFreq='" + cpnFreq + '\'' +
                ", riskRating='" + riskRating + '\'' +
                ", amtIssued='" + amtIssued + '\'' +
                ", bvalAskPrice='" + bvalAskPrice + '\'' +
                ", tktAccrued='" + tktAccrued + '\'' +
                ", couponRate='" + couponRate + '\'' +
                ", bvalBidPrice='" + bvalBidPrice + '\'' +
                ", issuePx='" + issuePx + '\'' +
                ", bvalBidYield='" + bvalBidYield + '\'' +
                ", isin='" + isin + '\'' +
                ", securityType='" + securityType + '\'' +
                ", sfcComplexInstrumentAttribute='" + sfcComplexInstrumentAttribute + '\'' +
                '}';
    }

    /**
     * Only index decides isComplex; description plays no part in it.
     */
    public static class DataBean implements IBean {
        /**
         * index = 1: 复杂金融工具
         */
        public static final int INDEX_COMPLEX = 1;
        /**
         * 名称
         */
        private String description;
        /**
         * Primitive, so an unset index is 0, which isComplex treats as not complex.
         */
        private int index;

        public String getDescription() {
            return description;
        }

        public int getIndex() {
            return index;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * True only when index equals INDEX_COMPLEX (1); for example, index 0 or 2 gives false.
         */
        public boolean isComplex() {
            return index == INDEX_COMPLEX;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "index=" + index +
                    ", description='" + description + '\'' +
                    '}';
        }
    }


    /**
     * 债券违约详情
     */
    public static class DefaultDetailDataBean implements IBean {


        /**
         * Both kept as raw Strings; the date is not parsed here.
         */
        private String date;
        private String type;

        public String getDate() {
            return date;
        }

        public String getType() {
            return type;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}

/*
 * Holds the detail view of one new-stock offering as public fields: subscription state, issue
 * counts, international-offering terms, industry and cornerstone-investor lists, sponsor, manager
 * and shareholder arrays, and key dates. Nearly all values are unparsed Strings. The class is
 * Serializable, and isEmpty decides from only two fields whether the details count as loaded.
 */
package com.dordevo.ipo.model;

import android.text.TextUtils;

import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.List;

public class NewStockDetailsBean implements IBean, Serializable {

    public long applyId;                    //认购编号
    public String applyAmount;              //认购金额
    public String applyLot;
    public int applyStatus;                 //认购状态
    public String applyQuantity;            //认购数量
    public int stockStatus;

    public long duration;
    public String bidDeadlineNew;

    public String highPirce;                //最高价
    public String companyProfile;           //公司介绍

    public List<CornerstoneInvestor> cornerstoneInvestors;


    public int status;                      //正股状态
    public String issueCount;               //公司发行总数
    public String rationIssueCount;         //配售发行数量
    public String openIssueCount;           //公开发行数量
    public String hkIssueCount;
    public String stockAmount;
    public String intlIssueCount;           //国际发行股数
    public String intlApplyAmount;          //国际申购额度
    public String intlApplyEndTime;         //国际申购截止时间
    public String intlCancelEndTime;        //国际申购取消时间
    public String intlFrozenMoneyRates;     //国际申购冻结资金利率
    public String intlMinApplyAmount;       //国际申购最小认购资金
    public String intlApplyStartDate;       //国际申购开始时间
    public String intlAllowCancel;          //国际申购是否可撤单
    public String intlApplyResultDate;      //国际申购结果日期

    public String securityCode;
    public String name;

    public List<IndustryBean> industry;
    public String totalCapitalStock;        //总股本
    public String hkCapitalStock;
    public String raiseFund;
    /**
     * sponsor, managers and majorShareholders are plain arrays rather than lists, and they stay
     * null when no value is set.
     */
    public String[] sponsor;
    public String[] managers;
    public String pettm;

    public String prospectusPath;           //招股书路径
    public String expectedMarketValue;
    /**
     * lotSize is an int here, while most sizes and counts in this class are Strings.
     */
    public int lotSize;
    public String listingDate;              //上市时间
    public String lowPrice;
    public String highPrice;
    public String offerDateStart;           //招股开始时间
    public String offerDateEnd;             //招股结束时间
    public String sendRefundDate;           //退款时间
    public String resultOfSaleDate;         //公开发售结果公布时间
    public String[] majorShareholders;      //主要股东

    public String lowestFee;
    public String userLevel;


    public static class IndustryBean implements IBean {


        public String dataType;
        public String name;
        public String nameEn;
        public String nameTC;

        public String securityCode;
    }

    public static class CornerstoneInvestor implements IBean {
        public String amount;
        public String amountNumber;
        public String id;
        public String name;
        public String percent;
    }

    /**
     * True only when both prospectusPath and offerDateStart are null or empty, as judged by
     * TextUtils.isEmpty. If either one is set, for example only a start date, the details count as
     * non-empty even when every other field is blank.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(prospectusPath) && TextUtils.isEmpty(offerDateStart);
    }
}

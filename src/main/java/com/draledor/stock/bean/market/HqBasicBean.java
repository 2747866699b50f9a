/*
 * Carries a wide set of quote fields for one security as public String members, plus an int
 * dataType and a nested PushTimeUpdateBean, and supports shallow copying through clone. Callers
 * read and write the fields directly with no accessors, so nothing checks or converts values;
 * unassigned Strings stay null and dataType stays 0. clone lets a caller keep a copy of the
 * current values before overwriting fields on either of the two objects.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;
import com.draledor.stock.bean.timeupdate.PushTimeUpdateBean;

/**
 * Implementing Cloneable is what lets Object.clone run; without it, super.clone would throw and
 * clone would return null.
 */
public class HqBasicBean implements IBean, Cloneable {
    public String ask;
    public String bid;
    public String securityCode;
    public String name;
    public String status;
    public String statusDesc;
    public String entrustRatio;
    public String avgCount;
    public String lastPrice;
    public String relativeRatio;
    public String openPrice;
    public String highPrice;
    public String lowPrice;
    public String tradingDay;

    public String jsx;
    public String sjl;
    public String wpcs;
    public String ltz;
    public String jlr_4;
    public String jnw;
    public String water;
    public String preClosePrice;
    public String closePrice;
    public String marketType;

    // 换手率
    public String turnOverRatio;
    public String xgzcxj;

    public String mgyl;
    public String hgj;
    public String mgylttm;
    public String peRatio;
    public String peRatioTTM;
    public String qzksl;
    public String qzhbl;
    public String jxx;
    public String swing;
    public String exchangeRate;

    public String totalMarketCap;

    public String huFlag;
    public String guFlag;
    public String aFlag;
    public String emptyFlag;
    public String dcz;
    public String lastDate;
    public String mark;
    public String rongFlag;
    public String ptpFlag;
    public String casFlag;
    public String highAndLow;
    public String highAndLowLimited;
    public String shenFlag;
    public String firstDate;
    public String volume;
    public String turnOver;
    //流通股
    public String ltgb;
    public String ltgbUnit;
    //总股本
    public String zgb;
    public String zgbUnit;
    public String block;
    public String time;
    public String timeZone;
    /**
     * dataType is the only primitive here, so it defaults to 0 rather than null, and an unset
     * value cannot be told apart from a real 0.
     */
    public int dataType;
    public String jhs;
    public String quality;
    public String high52;
    public String low52;
    public String sxj;
    public String indexValue;
    public String netBuy;
    public String shareholdingRatio;
    public String stockStatus;
    public String bourse;

    public String breakPoint;

    public String upCount;
    public String downCount;

    public String delta;
    public String gamma;
    public String vega;
    public String theta;
    public String rho;
    public String impliedVolatili;
    public String yhbdl;
    public String timeValue;
    public String strikePrice; //行使价
    public String residual;
    public String premium; //溢价
    public String recoveryPrice;
    public String lotSize;
    public String dueDate;
    public String position; //持仓量
    public String positionChange;
    public String positionChangeOriginal;
    public String volumeOriginal;
    public String positionOriginal;
    public String leverageRatio;
    public String leverage;
    public String totalMarketCapOriginal;
    public String risk;
    public String tenrisk;
    public String tenReturn;
    public String tenclose;
    public String returnrisk;
    public String mfhy;
    public String yieldWorst;
    public String multiplier;
    public String optionUnderlyingType;
    public String optionSettlementType;
    public String optionExerciseType;
    public String optionType;

    public String lowest;
    public String highest;

    public String beta;

    public String prevSettle;
    public String px;
    public String px_ttm;
    public String gxl;
    public String gxl_ttm;
    public String nzjz;

    public String inSize;
    public String outSize;

    /**
     * This is a reference field: clone copies the reference, so the original and the copy share
     * the same PushTimeUpdateBean, and a change to its contents shows in both.
     */
    public PushTimeUpdateBean pushTimeUpdateBean;
    public String currency;
    public String j_dueDate;

    public String mgjzc; //每股净资产
    public String xxj;
    public String zxbjdw;
    public String spreadTableCode;
    public String streetGoodQuantity;
    public String streetGoodRatio;

    public String ret3M;
    public String ret6M;
    public String oas;

    public String yieldMaturity;

    public String risk_free_rate;
    public String listingDate;
    public String retYTD;
    public String retMTD;
    public String ret12M;
    public String retDaily;
    public String retInception;
    public String retType;

    /**
     * Returns a field-by-field shallow copy made by Object.clone. Replacing a String on the copy
     * leaves the original untouched, because each object has its own field slots and Strings are
     * immutable; only mutable referenced objects end up shared.
     */
    @Override
    public HqBasicBean clone() {
        try {
            return (HqBasicBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}

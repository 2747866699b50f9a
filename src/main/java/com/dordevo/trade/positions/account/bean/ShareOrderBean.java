/*
 * Flattens several position sources (community, simulated-order, stock-position and UI-model
 * beans) into one parcelable record through static convert overloads, and create returns a fixed
 * sample. Each overload copies what its source offers and leaves the rest at defaults, so which
 * fields are set depends on the source. The Parcel constructor and writeToParcel must keep the
 * same field order, with a presence byte guarding the nullable todayIncomeDouble.
 */
package com.dordevo.trade.positions.account.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hs.kmp.biz.trade.assets.presentation.stock.home.StockPositionUiModel;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.StringUtils2;

/**
 * 此model，用于帮助兼容混乱的数据
 */
public class ShareOrderBean implements IBean, Parcelable {

    public String stockName;
    public String stockCode;
    public int dataType;
    public String exchangeType;
    public String lastPrice;
    public String costPrice;

    public String incomeRatio;
    public String incomeBalance;

    public String currentAmount;
    public int positionStatus;
    /**
     * Boxed so null can mean no value; the community and UI-model overloads fill it by parsing a
     * string, while the simulated-order one leaves it null.
     */
    public Double todayIncomeDouble;

    /**
     * Set only by the simulated-order overload and by unparcelling; the other overloads leave it
     * 0.
     */
    public int buzzType;

    /**
     * Fixed sample values; exchangeType and currentAmount stay null, positionStatus and buzzType
     * stay 0 and todayIncomeDouble stays null.
     */
    public static ShareOrderBean create() {

        ShareOrderBean shareOrderBean = new ShareOrderBean();
        shareOrderBean.stockName = "腾讯控股";
        shareOrderBean.stockCode = "00700.HK";
        shareOrderBean.dataType = 10000;
        shareOrderBean.lastPrice = "555.55";
        shareOrderBean.costPrice = "455.55";
        shareOrderBean.incomeBalance = "1000000";
        shareOrderBean.incomeRatio = "100.00";
        return shareOrderBean;
    }

    public static ShareOrderBean convert(CommunityBean bean) {
        ShareOrderBean shareOrderBean = new ShareOrderBean();
        shareOrderBean.stockName = bean.getStockName();
        shareOrderBean.stockCode = bean.getStockCode();
        shareOrderBean.dataType = bean.getDataType();
        shareOrderBean.exchangeType = bean.getExchangeType();
        shareOrderBean.lastPrice = bean.getLastPrice();
        shareOrderBean.incomeRatio = bean.getIncomeRatio();
        shareOrderBean.costPrice = bean.getCostPrice();
        shareOrderBean.incomeBalance = bean.getIncomeBalance();
        shareOrderBean.currentAmount = bean.getCurrentAmount();
        // 用于兼容 todayIncome中包含 , 的字段
        String todayIncome = bean.getTodayIncome();
        // Thousands separators are removed before parsing, so "1,234.5" becomes 1234.5; a null or
        // empty string skips the replace and goes to parseDoubleOrZero as is.
        if (!TextUtils.isEmpty(todayIncome)) {
            todayIncome = todayIncome.replace(",", "");
        }
        shareOrderBean.todayIncomeDouble = StringUtils2.parseDoubleOrZero(todayIncome);
        return shareOrderBean;
    }

    public static ShareOrderBean convert(SimulationOrderBean bean) {
        ShareOrderBean shareOrderBean = new ShareOrderBean();
        shareOrderBean.stockName = bean.getStockName();
        shareOrderBean.stockCode = bean.getStockCode();
        shareOrderBean.dataType = bean.getDataType();
        // The simulated source uses other names: nowPrice becomes lastPrice, profitRate
        // incomeRatio, profitValue incomeBalance, and marketValue is stored as currentAmount.
        shareOrderBean.lastPrice = bean.getNowPrice();
        shareOrderBean.incomeRatio = bean.getProfitRate();
        shareOrderBean.costPrice = bean.getCostPrice();
        shareOrderBean.incomeBalance = bean.getProfitValue();
        shareOrderBean.currentAmount = bean.getMarketValue();
        shareOrderBean.positionStatus = bean.getPositionStatus();
        shareOrderBean.buzzType = bean.getBuzzType();
        // exchangeType is derived from the data type through StockCodeUtils.marketLetter instead
        // of being read from the source.
        shareOrderBean.exchangeType = StockCodeUtils.marketLetter(bean.getDataType());
        return shareOrderBean;
    }

    /**
     * dataType comes from the caller rather than the bean; the price, income, amount and status
     * values are read from the bean's public fields.
     */
    public static ShareOrderBean convert(StockPositionBean bean, int dataType) {
        ShareOrderBean shareOrderBean = new ShareOrderBean();
        shareOrderBean.stockName = bean.getStockName();
        shareOrderBean.stockCode = bean.getStockCode();
        shareOrderBean.exchangeType = bean.getExchangeType();
        shareOrderBean.dataType = dataType;
        shareOrderBean.lastPrice = bean.lastPrice;
        shareOrderBean.incomeRatio = bean.incomeRatio;
        shareOrderBean.costPrice = bean.costPrice;
        shareOrderBean.incomeBalance = bean.incomeBalance;
        shareOrderBean.currentAmount = bean.currentAmount;
        shareOrderBean.positionStatus = bean.positionStatus;
        shareOrderBean.todayIncomeDouble = bean.todayIncomeDouble;
        return shareOrderBean;
    }

    /**
     * Also takes dataType from the caller; each value is the model's raw form, and today's P/L
     * string is parsed into todayIncomeDouble.
     */
    public static ShareOrderBean convert(StockPositionUiModel model, int dataType) {
        ShareOrderBean shareOrderBean = new ShareOrderBean();
        shareOrderBean.stockName = model.getStockName();
        shareOrderBean.stockCode = model.getStockCode();
        shareOrderBean.exchangeType = model.getExchangeType();
        shareOrderBean.dataType = dataType;
        shareOrderBean.lastPrice = model.getLastPriceRaw();
        shareOrderBean.incomeRatio = model.getPositionPLRatio();
        shareOrderBean.costPrice = model.getCostPriceRaw();
        shareOrderBean.incomeBalance = model.getPositionPLRaw();
        shareOrderBean.currentAmount = model.getPositionQuantityRaw();
        shareOrderBean.positionStatus = model.getPositionStatusRaw();
        shareOrderBean.todayIncomeDouble = StringUtils2.parseDoubleOrZero(model.getTodayPLRaw());
        return shareOrderBean;
    }

    /**
     * Parcelable factory; each instance is rebuilt through the Parcel constructor.
     */
    public static final Creator<ShareOrderBean> CREATOR = new Creator<ShareOrderBean>() {
        @Override
        public ShareOrderBean createFromParcel(Parcel in) {
            return new ShareOrderBean(in);
        }

        @Override
        public ShareOrderBean[] newArray(int size) {
            return new ShareOrderBean[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes; changing one without the other shifts every
     * later field and misreads them.
     */
    protected ShareOrderBean(Parcel in) {
        stockName = in.readString();
        stockCode = in.readString();
        exchangeType = in.readString();
        dataType = in.readInt();
        lastPrice = in.readString();
        incomeRatio = in.readString();
        costPrice = in.readString();
        incomeBalance = in.readString();
        currentAmount = in.readString();
        // A zero marker means todayIncomeDouble was null and no double follows.
        if (in.readByte() == 0) {
            todayIncomeDouble = null;
        } else {
            todayIncomeDouble = in.readDouble();
        }
        positionStatus = in.readInt();
        buzzType = in.readInt();
    }

    public ShareOrderBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stockName);
        dest.writeString(stockCode);
        dest.writeString(exchangeType);
        dest.writeInt(dataType);
        dest.writeString(lastPrice);
        dest.writeString(incomeRatio);
        dest.writeString(costPrice);
        dest.writeString(incomeBalance);
        dest.writeString(currentAmount);
        // Writes marker 0 for null, or marker 1 followed by the value, matching the constructor's
        // read.
        if (todayIncomeDouble == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(todayIncomeDouble);
        }
        dest.writeInt(positionStatus);
        dest.writeInt(buzzType);
    }
}

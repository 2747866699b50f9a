/*
 * Holds one page of a bond market listing together with the bond rows on that page, in a form the
 * bond filter UI can use. The outer bean is itself a filter label item whose label is the "all
 * bond kinds" string. It also carries paging counters and public sort fields. The nested
 * MarketListBean is one bond row; it is also a filter item and a StockBase, so code written
 * against stocks can read its code and localized name. The page bean reports item type 4 and each
 * row reports 3, so code that switches on getItemType can tell them apart.
 */
package com.dordevo.trade.bond.bean;

import androidx.annotation.Nullable;

import com.dordevo.trade.R;
import com.dordevo.trade.bond.market.BondFilterItem;
import com.dordevo.trade.bond.market.BondFilterLabelItem;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.db.StockBase;

import java.util.List;

/**
 * BondMarketListBean
 ****************************************************************/

public class BondMarketListBean extends BondFilterLabelItem implements IBean {

    /**
     * The paging values are stored exactly as received. Nothing here checks that page and pageSize
     * stay consistent with total.
     */
    private int page;
    private int pageSize;
    private int total;
    /**
     * Holds the rows of this page and is null until set. getMarketList returns this same list, not
     * a copy, so changes made by a caller show up here.
     */
    private List<MarketListBean> marketList;
    /**
     * orderKey and orderType are public fields with no getters or setters, so callers read and
     * write them directly. orderType starts as false.
     */
    public String orderKey;
    public boolean orderType;


    /**
     * Passes fixed flags to the filter label base. A new instance starts with zero paging counts
     * and no rows.
     */
    public BondMarketListBean() {
        super(false, false, true, false, false);
    }

    @Nullable
    @Override
    public CharSequence getLabel() {
        // The label is looked up from resources on every call rather than stored, so it reflects
        // whatever ResourceUtils returns at that moment.
        return ResourceUtils.getStringById(R.string.ts_all_bond_kinds);
    }

    @Override
    public int getItemType() {
        // 4 identifies this page-level bean, and rows report 3, so the two kinds never share an
        // item type.
        return 4;
    }

    public List<MarketListBean> getMarketList() {
        return marketList;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setMarketList(List<MarketListBean> marketList) {
        this.marketList = marketList;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int getTopMargin() {
        // The top margin is a fixed value of 5; its unit is decided by whoever reads it.
        return 5;
    }

    /**
     * One bond row in the listing. Every field is a raw string, so callers must parse prices,
     * yields, rates and dates themselves.
     */
    public static class MarketListBean extends BondFilterItem implements StockBase {
        private String bbComposite;
        private String bvalMidPrice;
        private String bvalMidYtm;
        private String clientRestrictTypeDesc;
        private String couponRate;
        private String dueDate;
        private String englishName;
        private String industry;
        private String isin;
        private String mtyYears;
        private String productId;
        private String riskRating;
        private String securityName;
        private String simplifiedName;
        private String tradeCrncy;
        private String traditionalName;

        public String getBbComposite() {
            return bbComposite;
        }

        public String getBvalMidPrice() {
            return bvalMidPrice;
        }

        public String getBvalMidYtm() {
            return bvalMidYtm;
        }

        public String getClientRestrictTypeDesc() {
            return clientRestrictTypeDesc;
        }

        public String getCouponRate() {
            return couponRate;
        }

        public String getDueDate() {
            return dueDate;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getIndustry() {
            return industry;
        }

        public String getIsin() {
            return isin;
        }

        public String getMtyYears() {
            return mtyYears;
        }

        public String getProductId() {
            return productId;
        }

        public String getRiskRating() {
            return riskRating;
        }

        public String getSecurityName() {
            return securityName;
        }

        public String getSimplifiedName() {
            return simplifiedName;
        }

        @Override
        public String getStockCode() {
            // The StockBase code is productId, not isin, so any lookup keyed on the stock code
            // uses the product id.
            return productId;
        }

        @Override
        public String getStockName() {
            // Starts from the traditional name and replaces it based on the selected language:
            // English picks englishName, simplified Chinese picks simplifiedName, and any other
            // language keeps traditionalName. There is no emptiness check. For example, with
            // English selected and englishName null, the result is null even when traditionalName
            // is set.
            String traditionalName = getTraditionalName();
            if (LanguageUtils.isEnglishSelected()) {
                traditionalName = getEnglishName();
            } else if (LanguageUtils.isSimplifiedChineseSelected()) {
                traditionalName = getSimplifiedName();
            }
            return traditionalName;
        }

        @Override
        public String getStockStatus() {
            // Rows carry no trading status, so every row reports an empty status.
            return "";
        }

        public String getTradeCrncy() {
            return tradeCrncy;
        }

        public String getTraditionalName() {
            return traditionalName;
        }

        public void setBbComposite(String bbComposite) {
            this.bbComposite = bbComposite;
        }

        public void setBvalMidPrice(String bvalMidPrice) {
            this.bvalMidPrice = bvalMidPrice;
        }

        public void setBvalMidYtm(String bvalMidYtm) {
            this.bvalMidYtm = bvalMidYtm;
        }

        public void setClientRestrictTypeDesc(String clientRestrictTypeDesc) {
            this.clientRestrictTypeDesc = clientRestrictTypeDesc;
        }

        public void setCouponRate(String couponRate) {
            this.couponRate = couponRate;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setIsin(String isin) {
            this.isin = isin;
        }

        public void setMtyYears(String mtyYears) {
            this.mtyYears = mtyYears;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setRiskRating(String riskRating) {
            this.riskRating = riskRating;
        }

        public void setSecurityName(String securityName) {
            this.securityName = securityName;
        }

        public void setSimplifiedName(String simplifiedName) {
            this.simplifiedName = simplifiedName;
        }

        public void setTradeCrncy(String tradeCrncy) {
            this.tradeCrncy = tradeCrncy;
        }

        public void setTraditionalName(String traditionalName) {
            this.traditionalName = traditionalName;
        }

        @Override
        public int getDataType() {
            // The data type is always 0 for rows.
            return 0;
        }

        @Override
        public int getItemType() {
            // 3 marks a row, as opposed to the 4 reported by the page bean.
            return 3;
        }
    }
}

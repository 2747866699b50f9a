/*
 * Holds one security's bid and ask depth levels and broker queues, and pads them to fixed row
 * counts so a trade screen can show them. handleStockInfoBean copies the fields from a
 * StockInfoBean. For a US symbol that is not a US option, outside market time and with isOption
 * false, it swaps in the price and levels from the pHqdata snapshot. It then calls checkList,
 * which pads the level lists and either trims and pads the broker lists or sets them to null. The
 * fields are public and are replaced in place.
 */
package com.dordevo.trade.placeorder.component.quotes.bean;

import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.trade.common.bean.quote.StockInfoBean;
import com.dordevo.trade.common.bean.quote.TransPreMkBean;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.CodeConverter;
import com.draledor.stock.bean.quotation.BrokerEntity;
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity;

import java.util.List;

public class TransLevelsBrokerBean implements IBean {
    public String securityCode;
    public String preClosePrice;  //昨收价

    public List<BuySellEntity> bidLevelList;  //买档列表
    public List<BuySellEntity> askLevelList; //卖档列表

    public List<BrokerEntity> bidBrokerList;    //买经纪商列表
    public List<BrokerEntity> askBrokerList; //卖经纪商列表

    /**
     * Trims each broker list to at most length entries, then pads the shorter one with blank
     * entries. With length 3, a bid list of 5 becomes its first 3, and an ask list of 1 gets 2
     * blanks, so both end with exactly 3.
     */
    private void checkBrokerList(int length) {
        List<BrokerEntity> bidBrokerList = CollectionUtils2.nonNullList(this.bidBrokerList);
        if (bidBrokerList.size() > length) {
            bidBrokerList = bidBrokerList.subList(0, length);
        }

        List<BrokerEntity> askBrokerList = CollectionUtils2.nonNullList(this.askBrokerList);
        if (askBrokerList.size() > length) {
            askBrokerList = askBrokerList.subList(0, length);
        }

        // Both sizes are at most length after trimming, so count always equals length here; the
        // Math.max calls do not change it.
        final int count = Math.max(length, Math.max(bidBrokerList.size(), askBrokerList.size()));
        final int bidBrokerLackCount = count - bidBrokerList.size();
        if (bidBrokerLackCount > 0) {
            for (int i = 0; i < bidBrokerLackCount; i++) {
                bidBrokerList.add(BrokerEntity.getBlank4Trans());
            }
        }
        final int askBrokerLackCount = count - askBrokerList.size();
        if (askBrokerLackCount > 0) {
            for (int i = 0; i < askBrokerLackCount; i++) {
                askBrokerList.add(BrokerEntity.getBlank4Trans());
            }
        }
        this.bidBrokerList = bidBrokerList;
        this.askBrokerList = askBrokerList;
    }

    /**
     * Unlike the broker lists, level lists are never trimmed, only padded to the longest of
     * length, bid size and ask size. With length 5, bid 7 and ask 2, count is 7, so bid gets no
     * blanks and ask gets 5, and both can exceed the requested length.
     */
    private void checkLevelList(int length) {
        List<BuySellEntity> bidLevelList = CollectionUtils2.nonNullList(this.bidLevelList);
        List<BuySellEntity> askLevelList = CollectionUtils2.nonNullList(this.askLevelList);
        final int count = Math.max(length, Math.max(bidLevelList.size(), askLevelList.size()));
        final int bidLevelLackCount = count - bidLevelList.size();
        if (bidLevelLackCount > 0) {
            for (int i = 0; i < bidLevelLackCount; i++) {
                bidLevelList.add(BuySellEntity.getBlank4Trans());
            }
        }
        final int askLevelLackCount = count - askLevelList.size();
        if (askLevelLackCount > 0) {
            for (int i = 0; i < askLevelLackCount; i++) {
                askLevelList.add(BuySellEntity.getBlank4Trans());
            }
        }
        this.bidLevelList = bidLevelList;
        this.askLevelList = askLevelList;
    }

    /**
     * 检查列表数据
     */
    public void checkList(int levelCount, int brokerCount) {
        checkLevelList(levelCount);
        // A broker count of 0 nulls both broker lists instead of leaving empty padded lists, so
        // callers must handle null there.
        if (brokerCount == 0) {
            this.bidBrokerList = null;
            this.askBrokerList = null;
        } else {
            checkBrokerList(brokerCount);
        }
    }

    public void handleStockInfoBean(StockInfoBean stockInfoBean,
                                    int levelCount, int brokerCount,
                                    boolean isOption) {
        // A null input returns early, leaving the bean unchanged, and checkList is not run.
        if (stockInfoBean == null) return;

        securityCode = stockInfoBean.securityCode;
        preClosePrice = stockInfoBean.preClosePrice;

        bidLevelList = stockInfoBean.bidLevelList;
        askLevelList = stockInfoBean.askLevelList;

        bidBrokerList = stockInfoBean.bidBrokerList;
        askBrokerList = stockInfoBean.askBrokerList;

        if (!isOption) {
            if (CodeConverter.isUsSymbol(stockInfoBean.dataType)
                    && !MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(stockInfoBean.dataType))) {
                if (!stockInfoBean.isInMarketTime()) {
                    TransPreMkBean pHqdata = stockInfoBean.pHqdata;
                    // With no pHqdata snapshot, preClosePrice and both level lists become null.
                    // securityCode and the broker lists still come from stockInfoBean.
                    preClosePrice = pHqdata == null ? null : pHqdata.preClosePrice;
                    bidLevelList = pHqdata == null ? null : pHqdata.bidLevelList;
                    askLevelList = pHqdata == null ? null : pHqdata.askLevelList;
                }
            }
        }
        // Runs on both paths, so even replaced or null level lists end up padded to levelCount
        // rows.
        checkList(levelCount, brokerCount);
    }
}

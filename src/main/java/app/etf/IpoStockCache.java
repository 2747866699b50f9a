/*
 * Process-wide cache of IPO securities not yet listed, plus builders for subscription timeline
 * rows. loadIpoList fetches the list and replaces both static lists together, so ipoCodes holds
 * the security codes of ipoStocks in the same order. isIpoCode reads those codes and returns false
 * until a load has delivered. The two builders emit the same steps with matching count, level and
 * rank values, one with placeholder codes and one filled from a stock's dates.
 */
package app.etf;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.StockInfo;
import com.draledor.stock.bean.market.hq.NewStockDateBean;
import com.draledor.stock.bean.market.hq.RankItemBean;

import java.util.ArrayList;
import java.util.List;

import app.api.market.ApiLocator;
import callback.ResultObserver;
import result.ResultCallback;

/**
 * IPO 股票元数据缓存
 */
public class IpoStockCache {

    /**
     * Passed as the row limit of each query.
     */
    private static int queryLimit = 10000;
    public static ArrayList<String> ipoCodes = new ArrayList<>();
    public static ArrayList<StockInfo> ipoStocks = new ArrayList<>();
    /**
     * Set true on each delivered result; nothing in this class clears it.
     */
    public static boolean loaded = false;

    /**
     * Reloads without notifying anyone.
     */
    public static void refresh() {
        loadIpoList(null);
    }

    public static void loadIpoList(final ResultCallback<Boolean> callback) {
        ApiLocator.getFinanceApi().queryIpoUnlisted(queryLimit).subscribeOnMainThread(new ResultObserver<List<StockInfo>>() {
            @Override
            public void onResult(List<StockInfo> result) {
                loaded = true;
                // Both lists are cleared before refilling, so a reload replaces rather than
                // appends, and the callback always receives true.
                ipoCodes.clear();
                ipoStocks.clear();
                for (int i = 0; i < result.size(); i++) {
                    ipoCodes.add(result.get(i).securityCode);
                }
                ipoStocks.addAll(result);
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }

    public static ArrayList<RankItemBean> buildOfferStatusItems() {
        // Static step rows with "-" codes; the count, level and rank on each row match the same
        // step in buildStockTimeline.
        RankItemBean item1 = new RankItemBean();
        item1.setName(ResourceUtils.getStringById(R.string.offer_to_buy));
        item1.setCode("-");
        item1.setCount(0);
        item1.setLevel(1);
        item1.setRank(2);

        RankItemBean item2 = new RankItemBean();
        item2.setName(ResourceUtils.getStringById(R.string.up_to_subscription));
        item2.setCode("-");
        item2.setCount(2);
        item2.setLevel(3);
        item2.setRank(4);

        RankItemBean item3 = new RankItemBean();
        item3.setName(ResourceUtils.getStringById(R.string.announcement_of_winning));
        item3.setCode("-");
        item3.setCount(4);
        item3.setLevel(5);
        item3.setRank(6);

        RankItemBean item4 = new RankItemBean();
        item4.setName(ResourceUtils.getStringById(R.string.qt_btn_trans_an));
        item4.setCode("-");
        item4.setCount(6);
        item4.setLevel(6);
        item4.setRank(7);

        RankItemBean item5 = new RankItemBean();
        item5.setName(ResourceUtils.getStringById(R.string.on_the_market));
        item5.setCode("-");
        item5.setCount(8);
        item5.setLevel(8);
        item5.setRank(8);

        ArrayList<RankItemBean> list = new ArrayList<>();
        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item4);
        list.add(item5);
        return list;
    }

    /**
     * Requires a non-null stock; each row's code is the stock's text for that step.
     */
    public static ArrayList<RankItemBean> buildStockTimeline(NewStockDateBean newStock) {
        ArrayList<RankItemBean> dataList = new ArrayList<>();
        RankItemBean item1 = new RankItemBean();
        item1.setName(ResourceUtils.getStringById(R.string.offer_to_buy));
        item1.setCode(newStock.getOfferDateStart());
        item1.setCount(0);
        item1.setLevel(1);
        item1.setRank(2);
        dataList.add(item1);

        RankItemBean item2 = new RankItemBean();
        String applyEndDate = newStock.getApplyEndDate();
        item2.setName(ResourceUtils.getStringById(R.string.up_to_subscription));
        // Values up to five characters go in whole, null included; longer ones are split, e.g.
        // "12345 ab" gives code "12345" and unit "ab" after trimming.
        if (applyEndDate == null || applyEndDate.length() <= 5) {
            item2.setCode(applyEndDate);
        } else {
            item2.setCode(TextFormatUtils.substringRange(applyEndDate, 0, 5));
            item2.setUnit(TextFormatUtils.substringRange(applyEndDate, 5, applyEndDate.length()).trim());
        }
        item2.setCount(2);
        item2.setLevel(3);
        item2.setRank(4);
        dataList.add(item2);

        RankItemBean item3 = new RankItemBean();
        item3.setName(ResourceUtils.getStringById(R.string.announcement_of_winning));
        item3.setCode(newStock.getResultOfSaleDate());
        item3.setCount(4);
        item3.setLevel(5);
        item3.setRank(6);
        dataList.add(item3);

        // The grey-market step appears only when its time is non-blank, so the timeline has four
        // or five rows.
        if (TextFormatUtils.isNonBlank(newStock.getGreyMarketTradeTime())) {
            RankItemBean item4 = new RankItemBean();
            item4.setName(ResourceUtils.getStringById(R.string.qt_btn_trans_an));
            String greyDate = newStock.getGreyMarketTradeTime();
            if (greyDate.length() <= 5) {
                item4.setCode(greyDate);
            } else {
                item4.setCode(TextFormatUtils.substringRange(greyDate, 0, 5));
                item4.setUnit(TextFormatUtils.substringRange(greyDate, 5, greyDate.length()).trim());
            }
            item4.setCount(6);
            item4.setLevel(6);
            item4.setRank(7);
            dataList.add(item4);
        }

        RankItemBean item5 = new RankItemBean();
        item5.setName(ResourceUtils.getStringById(R.string.on_the_market));
        item5.setCode(newStock.getListingDate());
        item5.setCount(8);
        item5.setLevel(8);
        item5.setRank(8);
        dataList.add(item5);
        return dataList;
    }

    /**
     * Linear lookup over the cached codes; empty until loadIpoList has delivered.
     */
    public static boolean isIpoCode(String securityCode) {
        return ipoCodes.contains(securityCode);
    }
}

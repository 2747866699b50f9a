/*
 * Supplies two maps keyed by the same ten IPO index keys: one maps each key to its localized label
 * from string resources, and the other maps it to one stock's value from a SelectionStockBean. A
 * caller pairs a label with a value by looking up the same key in both maps. Each call builds a
 * fresh map, so the labels follow the current resources.
 */
package com.dordevo.ipo.select;

import com.dordevo.ipos.R;
import com.dordevo.screener.bean.SelectionStockBean;
import com.draledor.common.tools.ResourceUtils;

import java.util.HashMap;
import java.util.WeakHashMap;

public class IpoSelectionIndexMaps {

    /**
     * Adding a key here needs a matching key in getBeanValues, otherwise the label has no value to
     * pair with.
     */
    public static HashMap<String, String> getLocalizedLabels() {
        HashMap<String, String> indexTextMap = new HashMap<String, String>();
        indexTextMap.put( "openChg", ResourceUtils.getStringById(R.string.qt_ipo_selection_open_highAndLow));
        indexTextMap.put( "closeChg", ResourceUtils.getStringById(R.string.qt_ipo_selection_close_highAndLow));
        indexTextMap.put("preIpoHighLowLimited",ResourceUtils.getStringById(R.string.qt_ipo_selection_index_pre_highAndLowLimited));
        indexTextMap.put("entranceFee", ResourceUtils.getStringById(R.string.qt_ipo_selection_index_entrance_fee));
        indexTextMap.put("successRate", ResourceUtils.getStringById(R.string.qt_ipo_selection_index_success_rate));
        indexTextMap.put("subscriptionRate", ResourceUtils.getStringById(R.string.qt_ipo_selection_index_subscription_rate));
        indexTextMap.put("ipoInitialPrice", ResourceUtils.getStringById(R.string.qt_ipo_selection_index_initial_price));
        indexTextMap.put("rangeOfTheIpoPrice", ResourceUtils.getStringById(R.string.qt_ipo_selection_index_range_price));
        indexTextMap.put("proportionOfCorners", ResourceUtils.getStringById(R.string.qt_ipo_selection_index_proportion_corners));
        indexTextMap.put("rasingMoney", ResourceUtils.getStringById(R.string.qt_ipo_selection_index_rasing_money));
        return indexTextMap;
    }

    /**
     * Keys must match getLocalizedLabels exactly, including the rasingMoney spelling, or lookups
     * between the two maps miss. The result is a WeakHashMap, so an entry can be dropped once
     * nothing else strongly holds its key.
     */
    public static WeakHashMap<String, String> getBeanValues(SelectionStockBean selectionStockBean) {
        WeakHashMap<String, String> stockIndexMap = new WeakHashMap<>();
        stockIndexMap.put("openChg", selectionStockBean.getOpenChg());
        stockIndexMap.put("closeChg", selectionStockBean.getCloseChg());
        stockIndexMap.put("preIpoHighLowLimited", selectionStockBean.getPreIpoHighLowLimited());
        stockIndexMap.put("entranceFee", selectionStockBean.getEntranceFee());
        stockIndexMap.put("successRate", selectionStockBean.getSuccessRate());
        stockIndexMap.put("subscriptionRate", selectionStockBean.getSubscriptionRate());
        stockIndexMap.put("ipoInitialPrice", selectionStockBean.getIpoInitialPrice());
        stockIndexMap.put("rangeOfTheIpoPrice", selectionStockBean.getRangeOfTheIpoPrice());
        stockIndexMap.put("proportionOfCorners", selectionStockBean.getProportionOfCorners());
        stockIndexMap.put("rasingMoney", selectionStockBean.getRasingMoney());
        return stockIndexMap;
    }
}

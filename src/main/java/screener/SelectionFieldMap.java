/*
 * Pairs screener stock fields with display labels under one shared set of 32 keys. toFieldMap
 * reads each value from a SelectionStockBean, and getFieldLabels gives the label for the same key,
 * so a caller can look a field up by name in both maps. Each method builds a new map on every
 * call.
 */
package screener;

import com.dordevo.screener.R;
import com.dordevo.screener.bean.SelectionStockBean;
import com.draledor.common.tools.ResourceUtils;

import java.util.HashMap;
import java.util.WeakHashMap;

public class SelectionFieldMap {
    /**
     * Values are the bean's getter results read at call time. A key added here needs a matching
     * entry in getFieldLabels, or that field has no label.
     */
    public static WeakHashMap<String, String> toFieldMap(SelectionStockBean stockBean) {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        // Keys are case-sensitive and mix styles, such as PB and PE in capitals beside peTTM, so
        // lookups must use the exact spelling used here.
        map.put("lastPrice", stockBean.getLastPrice());
        map.put("highAndLowLimited", stockBean.getHighAndLowLimited());
        map.put("volume", stockBean.getVolume());
        map.put("turnOver", stockBean.getTurnOver());
        map.put("PB", stockBean.getPB());
        map.put("PE", stockBean.getPE());
        map.put("totalMarketCap", stockBean.getTotalMarketCap());
        map.put("beta", stockBean.getBeta());
        map.put("dividendRatio", stockBean.getDividendRatio());
        map.put("dividendRatioTTM", stockBean.getDividendRatioTTM());
        map.put("payoutRatio", stockBean.getPayoutRatio());
        map.put("payoutRatioTTM", stockBean.getPayoutRatioTTM());
        map.put("netProfitGrowthRatio", stockBean.getNetProfitGrowthRatio());
        map.put("revenueGrowthRatio", stockBean.getRevenueGrowthRatio());
        map.put("mainGrossProfitRatio", stockBean.getMainGrossProfitRatio());
        map.put("assetsLiabilityRatio", stockBean.getAssetsLiabilityRatio());
        map.put("roe", stockBean.getRoe());
        map.put("roa", stockBean.getRoa());
        map.put("saleNetProfitRatio", stockBean.getSaleNetProfitRatio());
        map.put("peg", stockBean.getPeg());
        map.put("volatility", stockBean.getVolatility());
        map.put("fundFlowIn", stockBean.getFundFlowIn());
        map.put("mainFundFlowIn", stockBean.getMainFundFlowIn());
        map.put("peTTM", stockBean.getPeTTM());
        map.put("comShsVal", stockBean.getComShsVal());
        map.put("currentRatio", stockBean.getCurrentRatio());
        map.put("quickRatio", stockBean.getQuickRatio());
        map.put("swing", stockBean.getSwing());
        map.put("turnOverRatio", stockBean.getTurnOverRatio());
        map.put("avgTurnoverRate", stockBean.getAvgTurnoverRate());
        map.put("cfps", stockBean.getCfps());
        map.put("epsTTM", stockBean.getEpsTTM());
        return map;
    }

    /**
     * Each label is fetched through ResourceUtils.getStringById every time this runs, not computed
     * once and kept.
     */
    public static HashMap<String, String> getFieldLabels() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lastPrice", ResourceUtils.getStringById(R.string.turbo_zxj));
        map.put("highAndLowLimited", ResourceUtils.getStringById(R.string.rise_fall_rate));
        map.put("volume", ResourceUtils.getStringById(R.string.title_volume));
        map.put("turnOver", ResourceUtils.getStringById(R.string.title_turnOver));
        map.put("PB", ResourceUtils.getStringById(R.string.title_sjl));
        map.put("PE", ResourceUtils.getStringById(R.string.component_stock_pe));
        map.put("totalMarketCap", ResourceUtils.getStringById(R.string.title_totalMarketCap));
        // Beta is the only label given as a literal rather than through a resource id.
        map.put("beta", "Beta");
        map.put("dividendRatio", ResourceUtils.getStringById(R.string.stockselection_div_yield));
        map.put("dividendRatioTTM", ResourceUtils.getStringById(R.string.stockselection_div_yield_ttm));
        map.put("payoutRatio", ResourceUtils.getStringById(R.string.stockselection_payout_ratio));
        map.put("payoutRatioTTM", ResourceUtils.getStringById(R.string.stockselection_payout_ratio_ttm));
        map.put("netProfitGrowthRatio", ResourceUtils.getStringById(R.string.stockselection_netProfitGrowthRatio));
        map.put("revenueGrowthRatio", ResourceUtils.getStringById(R.string.stockselection_revenueGrowthRatio));
        map.put("mainGrossProfitRatio", ResourceUtils.getStringById(R.string.stockselection_mainGrossProfitRatio));
        map.put("assetsLiabilityRatio", ResourceUtils.getStringById(R.string.finance_zcfzl));
        map.put("roe", ResourceUtils.getStringById(R.string.finance_jzcsyl));
        map.put("roa", ResourceUtils.getStringById(R.string.finance_roa));
        map.put("saleNetProfitRatio", ResourceUtils.getStringById(R.string.finance_xsjlv));
        map.put("peg", ResourceUtils.getStringById(R.string.finance_peg));
        map.put("volatility", ResourceUtils.getStringById(R.string.stockselection_volatility));
        map.put("fundFlowIn", ResourceUtils.getStringById(R.string.stockselection_fundflowin));
        map.put("mainFundFlowIn", ResourceUtils.getStringById(R.string.stockselection_main_net_inflow));
        map.put("peTTM", ResourceUtils.getStringById(R.string.stockselection_pe_ttm));
        map.put("comShsVal", ResourceUtils.getStringById(R.string.stockselection_float_market_cap));
        map.put("currentRatio", ResourceUtils.getStringById(R.string.stockselection_current_ratio));
        map.put("quickRatio", ResourceUtils.getStringById(R.string.stockselection_quick_ratio));
        map.put("swing", ResourceUtils.getStringById(R.string.stockselection_swing));
        map.put("turnOverRatio", ResourceUtils.getStringById(R.string.stockselection_turn_over_ratio));
        map.put("avgTurnoverRate", ResourceUtils.getStringById(R.string.stockselection_avg_turnover_rate));
        map.put("cfps", ResourceUtils.getStringById(R.string.qt_stock_selection_cfps));
        map.put("epsTTM", ResourceUtils.getStringById(R.string.qt_stock_selection_eps_ttm));
        return map;
    }
}

/*
 * Builds ordered quote-menu tables. Each map links an integer key to a two-element array: a string
 * resource id, then a drawable resource id. LinkedHashMap keeps insertion order, so the order of
 * the put calls is the order callers iterate. The full, alternate and extended builders check the
 * whitelist for BIZ_TYPE_54 on each call, and the answer decides which keys and labels fill the
 * financial report, star agency and margin slots. The extended builder also reads pre-market
 * permission, night-trading permission and the US 24-hour switch. The category helpers are
 * standalone equality tests.
 */
package app.quotes.menu;

import com.hs.kmp.biz.quote.util.QuotesPermissionUtil;
import com.hs.quotes.common.util.KmpQuotesPermissionUtil;
import com.dordevo.quotes.R;
import com.draledor.stock.bean.AppConfigBean;

import java.util.LinkedHashMap;
import java.util.Map;

import app.api2.WhiteListManager;

public class QuoteMenuConfig {

    /**
     * ETF 相关菜单
     */
    public static Map<Integer, int[]> getEtfQuotesMenu() {
        // A fixed four-entry table with keys 15 to 18 in ascending order. It reads no permission
        // or whitelist state.
        Map<Integer, int[]> menuConfig = new LinkedHashMap<>();
        menuConfig.put(15, new int[]{R.string.function_us_etf_filter, R.drawable.icon_us_etf_filter});
        menuConfig.put(16, new int[]{R.string.function_hk_etf_filter, R.drawable.icon_hk_etf_filter});
        menuConfig.put(17, new int[]{R.string.function_etf_hot, R.drawable.icon_hot_etf});
        menuConfig.put(18, new int[]{R.string.function_etf_school, R.drawable.icon_etf_school});
        return menuConfig;
    }

    /**
     * Builds a new map on every call, so the result reflects the whitelist answer at call time.
     */
    public static Map<Integer, int[]> getFullQuotesMenu() {
        int financialReportCenterId = 0;
        int financialReportCenterRes = 0;
        int starAgencyId = 0;
        int starAgencyRes = 0;

        boolean inWhite = WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_54);
        int starAgencyKey = 0;
        int financialReportCenterKey = 0;
        // Whitelisted, key 25 gets the financial report center label in the early slot and key 23
        // gets the star agency label at the end. Otherwise key 23, with the star agency label,
        // moves to the early slot and key 3, with the financial report label, goes last. In that
        // branch the star-agency variables carry the financial report entry and the other way
        // round.
        if (inWhite) {
            starAgencyId = R.string.qt_Start_agency;
            starAgencyRes = R.drawable.icon_star_agency;

            financialReportCenterId = R.string.function_financial_report_center;
            financialReportCenterRes = R.drawable.icon_earnings_forecast;

            starAgencyKey = 23;
            financialReportCenterKey = 25;
        } else {
            starAgencyId = R.string.function_financial_report;
            starAgencyRes = R.drawable.icon_earnings_forecast;

            financialReportCenterId = R.string.qt_Start_agency;
            financialReportCenterRes = R.drawable.icon_star_agency;

            starAgencyKey = 3;
            financialReportCenterKey = 23;
        }

        // No key repeats in either branch, so every put adds a new entry, and insertion order is
        // the iteration order.
        Map<Integer, int[]> menuConfig = new LinkedHashMap<>();

        menuConfig.put(0, new int[]{R.string.function_screener, R.drawable.selectionstock_icon});
        menuConfig.put(2, new int[]{R.string.function_warrants, R.drawable.icon_turbine_square});
        menuConfig.put(9, new int[]{R.string.function_capital_flow, R.drawable.icon_fund_flow});
        // Fourth entry: key 25 (report center) when whitelisted, or key 23 (star agency)
        // otherwise.
        menuConfig.put(financialReportCenterKey, new int[]{financialReportCenterId, financialReportCenterRes});

        menuConfig.put(14, new int[]{R.string.function_position_change, R.drawable.icon_position_changed});

        menuConfig.put(22, new int[]{R.string.function_valuation_analysis, R.drawable.icon_qt_market_valuation_analysis_item});
        menuConfig.put(5, new int[]{R.string.function_hk_adr, R.drawable.icon_adr});

        menuConfig.put(26, new int[]{R.string.quotes_function_rankings, R.drawable.function_icon_rankings});

        //券商
        menuConfig.put(24, new int[]{R.string.qt_function_broker_ranking, R.drawable.qt_icon_broker_ranking});

        menuConfig.put(13, new int[]{R.string.function_smart_watching, R.drawable.icon_smart_watching});
        menuConfig.put(8, new int[]{R.string.function_broken_stock, R.drawable.icon_broken_stock});

        menuConfig.put(4, new int[]{R.string.qt_margin_short_stock, R.drawable.icon_stock_financing});
        // Last entry: key 23 (star agency) when whitelisted, or key 3 (financial report)
        // otherwise.
        menuConfig.put(starAgencyKey, new int[]{starAgencyId, starAgencyRes});

        return menuConfig;
    }

    /**
     * Uses the same keys and whitelist swap as getFullQuotesMenu but in a different order. Broker
     * ranking (24) follows position change, and the swapped slot comes after rankings (26) instead
     * of after capital flow.
     */
    public static Map<Integer, int[]> getFullQuotesMenuAlt() {
        int financialReportCenterId = 0;
        int financialReportCenterRes = 0;
        int starAgencyId = 0;
        int starAgencyRes = 0;

        boolean inWhite = WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_54);
        int starAgencyKey = 0;
        int financialReportCenterKey = 0;
        if (inWhite) {
            starAgencyId = R.string.qt_Start_agency;
            starAgencyRes = R.drawable.icon_star_agency;

            financialReportCenterId = R.string.function_financial_report_center;
            financialReportCenterRes = R.drawable.icon_earnings_forecast;

            starAgencyKey = 23;
            financialReportCenterKey = 25;
        } else {
            starAgencyId = R.string.function_financial_report;
            starAgencyRes = R.drawable.icon_earnings_forecast;

            financialReportCenterId = R.string.qt_Start_agency;
            financialReportCenterRes = R.drawable.icon_star_agency;

            starAgencyKey = 3;
            financialReportCenterKey = 23;
        }

        Map<Integer, int[]> menuConfig = new LinkedHashMap<>();
        menuConfig.put(0, new int[]{R.string.function_screener, R.drawable.selectionstock_icon});
        menuConfig.put(2, new int[]{R.string.function_warrants, R.drawable.icon_turbine_square});
        menuConfig.put(9, new int[]{R.string.function_capital_flow, R.drawable.icon_fund_flow});

        menuConfig.put(14, new int[]{R.string.function_position_change, R.drawable.icon_position_changed});
        menuConfig.put(24, new int[]{R.string.qt_function_broker_ranking, R.drawable.qt_icon_broker_ranking});
        menuConfig.put(22, new int[]{R.string.function_valuation_analysis, R.drawable.icon_qt_market_valuation_analysis_item});
        menuConfig.put(5, new int[]{R.string.function_hk_adr, R.drawable.icon_adr});
        menuConfig.put(26, new int[]{R.string.quotes_function_rankings, R.drawable.function_icon_rankings});
        menuConfig.put(financialReportCenterKey, new int[]{financialReportCenterId, financialReportCenterRes});

        menuConfig.put(13, new int[]{R.string.function_smart_watching, R.drawable.icon_smart_watching});
        menuConfig.put(8, new int[]{R.string.function_broken_stock, R.drawable.icon_broken_stock});

        menuConfig.put(4, new int[]{R.string.qt_margin_short_stock, R.drawable.icon_stock_financing});
        menuConfig.put(starAgencyKey, new int[]{starAgencyId, starAgencyRes});

        return menuConfig;
    }

    /**
     * These category helpers compare against fixed values only and read none of the menu maps.
     */
    public static boolean isCategoryZero(int category) {
        return category == 0;
    }

    public static boolean isCategoryTwo(int category) {
        return category == 2;
    }

    public static boolean isCategoryFour(int category) {
        return category == 4;
    }

    public static boolean isCategoryOne(int category) {
        return category == 1;
    }

    public static Map<Integer, int[]> getSimpleQuotesMenu() {
        // Five fixed entries with no whitelist or permission check. Key 4 uses
        // function_margin_stock, not the qt_margin_short_stock label the other builders use.
        Map<Integer, int[]> tempMenuConfig = new LinkedHashMap<>();
        //选股工具
        tempMenuConfig.put(0, new int[]{R.string.function_screener, R.drawable.selectionstock_icon});
        //资产流向
        tempMenuConfig.put(9, new int[]{R.string.function_capital_flow, R.drawable.icon_fund_flow});
        //两融
        tempMenuConfig.put(4, new int[]{R.string.function_margin_stock, R.drawable.icon_stock_financing});
        //智能观股
        tempMenuConfig.put(13, new int[]{R.string.function_smart_watching, R.drawable.icon_smart_watching});
        // 估值分析
        tempMenuConfig.put(22, new int[]{R.string.function_valuation_analysis, R.drawable.icon_qt_market_valuation_analysis_item});

        return tempMenuConfig;
    }

    public static Map<Integer, int[]> getExtendedQuotesMenu() {
        int financialReportCenterId = 0;
        int financialReportCenterRes = 0;
        int starAgencyId = 0;
        int starAgencyRes = 0;

        // Defaults to the margin entry. This default is kept only on the whitelisted path;
        // otherwise it is replaced by the financial report entry.
        int cgi_orientated_id = R.string.qt_margin_short_stock;
        int cgi_orientated_res = R.drawable.icon_stock_financing;

        boolean inWhite = WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_54);
        int starAgencyKey = 0;
        int financialReportCenterKey = 0;
        int cgi_orientated_key = 0;
        // Whitelisted, the keys are 25 (report center), 23 (star agency) and 4 (margin). Otherwise
        // they are 23 (star agency), 3 (financial report) and 4 (margin), with the margin entry
        // held in the star-agency variables. Key 4 therefore carries the same margin entry in both
        // branches, and only its position changes.
        if (inWhite) {
            starAgencyId = R.string.qt_Start_agency;
            starAgencyRes = R.drawable.icon_star_agency;

            financialReportCenterId = R.string.function_financial_report_center;
            financialReportCenterRes = R.drawable.icon_earnings_forecast;

            starAgencyKey = 23;
            financialReportCenterKey = 25;
            cgi_orientated_key = 4;
        } else {
            // 非白名单时财报(3)排在两融(4)之前
            starAgencyId = R.string.qt_margin_short_stock;
            starAgencyRes = R.drawable.icon_stock_financing;

            financialReportCenterId = R.string.qt_Start_agency;
            financialReportCenterRes = R.drawable.icon_star_agency;

            cgi_orientated_id = R.string.function_financial_report;
            cgi_orientated_res = R.drawable.icon_earnings_forecast;

            starAgencyKey = 4;
            financialReportCenterKey = 23;
            cgi_orientated_key = 3;
        }


        // Keys stay distinct on every path, so the map holds one entry per put.
        Map<Integer, int[]> menuConfig = new LinkedHashMap<>();
        menuConfig.put(0, new int[]{R.string.function_screener, R.drawable.selectionstock_icon});
        menuConfig.put(1, new int[]{R.string.function_new_stock, R.drawable.icon_stock_calendar});
        menuConfig.put(9, new int[]{R.string.function_capital_flow, R.drawable.icon_fund_flow});

        // 盘前排行或OTC股票
        if (KmpQuotesPermissionUtil.INSTANCE.hasPreMarketOptionPermission()) {
            // With pre-market permission, key 28 takes this slot and key 20 is appended near the
            // end. Without it, key 20 sits here right after capital flow and key 28 is absent.
            menuConfig.put(28, new int[]{R.string.qo_pre_market_rank, R.drawable.icon_option_chain});
        } else {
            menuConfig.put(20, new int[]{R.string.function_stock_otc, R.drawable.icon_stock_otc});
        }

        // 美股夜盘入口：需有权限且夜盘开关打开
        if (QuotesPermissionUtil.INSTANCE.hasPermissionR()
                && AppConfigBean.getSwitches().isMarketsUS24HOn()) {
            // When this entry is skipped, key 6 directly follows the pre-market or OTC entry.
            menuConfig.put(27, new int[]{R.string.function_night_trading, R.drawable.icon_night_trading});
        }
        menuConfig.put(6, new int[]{R.string.function_before_after_trade, R.drawable.icon_before_after_list});

        menuConfig.put(7, new int[]{R.string.function_option_chain, R.drawable.icon_option_chain});
        menuConfig.put(26, new int[]{R.string.quotes_function_rankings, R.drawable.function_icon_rankings});
        // Key 25 (report center) when whitelisted, or key 23 (star agency) otherwise.
        menuConfig.put(financialReportCenterKey, new int[]{financialReportCenterId, financialReportCenterRes});

        // ARK 追踪入口
        menuConfig.put(21, new int[]{R.string.function_ark_track, R.drawable.qt_ark_track});

        menuConfig.put(13, new int[]{R.string.function_smart_watching, R.drawable.icon_smart_watching});
        // Not whitelisted, key 3 (financial report) and then key 4 (margin) follow key 13.
        // Whitelisted, key 4 (margin) and then key 23 (star agency) follow it.
        menuConfig.put(cgi_orientated_key, new int[]{cgi_orientated_id, cgi_orientated_res});
        menuConfig.put(starAgencyKey, new int[]{starAgencyId, starAgencyRes});
        menuConfig.put(22, new int[]{R.string.function_valuation_analysis, R.drawable.icon_qt_market_valuation_analysis_item});

        // OTC股票相关
        if (KmpQuotesPermissionUtil.INSTANCE.hasPreMarketOptionPermission()) {
            // Uses the same condition as the earlier check, so with permission key 20 lands last,
            // just after valuation analysis (22).
            menuConfig.put(20, new int[]{R.string.function_stock_otc, R.drawable.icon_stock_otc});
        }

        return menuConfig;
    }

}

/*
 * Turns the user's screening conditions, a list of PickIndexEntry objects, into request maps,
 * sends them to the stock-selection APIs and reports each outcome through a callback interface.
 * Two builders shape the same entries differently: buildQueryParams makes the filter map for stock
 * queries, and buildStockSettingParams makes the saved-plan setting that createPlan and updatePlan
 * send as JSON. The plan calls share the planCallback field, and queryStockPage uses
 * stockListCallback. Both fields are read only when a response arrives, so whichever callback is
 * set last before then receives it. The two batch fetch methods take their callback per call and
 * write the results back into the beans they were given.
 */
package screener;

import android.text.TextUtils;

import callback.ResultObserver;

import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.PlanBean;
import com.dordevo.screener.bean.SelectBean;
import com.dordevo.screener.bean.SelectionStockBean;
import com.dordevo.screener.bean.SelectionStrategiesBean;
import com.dordevo.screener.bean.StockListBean;
import com.dordevo.screener.net.APIKt;
import com.dordevo.screener.utils.ConvertUtil;
import com.dordevo.stock.bean.WatchlistBean;
import com.dordevo.stock.core.WatchList;
import com.draledor.common.tools.CodeConverter;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StringUtils2;

import common.json.JsonParser;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no request state apart from the two listener fields; each call builds fresh parameter
 * maps.
 */
public class SelectionPlanManager {

    /**
     * Receives the outcome of createPlan, updatePlan and copyPlan; while it is null, those calls
     * finish without telling anyone.
     */
    private PlanIdCallback planCallback;
    /**
     * Receives queryStockPage results; only setStockListCallback writes it.
     */
    private StockListCallback stockListCallback;

    /**
     * Stores the callback in the shared field before sending, so it also stays in place for later
     * updatePlan or copyPlan calls until it is replaced.
     */
    public void createPlanWithCallback(ArrayList<PickIndexEntry> dataSource, String name,
            String planDesc, PlanIdCallback planCallback) {
        this.planCallback = planCallback;
        createPlan(dataSource, name, planDesc);
    }

    public void updatePlan(ArrayList<PickIndexEntry> dataSource, String planId,
            String name, String planDesc,String backtestSetting) {
        // Builds the same request body as createPlan plus planId. The optional backtestSetting
        // string is parsed and embedded in the setting map before that map is serialized.
        Map<String, Object> params = new HashMap<>();
        params.put("planId", planId);
        params.put("name", name);
        params.put("planDesc", planDesc);
        params.put("pickIndexInfo", buildStockSettingParams(dataSource));

        // The builder creates a HashMap, so the cast holds. The map stays an object here so keys
        // can still be added before it becomes a JSON string below.
        HashMap pickIndexInfo = (HashMap) params.get("pickIndexInfo");
        if (StringUtils2.isNonBlank(backtestSetting)){
            pickIndexInfo.put("backtestSetting",JsonParser.parseObject(backtestSetting));
        }
        if (pickIndexInfo != null) {
            // pickType is derived from the marketType that buildStockSettingParams writes only
            // when a type 3 entry has a selected bean.
            params.put("pickType", ConvertUtil.INSTANCE.getPickType(StringUtils2.toStringOrEmpty(pickIndexInfo.get("marketType"))));
        }
        // The nested setting map is replaced by its JSON text, so the server receives
        // pickIndexInfo as a string field.
        params.put("pickIndexInfo", JsonParser.toJsonString(params.get("pickIndexInfo")));
        APIKt.stockSelectionApi().updatePlan(params).subscribe(new ResultObserver<Map<String, String>>() {
            @Override
            public void onResult(Map<String, String> result) {
                // A null body, a missing planId or the value "-1" all count as failure and are
                // reported with code "-1" and an empty message; any other planId is passed on as
                // the result.
                if (result == null || Objects.equals(result.get("planId"), null) || Objects.equals(result.get("planId"), "-1")) {
                    if (planCallback != null)
                        planCallback.onFailed("-1", "");
                } else {
                    if (planCallback != null)
                        planCallback.onResult(result.get("planId"));
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                // The base observer's own failure handling runs first, and then the caller's
                // listener is told.
                super.onFailed(code, errorMsg);
                if (planCallback != null)
                    planCallback.onFailed(code, errorMsg);
            }
        });
    }

    /**
     * Copies an existing plan on the server; the new plan id, or the failure, goes to whichever
     * planCallback is set when the response arrives.
     */
    public void copyPlan(String planId) {
        //发起copyPlan 请求
        APIKt.stockSelectionApi().copyPlan(planId).subscribe(new ResultObserver<Map<String, String>>() {
            @Override
            public void onResult(Map<String, String> result) {
                if (result == null || Objects.equals(result.get("planId"), null) || Objects.equals(result.get("planId"), "-1")) {
                    if (planCallback != null)
                        planCallback.onFailed("-1", "");
                } else {
                    if (planCallback != null)
                        planCallback.onResult(result.get("planId"));
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                super.onFailed(code, errorMsg);
                if (planCallback != null)
                    planCallback.onFailed(code, errorMsg);
            }
        });
    }

    public void createPlan(ArrayList<PickIndexEntry> dataSource, String name, String planDesc) {
        // Builds the name, the description and the setting wrapper; unlike updatePlan, there is no
        // planId and no backtest setting.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("planDesc", planDesc);
        params.put("pickIndexInfo", buildStockSettingParams(dataSource));
        HashMap pickIndexInfo = (HashMap) params.get("pickIndexInfo");
        if (pickIndexInfo != null) {
            params.put("pickType", ConvertUtil.INSTANCE.getPickType(StringUtils2.toStringOrEmpty(pickIndexInfo.get("marketType"))));
        }

        params.put("pickIndexInfo", JsonParser.toJsonString(params.get("pickIndexInfo")));
        //发起createPlan 请求
        APIKt.stockSelectionApi().createPlan(params).subscribe(new ResultObserver<Map<String, String>>() {
            @Override
            public void onResult(Map<String, String> result) {
                if (result == null || Objects.equals(result.get("planId"), null) || Objects.equals(result.get("planId"), "-1")) {
                    if (planCallback != null)
                        planCallback.onFailed("-1", "");
                } else {
                    if (planCallback != null)
                        planCallback.onResult(result.get("planId"));
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                super.onFailed(code, errorMsg);
                if (planCallback != null)
                    planCallback.onFailed(code, errorMsg);
            }
        });
    }

    /**
     * Queries one page of stocks that match the current conditions. It passes true for
     * withoutClose, which reaches findSelectFactor for type 11 entries.
     */
    public void queryStockPage(ArrayList<PickIndexEntry> dataSource, int page, int pageSize, String orderBy, boolean isDESC) {

        Map<String, Object> params = buildQueryParams(dataSource, true);
        if (params == null) return;
        // Pages count from zero: page 2 with pageSize 20 gives offset 40 and limit 20.
        params.put("offset", page * pageSize);
        params.put("limit", pageSize);
        // Sort keys are sent only when orderBy is non-blank, so isDESC on its own has no effect.
        if (StringUtils2.isNonBlank(orderBy)) {
            params.put("orderBy", orderBy);
            params.put("order", isDESC ? "DESC" : "ASC");
        }
        APIKt.stockSelectionHQApi().queryStockList(params).subscribe(new ResultObserver<StockListBean>() {
            @Override
            public void onResult(StockListBean data) {
                // A null page is dropped without telling the listener, so the caller gets neither
                // onLoaded nor onFailed.
                if (data != null && stockListCallback != null) {
                    stockListCallback.onLoaded(data);
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                super.onFailed(code, errorMsg);
                if (stockListCallback != null)
                    stockListCallback.onFailed(code, errorMsg);
            }
        });
    }

    /**
     * Sends one batched search for all plans. Each plan's conditions become a query map tagged
     * with the plan id, and the response items are matched back to their plans by that id.
     */
    public void fetchPlanStocks(List<PlanBean> planBeanList, PlanStocksCallback callback) {

        ArrayList<Map<String, Object>> queryList = new ArrayList<>();

        Map<String, PlanBean> planBeanHashMap = new HashMap<>();

        for (PlanBean bean : planBeanList) {
            final ArrayList<PickIndexEntry> pickIndexEntries = bean.parserPickIndexInfo();
            Map<String, Object> resultMap = buildQueryParams(pickIndexEntries, false);

            // The id tag is put after the map is built, so it replaces any condition whose key is
            // id.
            resultMap.put("id", bean.getId());
            queryList.add(resultMap);

            // Plans that share an id collapse to the last one here, so only that bean receives the
            // matching stock.
            planBeanHashMap.put(bean.getId(), bean);
        }
        Map<String, ArrayList<Map<String, Object>>> params = new HashMap<>();
        params.put("search", queryList);
        APIKt.stockSelectionHQApi().searchPlanStocks(params).subscribe(new ResultObserver<List<SelectionStockBean>>() {
            @Override
            public void onResult(List<SelectionStockBean> data) {
                if (data != null) {
                    for (SelectionStockBean stock : data) {
                        // Results with an unknown id are ignored; a matched plan has the stock set
                        // on it, replacing any earlier one.
                        PlanBean bean = planBeanHashMap.get(stock.getId());
                        if (bean != null)
                            bean.setStock(stock);
                    }
                    // The list that was passed in is returned, now filled in place; a null
                    // response skips the callback entirely.
                    if (callback != null)
                        callback.onLoaded(planBeanList);
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                super.onFailed(code, errorMsg);
                if (callback != null)
                    callback.onFailed(code, errorMsg);
            }
        });
    }

    /**
     * Works like fetchPlanStocks, but adds each non-empty result to the strategy bean instead of
     * setting one.
     */
    public void fetchStrategyStocks(List<SelectionStrategiesBean> dataList, StrategyStocksCallback callback) {

        ArrayList<Map<String, Object>> queryList = new ArrayList<>();
        Map<String, SelectionStrategiesBean> strategyBeanMap = new HashMap<>();

        for (SelectionStrategiesBean bean : dataList) {

            ArrayList<PickIndexEntry> pickIndexEntries = bean.parserPickIndexInfo();
            Map<String, Object> resultMap = buildQueryParams(pickIndexEntries, false);

            resultMap.put("id", bean.getId());
            queryList.add(resultMap);

            strategyBeanMap.put(bean.getId(), bean);
        }

        Map<String, ArrayList<Map<String, Object>>> params = new HashMap<>();
        params.put("search", queryList);
        APIKt.stockSelectionHQApi().searchPlanStocks(params).subscribe(new ResultObserver<List<SelectionStockBean>>() {
            @Override
            public void onResult(List<SelectionStockBean> data) {
                if (data != null) {
                    for (SelectionStockBean stock : data) {
                        // Results whose totalCount is "0" are skipped, so a strategy with no
                        // matches gets nothing added.
                        if ("0".equals(stock.getTotalCount())) continue;
                        SelectionStrategiesBean bean = strategyBeanMap.get(stock.getId());
                        if (bean != null)
                            bean.addStock(stock);
                    }

                    if (callback != null)
                        callback.onLoaded(dataList);
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                super.onFailed(code, errorMsg);
                if (callback != null)
                    callback.onFailed(code, errorMsg);
            }
        });
    }

    public void setPlanCallback(PlanIdCallback callback) {
        this.planCallback = callback;
    }

    public void setStockListCallback(StockListCallback stockListCallback) {
        this.stockListCallback = stockListCallback;
    }

    /**
     * Picks the watchlist group from the market code: "1", "2", or "3" for any code that neither
     * check accepts. It returns only the security codes of that group's stocks, in watchlist
     * order.
     */
    private static List<String> getWatchlistCodes(String marketCode) {
        String marketType;
        if (CodeConverter.isHkMarketLetter(marketCode)) {
            marketType = "1";
        } else if (CodeConverter.isPMarket(marketCode)) {
            marketType = "2";
        } else {
            marketType = "3";
        }
        final List<WatchlistBean> stocks = WatchList.getStocks(marketType);
        List<String> result = new ArrayList<>(stocks.size());
        if (!CollectionUtils2.isEmptyCollection(stocks)) {
            for (WatchlistBean bean : stocks) {
                result.add(bean.getSecurityCode());
            }
        }
        return result;
    }

    /**
     * Converts each entry that has selections into a map keyed by the entry's key and collects
     * them into one filter map; a later entry with the same key replaces an earlier one. Entries
     * whose item stays empty are left out, and the watchlist entry is added after the loop.
     */
    public static Map<String, Object> buildQueryParams(ArrayList<PickIndexEntry> dataSource, boolean withoutClose) {
        Map<String, Object> map = new HashMap<>();
        PickIndexEntry watcherListEntry = null;
        String marketCode = null;
        for (PickIndexEntry data : dataSource) {
            Map<String, Object> item = new HashMap<>();

            // Type 15, the watchlist entry, is kept even without beans because its value comes
            // from the watchlist rather than from selections.
            ArrayList<SelectBean> selectedBeans = data.getSelectedBeans();
            //空的不提交
            if (selectedBeans == null && data.getPickFieldType() != 15) continue;
            switch (data.getPickFieldType()) {
                case 3: {
                    SelectBean selectBean = data.findSelectBean();
                    if (selectBean != null) {
                        item.put("val", selectBean.getVal());
                        // The selected value is also remembered as the market code that picks the
                        // watchlist group later.
                        marketCode = selectBean.getVal();
                    }
                    break;
                }
                case 8:
                    // unitVal is always set, so a type 8 item is never empty and is submitted even
                    // when no bean is checked. The choose map links each checked bean's value to
                    // its min and max.
                    item.put("unitVal", data.getUnitVal());
                    Map<String, Object> chooseMap = new HashMap<>();
                    for (SelectBean selectBean : selectedBeans) {
                        if (!selectBean.isChecked()) continue;

                        Map<String, Object> minMaxMap = new HashMap<>();
                        minMaxMap.put("max", selectBean.getMax());
                        minMaxMap.put("min", selectBean.getMin());
                        chooseMap.put(selectBean.getVal(), minMaxMap);
                    }
                    item.put("choose", chooseMap);
                    break;
                // For industryCode and conceptCode, every checked value is sent as one
                // comma-joined string; for example, checked values A and C become "A,C". Other
                // type 9 keys send only the single found selection.
                case 9: {
                    //行业概念
                    if (!"industryCode".equals(data.getKey()) && ! "conceptCode".equals(data.getKey())){
                        SelectBean selectBean = data.findSelectBean();
                        if (selectBean != null) {
                            item.put("val", selectBean.getVal());
                        }
                    }else{
                        StringBuilder checkedSelectBeans = new StringBuilder();
                        for (int i = 0; selectedBeans != null && i < selectedBeans.size(); i++) {
                          if (selectedBeans.get(i).isChecked()) {
                            if (checkedSelectBeans.length() > 0) {
                              checkedSelectBeans.append(",");
                            }
                            checkedSelectBeans.append(selectedBeans.get(i).getVal());
                          }
                        }
                        item.put("val", checkedSelectBeans.toString());
                    }
                    break;
                }
                case 10: {
                    SelectBean selectBean = data.findSelectBean();
                    if (selectBean != null) {
                        item.put("key", selectBean.getKey());
                        // Key and value come from the selected bean; the bean's pickFieldType and
                        // fieldValueType set here are overwritten below by the entry's own values.
                        item.put("val", selectBean.getCheckVal());

                        item.put("pickFieldType", String.valueOf(selectBean.getPickFieldType()));
                        item.put("fieldValueType", String.valueOf(selectBean.getFieldValueType()));
                    }
                    break;
                }
                case 11: {
                    //查询技术指标
                    HashMap<String, Object> selectFactors = data.findSelectFactor(false, withoutClose);
                    // An empty factor map leaves the item empty, so the entry is not submitted.
                    if (!selectFactors.isEmpty()) {
                        item.put("val", selectFactors);
                    }
                    break;
                }

                case 15:
                    // The entry is only remembered here, and its item is built after the loop so
                    // it can use the market code whatever order the entries come in. With several
                    // type 15 entries, the last one wins.
                    watcherListEntry = data;
                    break;

                default: {
                    if (data.getFieldValueType() == 2) {
                        //枚举
                        SelectBean selectBean = data.findSelectBean();
                        if (selectBean != null) {
                            item.put("val", selectBean.getVal());
                            item.put("type", selectBean.getType());
                        }
                    } else {
                        //区间
                        item.put("unitVal", data.getUnitVal());
                        // unitVal has just been added, so a range item is non-empty and is
                        // submitted even when no bean is found as selected.
                        SelectBean selectBean = data.findSelectBean();
                        if (selectBean != null) {
                            item.put("min", selectBean.getMin());
                            item.put("max", selectBean.getMax());
                            item.put("option", selectBean.getOption());
                        }
                    }
                }
            }

            // The type fields are added only to non-empty items, so entries without any value
            // never reach the request.
            if (!item.isEmpty()) {
                item.put("pickFieldType", String.valueOf(data.getPickFieldType()));
                item.put("fieldValueType", String.valueOf(data.getFieldValueType()));
                map.put(data.getKey(), item);
            }
        }

        if (watcherListEntry != null) {
            // The watchlist filter sends val "1" plus the codes of the group picked from
            // marketCode. marketCode is still null when no type 3 entry had a selection.
            List<String> myCodes = getWatchlistCodes(marketCode);
            Map<String, Object> item = new HashMap<>();
            item.put("pickFieldType", String.valueOf(watcherListEntry.getPickFieldType()));
            item.put("fieldValueType", String.valueOf(watcherListEntry.getFieldValueType()));
            item.put("val", "1");
            item.put("myCodes", myCodes);
            map.put(watcherListEntry.getKey(), item);
        }

        return map;
    }

    /**
     * Builds the saved-plan form of the conditions: a map whose stockSetting holds one entry per
     * condition, each with a checked flag, and whose marketType, if present, comes from the type 3
     * selection.
     */
    private Map<String, Object> buildStockSettingParams(ArrayList<PickIndexEntry> dataSource) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> stockSettingMap = new HashMap<>();
        List<Map<String, Object>> indexList = new ArrayList<>();
        PickIndexEntry watcherListEntry = null;
        if (dataSource != null) {
            for (PickIndexEntry data : dataSource) {

                // Types 12 and 15 pass this check even with null beans; type 12 then goes to the
                // default branch.
                ArrayList<SelectBean> selectedBeans = data.getSelectedBeans();
                //空的不提交
                if ((selectedBeans == null && data.getPickFieldType() != 12 && data.getPickFieldType() != 15))
                    continue;
                switch (data.getPickFieldType()) {
                    case 3: {
                        SelectBean selectBean = data.findSelectBean();
                        if (selectBean != null) {
                            // The market goes into the outer map, beside stockSetting, where
                            // createPlan and updatePlan read it to derive pickType.
                            map.put("marketType", ConvertUtil.INSTANCE.exchangeType2marketType(selectBean.getVal()));
                        }
                        break;
                    }
                    case 8: {
                        // Each checked bean becomes its own setting keyed by the bean's value, and
                        // all of them share the entry's checked flag.
                        for (SelectBean selectBean : selectedBeans) {
                            if (!selectBean.isChecked()) continue;

                            Map<String, Object> minMaxMap = new HashMap<>();
                            minMaxMap.put("max", selectBean.getMax());
                            minMaxMap.put("min", selectBean.getMin());
                            minMaxMap.put("checked", data.isChecked());
                            stockSettingMap.put(selectBean.getVal(), minMaxMap);
                        }
                        break;
                    }
                    case 9: {
                        //行业概念
                        SelectBean selectBean = data.findSelectBean();
                        if (selectBean != null) {
                            Map<String, Object> item = new HashMap<>();
                            item.put("checked", data.isChecked());
                            // Stored as a list of checked values, unlike the comma-joined string
                            // used in queries; nothing is stored when no bean is found as
                            // selected.
                            List<String> val = new ArrayList<>();
                            for (SelectBean selectBean1 : selectedBeans) {
                                if (selectBean1.isChecked()) {
                                    val.add(selectBean1.getVal());
                                }
                            }
                            item.put("val", val);
                            stockSettingMap.put(data.getKey(), item);
                        }
                        break;
                    }
                    case 10: {
                        SelectBean selectBean = data.findSelectBean();
                        if (selectBean != null) {
                            Map<String, Object> item = new HashMap<>();
                            item.put("val", selectBean.getCheckVal());
                            item.put("checked", data.isChecked());
                            // Keyed by the selected bean's key rather than by the entry's key.
                            stockSettingMap.put(selectBean.getKey(), item);
                        }
                        break;
                    }
                    case 11: {
                        //查询技术指标
                        HashMap<String, Object> selectFactors = data.findSelectFactor(false);
                        if (!selectFactors.isEmpty()) {
                            // Each factor map is tagged with the entry key and gathered into the
                            // tecIndex list, which is added after the loop.
                            selectFactors.put("type", data.getKey());
                            indexList.add(selectFactors);
                        }
                        break;
                    }

                    case 15:
                        watcherListEntry = data;
                        break;

                    // Only listingDate and exchangeCode are handled here; any other type 4 key
                    // falls through to the default branch because this case has no break.
                    case 4: {
                        if ("listingDate".equals(data.getKey())) {
                            SelectBean selectBean = data.findSelectBean();
                            if (selectBean != null) {
                                Map<String, Object> dateMap = new HashMap<>();
                                dateMap.put("max", selectBean.getMax());
                                dateMap.put("min", selectBean.getMin());
                                dateMap.put("checked", data.isChecked());
                                stockSettingMap.put(data.getKey(), dateMap);
                            }
                            break;
                        } else if("exchangeCode".equals(data.getKey())) {
                            Map<String, Object> marketTypeMap = new HashMap<String, Object>();
                            SelectBean selectBean = data.findSelectBean();
                            if (selectBean != null) {
                                // The exchange value is converted by ConvertUtil from the bean's
                                // type and value before it is saved.
                                marketTypeMap.put("val", ConvertUtil.INSTANCE.exchangeCodeOld2New(selectBean.getType(), selectBean.getVal()));
                                marketTypeMap.put("checked", data.isChecked());
                                stockSettingMap.put(data.getKey(), marketTypeMap);
                            }
                            break;
                        }
                        // 其它 key 继续按默认规则处理
                    }

                    default: {
                        if (data.getFieldValueType() == 2) {
                            //枚举
                            SelectBean selectBean = data.findSelectBean();
                            if (selectBean != null) {
                                Map<String, Object> item = new HashMap<>();
                                item.put("val", selectBean.getVal());
                                item.put("checked", data.isChecked());
                                stockSettingMap.put(data.getKey(), item);
                            }
                        } else {
                            //区间
                            SelectBean selectBean = data.findSelectBean();
                            if (selectBean != null) {
                                Map<String, Object> item = new HashMap<>();

                                //区间：单位大于1时按单位换算
                                if (StringUtils2.isNonBlank(data.getUnitVal()) && StringUtils2.parseLongOrZero(data.getUnitVal()) > 1L) {
                                    // When unitVal parses above 1, both bounds are scaled and
                                    // rounded: min "1.5" with unitVal "10000" becomes "15000". A
                                    // bound left empty in the bean is then reset to empty rather
                                    // than kept as a number.
                                    double min = StringUtils2.parseDoubleOrZero(selectBean.getMin());
                                    double max = StringUtils2.parseDoubleOrZero(selectBean.getMax());
                                    min *= StringUtils2.parseLongOrZero(data.getUnitVal());
                                    max *= StringUtils2.parseLongOrZero(data.getUnitVal());
                                    item.put("min", StringUtils2.toStringOrEmpty(Math.round(min)));
                                    item.put("max", StringUtils2.toStringOrEmpty(Math.round(max)));
                                    if (TextUtils.isEmpty(selectBean.getMin())) {
                                        item.put("min", "");
                                    }
                                    if (TextUtils.isEmpty(selectBean.getMax())) {
                                        item.put("max", "");
                                    }
                                } else {
                                    item.put("min", selectBean.getMin());
                                    item.put("max", selectBean.getMax());
                                }

                                item.put("checked", data.isChecked());
                                // The PB condition is stored under pbNew instead of its own key.
                                if ("PB".equals(data.getKey())) {
                                    stockSettingMap.put("pbNew", item); //修改一下pb的key
                                } else {
                                    stockSettingMap.put(data.getKey(), item);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The saved watchlist condition keeps only the checked flag and val "1", with no codes;
        // only buildQueryParams adds the codes, when a query is built.
        if (watcherListEntry != null) {
            Map<String, Object> item = new HashMap<>();
            item.put("checked", watcherListEntry.isChecked());
            item.put("val", "1");
            stockSettingMap.put(watcherListEntry.getKey(), item);
        }

        // tecIndex is left out entirely when there are no technical factors.
        if (!indexList.isEmpty()) {
            stockSettingMap.put("tecIndex", indexList);
        }

        map.put("stockSetting", stockSettingMap);
        return map;
    }

    /**
     * Outcome of the plan calls: a plan id on success, or a code and message on failure.
     */
    public interface PlanIdCallback {
        void onResult(String planId);

        void onFailed(String code, String errorMsg);
    }

    /**
     * Receives the caller's plan list after matching stocks have been set on it.
     */
    public interface PlanStocksCallback {
        void onLoaded(List<PlanBean> data);

        void onFailed(String code, String errorMsg);
    }


    /**
     * Receives one page from queryStockPage.
     */
    public interface StockListCallback {
        void onLoaded(StockListBean stocks);

        void onFailed(String code, String errorMsg);
    }

    /**
     * Receives the caller's strategy list after non-empty results have been added to it.
     */
    public interface StrategyStocksCallback {
        void onLoaded(List<SelectionStrategiesBean> data);

        void onFailed(String code, String errorMsg);
    }
}

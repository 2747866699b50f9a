/*
 * Turns lists of PickIndexEntry filters into request maps for the IPO stock-list query and for
 * saving stock-pick plans. Callers register a StockListCallback and a PlanSaveCallback.
 * queryStockList, createPlan and updatePlan send their maps through the remote APIs with a result
 * observer and pass each result or error to the matching callback, skipping it when unset.
 * buildPageQueryParams shapes filters for the list query. buildPickIndexInfo shapes them for
 * plans, adding category, checked state, name and extra option fields, and both key each filter by
 * entry.getKey().
 */
package com.dordevo.ipo.select;

import app.ipo.ApiProvider;

import androidx.annotation.NonNull;

import callback.ResultObserver;

import com.dordevo.ipo.bean.IPOStockListBean;
import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.SelectBean;
import com.dordevo.screener.net.APIKt;
import com.draledor.common.tools.StringUtils2;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StockSelectionRepository {

    /**
     * Shared by createPlan and updatePlan; it is read when a response arrives, not when the
     * request is sent.
     */
    private PlanSaveCallback planCallback;

    /**
     * Read when the list response arrives; if it is null, the result is dropped.
     */
    private StockListCallback listCallback;

    public interface PlanSaveCallback {
        void onResult(String planId);

        void onFailed(String errCode, String errMsg);
    }

    public void setPlanCallback(PlanSaveCallback callback) {
        planCallback = callback;
    }


    public interface StockListCallback {
        void onListLoaded(IPOStockListBean listBean);

        void onFailed(String errCode, String errMsg);
    }

    public void setListCallback(StockListCallback callback) {
        listCallback = callback;
    }

    /**
     * 获取 选股列表
     */
    public void queryStockList(ArrayList<PickIndexEntry> list, int page, int pageSize, String orderBy, boolean order) {
        Map<String, Object> req = buildPageQueryParams(list);

        // page is zero-based: page 2 with pageSize 20 gives offset 40 and limit 20.
        req.put("offset", page * pageSize);
        req.put("limit", pageSize);
        // Without a non-blank orderBy neither sort key is sent, so order is ignored; true maps to
        // DESC, false to ASC.
        if (StringUtils2.isNonBlank(orderBy)) {
            req.put("orderBy", orderBy);
            req.put("order", order ? "DESC" : "ASC");
        }
        ApiProvider.getStockApi().queryNewIpoStockList(req).execute(new ResultObserver<IPOStockListBean>() {
            @Override
            public void onResult(@NonNull IPOStockListBean listBean) {
                if (listCallback != null) {
                    listCallback.onListLoaded(listBean);
                }

            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                if (listCallback != null) {
                    listCallback.onFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 创建 查询参数
     */
    private Map<String, Object> buildPageQueryParams(ArrayList<PickIndexEntry> list) {
        // Each entry becomes a nested map under its key, and a later entry with the same key
        // replaces an earlier one.
        Map<String, Object> params = new HashMap<>();
        for (PickIndexEntry entry : list) {
            // pickFieldType and fieldValueType go as strings; an entry with a null selected list
            // is skipped before the final put, so it is absent from the request.
            Map<String, Object> pickParam = new HashMap<>();
            // 生成 分类的 过滤项
            pickParam.put("pickFieldType", String.valueOf(entry.getPickFieldType()));
            pickParam.put("fieldValueType", String.valueOf(entry.getFieldValueType()));

            ArrayList<SelectBean> beans = entry.getSelectedBeans();
            if (null == beans) continue;

            // Each pick field type encodes the selection in its own way.
            switch (entry.getPickFieldType()) {
                // Type 8 sends every checked bean as a min/max pair in "choose", keyed by the
                // bean's val; two checked beans with the same val leave only the last.
                case 8:

                    pickParam.put("unitVal", entry.getUnitVal());
                    Map<String, Object> map1 = new HashMap<>();
                    for (SelectBean bean : beans) {
                        if (bean.isChecked()) {
                            Map<String, Object> chooseVal = new HashMap<>();
                            chooseVal.put("max", bean.getMax());
                            chooseVal.put("min", bean.getMin());
                            map1.put(bean.getVal(), chooseVal);
                        }
                    }


                    pickParam.put("choose", map1);
                    break;

                // Types 3 and 9 send only the val of the bean findSelectBean returns; without one,
                // the entry goes with no val.
                case 3:
                case 9:
                    SelectBean bean5 = entry.findSelectBean();
                    if (null != bean5) {
                        pickParam.put("val", bean5.getVal());
                    }
                    break;
                // Type 10 sends the bean's key and check value and replaces the entry's type
                // fields with the bean's own.
                case 10:
                    SelectBean keyBean = entry.findSelectBean();
                    if (null != keyBean) {
                        pickParam.put("key", keyBean.getKey());
                        pickParam.put("val", keyBean.getCheckVal());
                        pickParam.put("pickFieldType", String.valueOf(keyBean.getPickFieldType()));
                        pickParam.put("fieldValueType", String.valueOf(keyBean.getFieldValueType()));
                    }

                    break;
                default:
                    // For other types, fieldValueType 2 sends a single val, and any other value
                    // sends unitVal with the bean's min, max and option.
                    if (entry.getFieldValueType() == 2) {
                        SelectBean vBean = entry.findSelectBean();
                        if (null != vBean) {
                            pickParam.put("val", vBean.getVal());
                        }
                    } else {
                        pickParam.put("unitVal", entry.getUnitVal());
                        SelectBean rBean = entry.findSelectBean();
                        if (null != rBean) {
                            pickParam.put("min", rBean.getMin());
                            pickParam.put("max", rBean.getMax());
                            pickParam.put("option", rBean.getOption());
                        }
                    }
                    break;
            }
            // note  key  是 api所传参数名
            params.put(entry.getKey(), pickParam);
        }
        return params;
    }

    /**
     * Sends the name, the description and the plan filters; the outcome arrives through
     * planCallback.
     */
    public void createPlan(ArrayList<PickIndexEntry> list, String name, String desc) {
        Map<String, Object> reqBody = new HashMap<>();

        reqBody.put("name", name);
        reqBody.put("planDesc", desc);
        reqBody.put("pickIndexInfo", buildPickIndexInfo(list));

        APIKt.stockSelectionApi().createPlan(reqBody).execute(new ResultObserver<Map<String, String>>() {
            @Override
            public void onResult(Map<String, String> result) {
                // A null body, a missing planId or a planId of "-1" counts as failure and is
                // reported with code "-1".
                if (result == null || Objects.equals(result.get("planId"), null)
                        || Objects.equals(result.get("planId"), "-1")) {
                    if (planCallback != null) {
                        planCallback.onFailed("-1", "");

                    }
                } else {
                    if (planCallback != null) {
                        planCallback.onResult(result.get("planId"));
                    }
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                if (planCallback != null) {
                    planCallback.onFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Same flow as createPlan with planId added to the body; success reports the planId returned
     * by the response.
     */
    public void updatePlan(ArrayList<PickIndexEntry> list, String planId, String name, String desc) {
        Map<String, Object> reqBody = new HashMap<>();
        reqBody.put("planId", planId);
        reqBody.put("name", name);
        reqBody.put("planDesc", desc);
        reqBody.put("pickIndexInfo", buildPickIndexInfo(list));

        APIKt.stockSelectionApi().updatePlan(reqBody).execute(new ResultObserver<Map<String, String>>() {
            @Override
            public void onResult(Map<String, String> result) {
                // Same failure rule as createPlan.
                if (result == null ||
                        Objects.equals(result.get("planId"), null)
                        || Objects.equals(result.get("planId"), "-1")) {
                    if (planCallback != null) {
                        planCallback.onFailed("-1", "");
                    }
                } else {
                    if (planCallback != null) {
                        planCallback.onResult(result.get("planId"));
                    }
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                if (planCallback != null) {
                    planCallback.onFailed(errCode, errMsg);

                }
            }
        });
    }

    /**
     * 生成 pickIndexInfo 参数
     * 用于 创建/更新选股方案
     *
     * @param list 选股entryList
     * @return params
     */
    private Map<String, Object> buildPickIndexInfo(ArrayList<PickIndexEntry> list) {
        // Unlike buildPageQueryParams, each entry also carries pickCategory, checked and name, and
        // the default branch adds fields, so a saved plan holds more than a query sends.
        Map<String, Object> params = new HashMap<>();

        for (PickIndexEntry entry : list) {
            Map<String, Object> pickParam = new HashMap<>();

            pickParam.put("pickCategory", entry.getPickCategory());
            // 生成 分类的 过滤项
            pickParam.put("pickFieldType", String.valueOf(entry.getPickFieldType()));
            pickParam.put("fieldValueType", String.valueOf(entry.getFieldValueType()));
            pickParam.put("checked", entry.isChecked());
            // Spaces are removed from the name, e.g. "Listing Day" becomes "ListingDay", and a
            // blank name is sent as an empty string.
            pickParam.put("name", StringUtils2.isBlank(entry.getName()) ? "" : entry.getName().replace(" ", ""));

            ArrayList<SelectBean> beans = entry.getSelectedBeans();
            // As in the query builder, an entry with a null selected list is dropped entirely,
            // even though its common fields were already built.
            if (null == beans) continue;
            switch (entry.getPickFieldType()) {
                case 8:

                    pickParam.put("unitVal", entry.getUnitVal());
                    Map<String, Object> map1 = new HashMap<>();
                    for (SelectBean bean : beans) {
                        if (bean.isChecked()) {
                            Map<String, Object> chooseVal = new HashMap<>();
                            chooseVal.put("max", bean.getMax());
                            chooseVal.put("min", bean.getMin());
                            map1.put(bean.getVal(), chooseVal);
                        }
                    }


                    pickParam.put("choose", map1);
                    break;

                case 3:
                case 9:
                    SelectBean bean5 = entry.findSelectBean();
                    if (null != bean5) {
                        pickParam.put("val", bean5.getVal());
                    }
                    break;
                case 10:
                    SelectBean keyBean = entry.findSelectBean();
                    if (null != keyBean) {
                        pickParam.put("key", keyBean.getKey());
                        pickParam.put("val", keyBean.getCheckVal());
                        pickParam.put("pickFieldType", String.valueOf(keyBean.getPickFieldType()));
                        pickParam.put("fieldValueType", String.valueOf(keyBean.getFieldValueType()));
                    }

                    break;
                default:
                    // Plans also keep option and type for single values, and the customize flag
                    // for ranges.
                    if (entry.getFieldValueType() == 2) {

                        SelectBean vBean = entry.findSelectBean();
                        if (null != vBean) {
                            pickParam.put("option", vBean.getOption());
                            pickParam.put("type", vBean.getType());
                            pickParam.put("val", vBean.getVal());
                        }

                    } else {
                        pickParam.put("unitVal", entry.getUnitVal());
                        SelectBean rBean = entry.findSelectBean();
                        if (null != rBean) {
                            pickParam.put("min", rBean.getMin());
                            pickParam.put("max", rBean.getMax());
                            pickParam.put("option", rBean.getOption());
                            pickParam.put("customize", rBean.isCustomize());
                        }
                    }
                    break;
            }
            // note  key  是 api所传参数名
            params.put(entry.getKey(), pickParam);
        }
        return params;
    }
}

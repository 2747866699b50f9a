/*
 * Turns filter selections into the JSON body of an ETF filter request and picks the ETF detail
 * request path by market. buildFilterJson runs fillFilterBeans in non-main mode for each filter,
 * collects ETFJsonBean items in one list and serializes it with FastJson.
 */
package app.etf.filter;

import android.text.TextUtils;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.stock.bean.market.ETFJsonBean;
import com.draledor.stock.ui.dialog.filter.IFilterBean;
import com.draledor.stock.ui.dialog.filter.ISubFilterBean;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class EtfFilterJson {

    /**
     * Appends to list rather than replacing it. In main mode, every sub-item with a non-empty code
     * is marked checked on filterBean and added as its own entry.
     */
    public static void fillFilterBeans(List<ETFJsonBean> list, IFilterBean filterBean, boolean main, boolean
            containsUnchecked) {
        List<ISubFilterBean> subFilterBeans = filterBean.getSubList();

        if (main) {
            for (ISubFilterBean subFilterBean : subFilterBeans) {
                String subType = subFilterBean.getSubTypeCode();
                if (TextUtils.isEmpty(subType)) continue;
                filterBean.checkedSubItem(subType);
                ETFJsonBean etfJsonBean = new ETFJsonBean();
                etfJsonBean.setFieldType(filterBean.getFieldType());
                etfJsonBean.setSubTypeCode(subType);
                list.add(etfJsonBean);
            }
        } else {
            // A range wins over sub-codes. If only min is set, the single entry carries min and an
            // empty max, keyed by the main type code.
            if (!TextUtils.isEmpty(filterBean.getRequestMin()) || !TextUtils.isEmpty(filterBean.getRequestMax())) {
                // min, max 值存在
                ETFJsonBean etfJsonBean = new ETFJsonBean();
                etfJsonBean.setFieldType(filterBean.getFieldType());
                etfJsonBean.setSubTypeCode(filterBean.getMainTypeCode());
                etfJsonBean.setMin(filterBean.getRequestMin());
                etfJsonBean.setMax(filterBean.getRequestMax());
                list.add(etfJsonBean);
            } else {
                // Reached only when neither bound is set; getCheckedSubCodes decides which codes
                // containsUnchecked adds.
                List<String> subType = filterBean.getCheckedSubCodes(containsUnchecked);
                for (String sub : subType) {
                    ETFJsonBean etfJsonBean = new ETFJsonBean();
                    etfJsonBean.setFieldType(filterBean.getFieldType());
                    etfJsonBean.setSubTypeCode(sub);
                    list.add(etfJsonBean);
                }

            }
        }
    }


    public static String getEtfDetailPath(boolean isHk) {
        return isHk ? "/hq/queryHkEtfDetailBySina" : "/hq/queryUsEtfDetailNewBySina";
    }


    /**
     * Same as buildFilterJson with containsUnchecked false.
     */
    public static String buildDefaultFilterJson(List<IFilterBean> filterValueList) {
        return buildFilterJson(filterValueList, false);
    }

    public static String buildFilterJson(List<IFilterBean> filterValueList, boolean containsUnchecked) {
        // An empty list gives null rather than an empty JSON array.
        if (CollectionUtils2.isEmptyCollection(filterValueList)) return null;

        List<ETFJsonBean> jsonBeanList = new ArrayList<>();
        for (int i = 0; i < filterValueList.size(); i++) {
            IFilterBean filterBean = filterValueList.get(i);
            // Always non-main mode, so no sub-item is marked checked here.
            fillFilterBeans(jsonBeanList, filterBean, false, containsUnchecked);
        }

        return FastJsonInstrumentation.toJSONString(jsonBeanList);
    }


}

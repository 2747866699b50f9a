/*
 * Static helpers for the ETF screens: period choices shown in an arrow popup, market tab names and
 * codes, component tag labels and filter type codes. The popup adapters keep the chosen row index
 * in the anchor TextView's tag, so the tag both marks the highlighted row on each bind and records
 * the latest choice. A click writes the tag and text, then passes the picked value and index to
 * the callback. Period labels and option rows are linked by index.
 */
package app.etf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.IndicatorDialog.IndicatorBuilder;
import com.draledor.stock.tool.EventTracker2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

/**
 * ETF 筛选与弹窗选项
 */
public class EtfFilterOptions {

    /**
     * Label for a period row index, used as the tracking value when a period is picked in
     * createPairAdapter.
     */
    static String periodLabel(int value) {
        return periodText(value);
    }

    /**
     * Indexes 0 to 4 get their own labels; any other index, including 5 and negatives, yields the
     * year-to-date label, matching the sixth row of periodOptions.
     */
    private static String periodText(int value) {
        if (value == 0) {
            return "最近";
        } else if (value == 1) {
            return "最近7天";
        } else if (value == 2) {
            return "最近1月";
        } else if (value == 3) {
            return "最近3月";
        } else if (value == 4) {
            return "最近1年";
        } else {
            return "年初至今";
        }
    }

    /**
     * 构建时间筛选弹窗
     */
    public static IndicatorBuilder buildPeriodDialog(Activity activity, TextView anchor, SelectionCallback<String> callback) {
        List<String[]> optionalList = periodOptions();
        int[] location = new int[2];
        // Window coordinates of the anchor; only the y value is used.
        anchor.getLocationInWindow(location);
        int popWidth = UiUtil.dipToPxInt(100);
        int itemHeight = UiUtil.dipToPxInt(44);
        // Height fits every row: six options at 44 dp each make 264 dp.
        int popHeight = itemHeight * optionalList.size();
        // True when the anchor sits in the upper half of the screen; here it only changes the
        // arrow size.
        boolean mShowBottom = location[1] <= UiUtil.getScreenHeight(activity) / 2;
        return new IndicatorBuilder(activity)
            .width(popWidth).height(popHeight)
            .arrowSize(mShowBottom ? 12 : 13)
            .bgColor(ResourceUtils.getColor(R.color.hs_foreground))
            .dimEnabled(true)
            .gravity(689)
            .dimAmount(0.0f).radius(8).arrowRatio(0.2F)
            .layoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
            .adapter(createPairAdapter(activity, anchor, optionalList, callback));
    }

    /**
     * 构建 List<String> 选项的适配器
     */
    public static HeaderFooterAdapter<String> createStringAdapter(Activity activity, TextView anchor,
        List<String> items, SelectionCallback<String> callback) {
        // Rows are highlighted by comparing the anchor tag, parsed as an int, with the row
        // position; a null tag highlights row 0.
        return new HeaderFooterAdapter<String>(activity, items, R.layout.c_pop_item) {
            @Override
            protected void convert(ItemViewHolder holder, final String item) {
                final TextView textView = (TextView) holder.findView(R.id.text);
                textView.setText(item);
                Object tag = anchor.getTag();
                int tagPos = tag == null ? 0 : TextFormatUtils.parseIntOrZero(tag.toString());
                textView.setTextColor(ResourceUtils.getColor(
                    tagPos == holder.getPosition() ? R.color.hs_accent : R.color.hs_text_primary));
                // The divider is hidden under the last row only.
                holder.findView(R.id.divider).setVisibility(
                    holder.getPosition() == items.size() - 1 ? View.GONE : View.VISIBLE);
                // The position is read when the row is tapped, not when it was bound.
                textView.setOnClickListener(v -> {
                    anchor.setTag(holder.getPosition());
                    anchor.setText(item);
                    if (callback != null) {
                        callback.onSelected(item, holder.getPosition());
                    }
                });
            }
        };
    }

    /**
     * Order is significant: row index i here must match periodText(i), and the second element is
     * the code passed to the selection callback.
     */
    public static List<String[]> periodOptions() {
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{ResourceUtils.getStringById(R.string.etf_time_today), "highAndLowLimited"});
        list.add(new String[]{ResourceUtils.getStringById(R.string.etf_time_one_week), "highAndLowLimitedWeek"});
        list.add(new String[]{ResourceUtils.getStringById(R.string.etf_time_one_month), "highAndLowLimitedMonth"});
        list.add(new String[]{ResourceUtils.getStringById(R.string.etf_time_three_month), "highAndLowLimited3Month"});
        list.add(new String[]{ResourceUtils.getStringById(R.string.etf_time_one_year), "highAndLowLimitedYear"});
        list.add(new String[]{ResourceUtils.getStringById(R.string.etf_time_until_now), "highAndLowLimitedThisYear"});
        return list;
    }

    public static HeaderFooterAdapter<String[]> createPairAdapter(Activity activity, TextView anchor,
        List<String[]> items, SelectionCallback<String> callback) {
        // Same as createStringAdapter, but shows item[0] and reports item[1] to the callback.
        return new HeaderFooterAdapter<String[]>(activity, items, R.layout.c_pop_item) {
            @Override
            protected void convert(ItemViewHolder holder, String[] item) {
                final TextView textView = (TextView) holder.findView(R.id.text);
                textView.setText(item[0]);
                Object tag = anchor.getTag();
                int tagPos = tag == null ? 0 : TextFormatUtils.parseIntOrZero(tag.toString());
                textView.setTextColor(ResourceUtils.getColor(
                    tagPos == holder.getPosition() ? R.color.hs_accent : R.color.hs_text_primary));
                holder.findView(R.id.divider).setVisibility(
                    holder.getPosition() == items.size() - 1 ? View.GONE : View.VISIBLE);
                textView.setOnClickListener(v -> {
                    // The tag and text are written before the callback, so a callback reading the
                    // anchor sees the new selection.
                    anchor.setTag(holder.getPosition());
                    anchor.setText(item[0]);
                    if (callback != null) {
                        // The tracking event is logged only when a callback is set.
                        callback.onSelected(item[1], holder.getPosition());
                        EventTracker2.logEventArgs("etfsc_huanqiu", "etf环球模块",
                                new String[][]{{"time",  periodLabel(holder.getPosition())}});
                    }
                });
            }
        };
    }

    /**
     * True only for the today and one-week codes from periodOptions.
     */
    public static boolean isHighLowPeriod(String period) {
        return "highAndLowLimited".equals(period) || "highAndLowLimitedWeek".equals(period);
    }

    /**
     * ETF 市场 Tab
     */
    public static String[] marketTabNames() {
        return new String[]{
            ResourceUtils.getStringById(R.string.etf_market_tab_stock),
            ResourceUtils.getStringById(R.string.etf_market_tab_recycle),
            ResourceUtils.getStringById(R.string.etf_market_tab_exchange),
            ResourceUtils.getStringById(R.string.etf_market_tab_goods),
        };
    }

    /**
     * Parallel to marketTabNames by index: four codes for four tabs.
     */
    public static String[] marketCodes() {
        return new String[]{"EM0001", "EM0002", "EM0003", "EM0004"};
    }

    /**
     * Only the first market code counts as the ETF market.
     */
    public static boolean isEtfMarketCode(String marketCode) {
        return "EM0001".equals(marketCode);
    }

    /**
     * 成分股标签：标签文案附加 "(数量)"
     */
    public static Map<String, String> buildComponentTagLabels(Map<String, Integer> tagTypes) {
        Map<String, String> map = new LinkedHashMap<>();
        // Keys outside 0 to 4 are dropped; each label is the format string filled with the count,
        // e.g. 12 gives "(12)". The result maps label to tag type, in the input map's iteration
        // order.
        for (String tagType : tagTypes.keySet()) {
            String count = "(" + tagTypes.get(tagType) + ")";
            switch (tagType) {
                case "0":
                    map.put(String.format(ResourceUtils.getStringById(R.string.etf_component_tag_all), count), tagType);
                    break;
                case "1":
                    map.put(String.format(ResourceUtils.getStringById(R.string.etf_component_tag_building), count), tagType);
                    break;
                case "2":
                    map.put(String.format(ResourceUtils.getStringById(R.string.etf_component_tag_increase), count), tagType);
                    break;
                case "3":
                    map.put(String.format(ResourceUtils.getStringById(R.string.etf_component_tag_reduce), count), tagType);
                    break;
                case "4":
                    map.put(String.format(ResourceUtils.getStringById(R.string.etf_component_tag_closed), count), tagType);
                    break;
            }
        }
        return map;
    }

    /** ETF 筛选类型文案与对应代码 */
    public static Map<String, String> filterTypeOptions(boolean isChinaHk) {
        // LinkedHashMap keeps the display order; the second entry's label and code both switch on
        // isChinaHk.
        Map<String, String> map = new LinkedHashMap<>();
        map.put(ResourceUtils.getStringById(R.string.etf_filter_type_china), "1301");
        map.put(isChinaHk ? ResourceUtils.getStringById(R.string.stock_selection_chinahk)
            : ResourceUtils.getStringById(R.string.etf_filter_type_us),
            isChinaHk ? "1302" : "1371");
        map.put(ResourceUtils.getStringById(R.string.etf_filter_type_leverage_long), "1502");
        map.put(ResourceUtils.getStringById(R.string.etf_filter_type_leverage_short), "1501");
        map.put(ResourceUtils.getStringById(R.string.etf_filter_type_all), "");
        return map;
    }

    /**
     * Receives the chosen value and its row index from the popup adapters.
     */
    public interface SelectionCallback<E> {
        void onSelected(E value, int position);
    }
}

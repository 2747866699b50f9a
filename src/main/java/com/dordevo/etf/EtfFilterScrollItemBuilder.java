/*
 * Configures the columns of a horizontally scrolling ETF list. It supplies the ordered column keys
 * with their title string resources, and adds per-key value formats, rise/fall key pairs and
 * widths on top of the base builder's maps. One constructor flag decides whether the three
 * rolling-performance columns appear. All four maps check that same flag, so a hidden column also
 * gets no format, rise/fall or width entry. The secondary sort key is the change-rate column.
 */
package com.dordevo.etf;

import androidx.annotation.Nullable;

import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.scroll.IFormat;
import com.draledor.stock.ui.widget.scroll.PercentFormat;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 筛选ETF-横向列表 配置项
 *
 * @see EtfScrollItemBuilder
 */
public class EtfFilterScrollItemBuilder extends ScrollItemBuilder {
    /**
     * Fixed at construction and read by every map method, so the column set cannot change for a
     * given instance.
     */
    private final boolean hideRollingPerformance;

    public EtfFilterScrollItemBuilder(boolean hideRollingPerformance) {
        this.hideRollingPerformance = hideRollingPerformance;
    }

    //点击副字段时，需要排序的字段名
    @Override
    @Nullable
    public String getOrderKey2() {
        // This key is always present in getAllItems, because it is put there unconditionally.
        return "highAndLowLimited";
    }

    @NotNull
    @Override
    public LinkedHashMap<String, Integer> getAllItems() {
        // Starts from an empty map rather than the base class items, so the columns are exactly
        // the ones put below, in insertion order: 13 with the flag off and 10 with it on.
        LinkedHashMap<String, Integer> items = new LinkedHashMap<>();
        items.put("lastPrice", com.dordevo.quotes.R.string.last_price);//现价
        items.put("highAndLowLimited", com.dordevo.quotes.R.string.rise_fall_rate);//涨跌幅
        items.put("volume", com.dordevo.quotes.R.string.title_volume);//成交量
        items.put("turnover", com.dordevo.quotes.R.string.title_turnOver);//成交额
        items.put("dividendYield", com.dordevo.quotes.R.string.title_gxl);//股息率

        //隐藏时不加入滚动业绩字段
        if (!hideRollingPerformance) {
            items.put("oneMonthPerformanceRolling", com.dordevo.quotes.R.string.early_one_month_profit);//近1月业绩-滚动
            items.put("threeMonthPerformanceRolling", com.dordevo.quotes.R.string.early_three_month_profit);//近3月业绩-滚动
            items.put("ytdPerformanceRolling", com.dordevo.quotes.R.string.title_until_now_profit);//今年来业绩-滚动
        }
        // When the rolling columns are present, they sit between dividend yield and asset size.
        items.put("aum", com.dordevo.quotes.R.string.total_aum);//总资产规模
        items.put("totalMarketCap", com.dordevo.quotes.R.string.title_totalMarketCap);//总市值
        items.put("expenseRatio", com.dordevo.quotes.R.string.expense_ratio);//费率
        items.put("issuer", com.dordevo.quotes.R.string.broker);//发行商
        items.put("fundInceptionDate", com.dordevo.quotes.R.string.fund_inception_date);//基金成立日期
        return items;
    }

    /**
     * 对应key的值的格式化
     */
    @NotNull
    @Override
    protected Map<String, IFormat> getFormatItems() {
        // Adds to the base map instead of replacing it, so base formats for keys not set here
        // still apply.
        Map<String, IFormat> formatItems = super.getFormatItems();
        // One formatter instance is reused for the change-rate column and all three rolling
        // columns.
        SinglePercentFormat format = new SinglePercentFormat();
        formatItems.put("highAndLowLimited", format);

        //隐藏时不加入滚动业绩字段
        if (!hideRollingPerformance) {
            formatItems.put("oneMonthPerformanceRolling", format);
            formatItems.put("threeMonthPerformanceRolling", format);
            formatItems.put("ytdPerformanceRolling", format);
        }


        // Expense ratio and dividend yield use PercentFormat rather than the single-percent format
        // used for change-rate.
        PercentFormat percentFormat = new PercentFormat();
        formatItems.put("expenseRatio", percentFormat);
        formatItems.put("dividendYield", percentFormat);
        return formatItems;
    }

    /**
     * 设置默认高亮显示的key
     */
    @NotNull
    @Override
    protected Map<String, String> getRiseFallItems() {
        Map<String, String> riseFallItems = super.getRiseFallItems();
        // Last price pairs with the change-rate key, while change-rate and each rolling column
        // pair with themselves.
        riseFallItems.put("lastPrice", "highAndLowLimited");
        riseFallItems.put("highAndLowLimited", "highAndLowLimited");

        //隐藏时不加入滚动业绩字段
        if (!hideRollingPerformance) {
            riseFallItems.put("oneMonthPerformanceRolling", "oneMonthPerformanceRolling");
            riseFallItems.put("threeMonthPerformanceRolling", "threeMonthPerformanceRolling");
            riseFallItems.put("ytdPerformanceRolling", "ytdPerformanceRolling");
        }
        return riseFallItems;
    }

    @NotNull
    @Override
    protected Map<String, Integer> getSpecialWidthItems() {
        Map<String, Integer> specialWidthItems = super.getSpecialWidthItems();
        // Converted to pixels once, so every wide column shares the same 105 dp width.
        int wideWidth = UiUtil.dipToPxInt(105);

        //隐藏时不加入滚动业绩字段
        if (!hideRollingPerformance) {
            specialWidthItems.put("oneMonthPerformanceRolling", wideWidth);
            specialWidthItems.put("threeMonthPerformanceRolling", wideWidth);
            specialWidthItems.put("ytdPerformanceRolling", wideWidth);
        }
        specialWidthItems.put("issuer", wideWidth);
        specialWidthItems.put("fundInceptionDate", wideWidth);
        return specialWidthItems;
    }
}

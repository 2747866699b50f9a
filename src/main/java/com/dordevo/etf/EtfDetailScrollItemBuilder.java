/*
 * Configures the scrolling quote columns for ETF lists: six change-period fields, each labeled
 * with a period string, formatted as a single percentage and colored by its own value.
 * getAllItems, getFormatItems and getRiseFallItems all use the same six keys, and the last two add
 * them to the maps the superclass provides. The text size is scaled up only for the larger QUOTE
 * font settings.
 */
package com.dordevo.etf;

import androidx.annotation.Nullable;

import com.dordevo.widget.manager.FontManager;
import com.dordevo.widget.manager.FontType;
import com.draledor.stock.ui.widget.scroll.IFormat;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EtfDetailScrollItemBuilder extends ScrollItemBuilder {

    @Override
    protected int getTextSize() {
        // The size grows only when scale is above 1, and the cast truncates. For example, base 30
        // with scale 1.15 gives 34.5, which becomes 34. A scale of 1 or less keeps the base size.
        float scale = FontManager.Companion.getScaleFromSp(FontType.QUOTE);
        if (scale > 1.0f) {
            return (int) (((float) super.getTextSize()) * scale);
        }
        return super.getTextSize();
    }

    @Nullable
    @Override
    public String getOrderKey2() {
        // The default sort field is the first key in getAllItems.
        return "highAndLowLimited";
    }

    @Override
    @NotNull
    public LinkedHashMap<String, Integer> getAllItems() {
        // LinkedHashMap keeps the columns in insertion order, from today through the current year.
        LinkedHashMap<String, Integer> items = new LinkedHashMap<>();
        items.put("highAndLowLimited", com.dordevo.quotes.R.string.etf_time_today);
        items.put("highAndLowLimitedWeek", com.dordevo.quotes.R.string.etf_time_one_week);
        items.put("highAndLowLimitedMonth", com.dordevo.quotes.R.string.etf_time_one_month);
        items.put("highAndLowLimited3Month", com.dordevo.quotes.R.string.etf_time_three_month);
        items.put("highAndLowLimitedYear", com.dordevo.quotes.R.string.etf_time_one_year);
        items.put("highAndLowLimitedThisYear", com.dordevo.quotes.R.string.etf_time_until_now);
        return items;
    }

    @Override
    @NotNull
    protected Map<String, IFormat> getFormatItems() {
        Map<String, IFormat> formatItems = super.getFormatItems();
        // One formatter instance is shared by all six keys.
        SinglePercentFormat percentFormat = new SinglePercentFormat();
        formatItems.put("highAndLowLimited", percentFormat);
        formatItems.put("highAndLowLimitedWeek", percentFormat);
        formatItems.put("highAndLowLimitedMonth", percentFormat);
        formatItems.put("highAndLowLimited3Month", percentFormat);
        formatItems.put("highAndLowLimitedYear", percentFormat);
        formatItems.put("highAndLowLimitedThisYear", percentFormat);
        return formatItems;
    }

    @Override
    @NotNull
    protected Map<String, String> getRiseFallItems() {
        Map<String, String> riseFallItems = super.getRiseFallItems();
        // Each key maps to itself, so each column is colored by its own value.
        riseFallItems.put("highAndLowLimited", "highAndLowLimited");
        riseFallItems.put("highAndLowLimitedWeek", "highAndLowLimitedWeek");
        riseFallItems.put("highAndLowLimitedMonth", "highAndLowLimitedMonth");
        riseFallItems.put("highAndLowLimited3Month", "highAndLowLimited3Month");
        riseFallItems.put("highAndLowLimitedYear", "highAndLowLimitedYear");
        riseFallItems.put("highAndLowLimitedThisYear", "highAndLowLimitedThisYear");
        return riseFallItems;
    }
}

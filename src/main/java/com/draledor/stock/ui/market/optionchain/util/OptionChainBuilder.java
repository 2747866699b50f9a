/*
 * Configures the option-chain scrolling table: the columns and their labels, a fixed column width,
 * a formatter per column, line limits and rise/fall colour keys. getAllItems builds the ordered
 * column map from the fields cached by SettingManager, with an optional direction column first.
 * The inner formatters take one row object and a TextView, write the text (with "--" for missing
 * values) and set colours through IFormatKt.setTargetTextColor.
 */
package com.draledor.stock.ui.market.optionchain.util;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.kmp.biz.quote.option.bean.OptionChainItem;
import com.dordevo.common.utils.ReflectUtils;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.tool.AmountFormatUtil;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainFieldUtil;
import com.draledor.stock.ui.market.optionchain.manager.SettingManager;
import com.draledor.stock.ui.widget.scroll.IFormat;
import com.draledor.stock.ui.widget.scroll.IFormatKt;
import com.draledor.stock.ui.widget.scroll.PercentFormat;
import com.draledor.stock.ui.widget.scroll.ScrollConfig;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;
import com.draledor.stock.ui.widget.scroll.SimpleFormat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class OptionChainBuilder extends ScrollItemBuilder {
    /**
     * When true, the itemType direction column is inserted before all cached fields.
     */
    private final boolean showDirection;

    public OptionChainBuilder(boolean showDirection) {
        this.showDirection = showDirection;
    }

    @Override
    protected int getSecondaryTextColor() {
        return R.color.option_chain_title_text;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @NotNull
    @Override
    public LinkedHashMap<String, Integer> getAllItems() {
        // Insertion order becomes column order. Re-putting an existing key replaces its label but
        // keeps its first position.
        LinkedHashMap<String, Integer> items = new LinkedHashMap<>();
        if (showDirection) {
            items.put("itemType", R.string.title_direction);
        }
        List<String> fields = SettingManager.INSTANCE.loadFromCache();
        for (String key : fields) {
            int labelResId = OptionChainFieldUtil.INSTANCE.getFieldLabelResIdAlt(key, true);
            // Fields with no label resource (id 0) are left out of the table.
            if (labelResId == 0) {
                continue;
            }
            // The converted key, not the stored one, is the column key, so formatter and colour
            // maps must use it.
            String showKey = OptionChainFieldUtil.INSTANCE.convertBidOrAsk(key);
            items.put(showKey, labelResId);
        }
        return items;
    }

    @Override
    public int getItemWidth() {
        // Every column is 80dp wide.
        return UiUtil.dipToPxInt(80);
    }

    @NotNull
    @Override
    protected Map<String, IFormat> getFormatItems() {
        // Entries added here replace any base formatter registered under the same key.
        Map<String, IFormat> items = super.getFormatItems();
        items.put("highAndLowLimit", new FieldTextFormat("highAndLowLimit"));
        items.put("premium", new RatioFormat());
        items.put("impliedVolatility", new RatioFormat());
        items.put("bid1Vol", new FieldTextFormat("bid1Vol"));
        items.put("ask1Vol", new FieldTextFormat("ask1Vol"));
        items.put("openInterest", new FieldTextFormat("openInterest"));
        items.put("highPrice", new FieldTextFormat("highPrice"));
        items.put("lowPrice", new FieldTextFormat("lowPrice"));
        items.put("preClosePrice", new FieldTextFormat("preClosePrice"));
        items.put("highAndLow", new FieldTextFormat("highAndLow"));
        items.put("midPrice", new FieldTextFormat("midPrice"));
        items.put("itemType", new OptionStyleFormat());
        items.put("optionProbability", new ProbabilityFormat());
        items.put("basePrice", new FieldTextFormat("basePrice"));

        return items;
    }

    @NotNull
    @Override
    protected Map<String, Integer> getMaxLinesItems() {
        Map<String, Integer> listMap = super.getMaxLinesItems();
        // Only the bid and ask volume columns may wrap to two lines.
        listMap.put("bid1Vol", 2);
        listMap.put("ask1Vol", 2);
        return listMap;
    }

    @NotNull
    @Override
    protected Map<String, String> getRiseFallItems() {
        // These columns take their rise/fall colour from the riseFallTags field.
        Map<String, String> items = super.getRiseFallItems();
        items.put("lastPrice", "riseFallTags");
        items.put("highAndLow", "riseFallTags");
        items.put("highAndLowLimit", "riseFallTags");
        return items;
    }

    /**
     * Picks a display getter from fieldKey. Only openInterest, highAndLowLimit and highAndLow
     * apply the row's colour in the switch; the other keys leave the colour as it was. Null, empty
     * or "--" values show as "--".
     */
    private class FieldTextFormat extends SimpleFormat {
        private String fieldKey;

        public FieldTextFormat(String fieldKey) {
            this.fieldKey = fieldKey;
        }

        @Override
        public void format(@Nullable Object data, @NonNull View view, @NonNull ScrollConfig config) {
            if (!(view instanceof TextView)) {
                return;
            }

            // A non-OptionChainItem row shows "--" and resets the colour.
            if (!(data instanceof OptionChainItem)) {
                ((TextView) view).setText("--");
                IFormatKt.setTargetTextColor((TextView) view, config, null);
                return;
            }

            OptionChainItem item = (OptionChainItem) data;
            // A row without a security code gets its colour reset, but its value is still read and
            // shown.
            if (TextUtils.isEmpty(item.getSecurityCode())) {
                IFormatKt.setTargetTextColor((TextView) view, config, null);
            }

            CharSequence value = null;
            switch (fieldKey) {
                case "openInterest":
                    value = item.getShowOpenInterest();
                    IFormatKt.setTargetTextColor((TextView) view, config, data);
                    break;
                case "highAndLowLimit":
                    value = item.getShowHighAndLowLimit();
                    IFormatKt.setTargetTextColor((TextView) view, config, data);
                    break;
                case "highPrice":
                    value = item.getShowHighPrice();
                    break;
                case "lowPrice":
                    value = item.getShowLowPrice();
                    break;
                case "midPrice":
                    value = item.getShowMidPrice();
                    break;
                case "preClosePrice":
                    value = item.getShowPreClosePrice();
                    break;
                case "highAndLow":
                    value = item.getShowHighAndLow();
                    IFormatKt.setTargetTextColor((TextView) view, config, data);
                    break;
                case "bid1Vol":
                    // The getter must return a SpannableString or null; any other CharSequence
                    // type fails the cast.
                    value = (SpannableString) item.getBid1PriceVol();
                    break;
                case "ask1Vol":
                    value = (SpannableString) item.getAsk1PriceVol();
                    break;
                case "basePrice":
                    // Formatted to 2 decimals only when non-empty. Otherwise value stays null and
                    // the cell shows "--".
                    if (!TextUtils.isEmpty(item.getBasePrice())) {
                        value = AmountFormatUtil.formatAmount(item.getBasePrice(), 2);
                    }
                    break;
                default:
                    break;
            }

            if (value == null || TextUtils.isEmpty(value.toString()) || "--".equals(value.toString())) {
                ((TextView) view).setText("--");
            } else {
                ((TextView) view).setText(value);
            }
        }
    }

    class ProbabilityFormat extends SimpleFormat {
        @Override
        public void format(@Nullable Object data, @NonNull View view, @NonNull ScrollConfig config) {
            if (!(view instanceof TextView)) {
                return;
            }

            // Reads the row field named by the column title through reflection and appends a
            // percent sign. For example, "35.2" becomes "35.2%". The colour is not changed.
            Object value = ReflectUtils.getFieldValue(config.getTitle(), data);

            if (value == null || TextUtils.isEmpty(value.toString()) || "--".equals(value.toString())) {
                ((TextView) view).setText("--");
            } else {
                ((TextView) view).setText(value + "%");
            }
        }
    }

    class RatioFormat extends PercentFormat {

        @Override
        public void format(@Nullable Object data, @NonNull View view, @NonNull ScrollConfig config) {
            if (!(view instanceof TextView)) {
                return;
            }

            Object value = ReflectUtils.getFieldValue(config.getTitle(), data);
            // Only String field values are used; any other type shows "--".
            String strV = value instanceof String ? (String) value : null;
            if (TextUtils.isEmpty(strV) || "--".equals(strV)) {
                ((TextView) view).setText("--");
            } else {
                ((TextView) view).setText(stringWithPercent(strV, 2));
            }

            // The colour is applied even when the cell shows "--".
            IFormatKt.setTargetTextColor((TextView) view, config, data);
        }
    }

    private class OptionStyleFormat extends SimpleFormat {
        @Override
        public void format(@Nullable Object data, @NonNull View view, @NonNull ScrollConfig config) {
            if (!(view instanceof TextView)) {
                return;
            }

            // Rows without a security code show "--" with a reset colour. Valid rows get the call
            // or put label and keep their current colour.
            if (!(data instanceof OptionChainItem) || TextUtils.isEmpty(((OptionChainItem)data).getSecurityCode())) {
                ((TextView) view).setText("--");
                IFormatKt.setTargetTextColor((TextView) view, config, null);
                return;
            }

            if(((OptionChainItem)data).isCall()){
                ((TextView) view).setText(ResourceUtils.getStringById(R.string.option_style_call));
            }else{
                ((TextView) view).setText(ResourceUtils.getStringById(R.string.option_style_put));

            }

        }
    }
}

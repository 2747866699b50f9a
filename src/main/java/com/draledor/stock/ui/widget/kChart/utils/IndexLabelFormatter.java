/*
 * Turns the chart's indicator settings and the ChartDataBean for one position into label text for
 * the K-line chart. getIndexTitle builds an indicator name with its configured cycle parameters
 * read from IndicatorConfig, and routes "MAIN" to a main-chart title chosen by
 * ChartSettings.defaultMainIndicator. buildIndexLabel builds the colored value line: for most
 * indicators it walks a list of line items, skips hidden ones, looks each value up in one of the
 * bean's indexValues maps by the item's key, and appends "label:value" wrapped in a
 * ForegroundColorSpan followed by SPACE_SEPARATOR. "MAIN" goes to buildMainIndexText, which does
 * the same for the main-chart overlay, while single-value indicators produce one span gated by an
 * on/off flag.
 */
package com.draledor.stock.ui.widget.kChart.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import app.chart5.ChartState;

import com.dordevo.kchart.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.BBIEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.BBItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.BOLLItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.DMAItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.EMVItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.EmaLineItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.KDJItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MACDItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MAVOLItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MaLineItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MtmLineItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.OBVItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.PSYItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.RSIItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.VRItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.WRItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ARBRItem;
import com.draledor.stock.ui.widget.kChart.entity.index.BOLLBean;
import com.draledor.stock.ui.widget.kChart.entity.index.DMABean;
import com.draledor.stock.ui.widget.kChart.entity.index.EMVBean;
import com.draledor.stock.ui.widget.kChart.entity.index.KDJBean;
import com.draledor.stock.ui.widget.kChart.entity.index.MACDBean;
import com.draledor.stock.ui.widget.kChart.entity.index.MTMBean;
import com.draledor.stock.ui.widget.kChart.entity.index.PSYBean;
import com.draledor.stock.ui.widget.kChart.entity.index.RSIBean;
import com.draledor.stock.ui.widget.kChart.entity.index.SARBean;
import com.draledor.stock.ui.widget.kChart.entity.index.VOLBean;
import com.draledor.stock.ui.widget.kChart.entity.index.VRBean;
import com.draledor.stock.ui.widget.kChart.entity.index.WRBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Formatter for the main chart index label and the sub-chart index labels.
 */
public class IndexLabelFormatter {
    /**
     * Single shared formatter created lazily by getInstance; the class has no instance fields, so
     * every caller gets identical formatting.
     */
    private static IndexLabelFormatter instance;
    /**
     * Appended after every label segment, and also used in place of the value when a value is
     * missing, so a missing MA value gives the label plus two spaces inside its span and two more
     * after it.
     */
    public static String SPACE_SEPARATOR = "  ";
    /**
     * Joins an item's label to its formatted value, giving text of the form label + ":" + value.
     */
    public static String KEY_VALUE_SEPARATOR = ":";

    /**
     * Creates the formatter on the first call and returns that same object on every later call.
     */
    public static IndexLabelFormatter getInstance() {
        if (instance == null) {
            instance = new IndexLabelFormatter();
        }
        return instance;
    }

    /**
     * Get main index identifier string (e.g. "MA", "BBI", "EMA", "SAR", "BOLL", "VWAP")
     */
    private String getMainIndexTitle() {

        // A switch on a String throws NullPointerException when the string is null, so
        // defaultMainIndicator must be set before a title is requested; only the SAR and BOLL
        // titles carry parameters.
        switch (ChartSettings.defaultMainIndicator) {
            case "SAR": {
                SARBean sarBean = IndicatorConfig.getSarBean();
                // The bean fields are concatenated as they are, so with computeCycle 10, step 2
                // and limit 20 the title reads "SAR(10,2,20)" in whatever text form those fields
                // have.
                return "SAR(" + sarBean.computeCycle + "," + sarBean.step + "," + sarBean.limit + ")";
            }
            case "BBI": {
                return "BBI";
            }
            case "MA": {
                return "MA";
            }
            case "EMA": {
                return "EMA";
            }
            case "BOLL": {
                BOLLBean bollBean = IndicatorConfig.getBollBean();
                // BOLL shows its cycle and the stockCharaParam field, so cycle 20 and param 2 give
                // "BOLL(20,2)".
                return "BOLL(" + bollBean.computeCycle + "," + bollBean.stockCharaParam + ")";
            }
            case "VWAP": {
                return "VWAP";
            }
            default:
                // Any other setting falls back to the localized k_no_index string rather than an
                // empty title.
                return ResourceUtils.getStringById(R.string.k_no_index);
        }
    }

    /**
     * Build main index label text (which data to show in the main chart overlay area).
     */
    private CharSequence buildMainIndexText(ChartDataBean avgData) {
        // Chosen by the same defaultMainIndicator setting as getMainIndexTitle, so the value line
        // matches the title built from that setting.
        switch (ChartSettings.defaultMainIndicator) {
            case "MA": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();

                // All MA items are shown; unlike the EMA, SAR and BOLL branches there is no
                // enabled or visible check here, and each value is looked up in indexValues4 by
                // the item's period.
                ArrayList<MaLineItem> maItems = MaLineItem.createMaItems();
                for (int i = 0; i < maItems.size(); i++) {
                    MaLineItem maLineItem = maItems.get(i);
                    Float dValue = avgData.indexValues4.get(maLineItem.period);


                    String maStr = "";
                    // A missing value keeps the label but drops the colon, so the MA slot still
                    // appears in its color with blank space where the number would be.
                    if (dValue == null) {
                        maStr = maLineItem.label + SPACE_SEPARATOR;
                    } else {
                        maStr = maLineItem.label + KEY_VALUE_SEPARATOR + TextFormatUtils.formatFixedFloat(dValue, 3);
                    }
                    SpannableString sp = new SpannableString(maStr);
                    // The span covers the whole label-and-value string, so each MA line's text is
                    // drawn in that line's own color.
                    sp.setSpan(new ForegroundColorSpan(maLineItem.color), 0, maStr.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssb.append(sp).append(SPACE_SEPARATOR);
                }
                return ssb;
            }
            case "BBI": {
                // getOrCreateGroup supplies the map holding BBI values; the single BBI line is
                // read from key 1.
                HashMap<Integer, Double> bbiBeans = avgData.getOrCreateGroup("BBI");
                // A single space keeps the returned text non-empty when nothing is shown.
                String BBI = " ";
                // Both conditions must hold, BBI switched on and a non-empty cache of BBI
                // entities; otherwise only the space is returned.
                if (BBIEntity.Companion.isBbiEnabled()) {
                    if (!CollectionUtils2.isEmptyCollection(BbiCache.Companion.getBbiEntities())) {
                        BBI = "BBI:" + TextFormatUtils.formatFixedDouble(bbiBeans.get(1), 3);
                    }
                }
                SpannableString sp = new SpannableString(BBI);
                sp.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.zb1)),
                        0, BBI.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                return sp;
            }
            case "EMA": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();

                // Only enabled EMA items are added; each passes its indexValues6 value, looked up
                // by period, straight to formatFixedFloat, without the separate null branch the MA
                // case has.
                ArrayList<EmaLineItem> ema6Value = EmaLineItem.createEmaItems();
                for (int i = 0; i < ema6Value.size(); i++) {
                    EmaLineItem emaLineItem = ema6Value.get(i);
                    if (emaLineItem.enabled) {
                        String emaStr = emaLineItem.label + KEY_VALUE_SEPARATOR +
                                TextFormatUtils.formatFixedFloat(avgData.indexValues6.get(emaLineItem.period), 3);
                        SpannableString sp = new SpannableString(emaStr);
                        sp.setSpan(new ForegroundColorSpan(emaLineItem.color), 0,
                                emaStr.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.append(sp).append(SPACE_SEPARATOR);
                    }
                }
                return ssb;
            }
            case "SAR": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();

                // SAR line items come from BBItem.getDefaultItems, and their values from
                // indexValues19 keyed by item.key.
                ArrayList<BBItem> items = BBItem.getDefaultItems();
                for (int i = 0; i < items.size(); i++) {
                    BBItem item = items.get(i);
                    if (item.visible) {
                        Float dValue = avgData.indexValues19.get(item.key);
                        String sarStr = "";
                        // As in MA, a missing value leaves the label followed by spaces instead of
                        // a label:value pair.
                        if (dValue == null) {
                            sarStr = item.label + SPACE_SEPARATOR;
                        } else {
                            sarStr = item.label + KEY_VALUE_SEPARATOR + TextFormatUtils.formatFloatOrFallback(
                                    dValue, 3, "");
                        }
                        SpannableString sp = new SpannableString(sarStr);
                        // The color is shared, not per item: every visible SAR segment is painted
                        // from the value under key 2 of indexValues19, read as text or "0" when
                        // absent, mapped by ChartColors.getPercentColorOr with hs_text_second as
                        // the fallback.
                        Float floatTo = avgData.indexValues19.get(2);
                        String sToPaint = floatTo == null ? "0" : String.valueOf(floatTo);
                        int color = ChartColors.getPercentColorOr(sToPaint, ResourceUtils.getColor(
                                R.color.hs_text_second));
                        sp.setSpan(new ForegroundColorSpan(color), 0,
                                sarStr.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.append(sp).append(SPACE_SEPARATOR);
                    }
                }
                return ssb;
            }
            case "BOLL": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // BOLL values come from indexValues5 keyed by item.key; only visible items are
                // added, each in its own color.
                ArrayList<BOLLItem> items = BOLLItem.getDefaultItems();
                for (int i = 0; i < items.size(); i++) {
                    BOLLItem item = items.get(i);
                    if (item.visible) {
                        String bollStr = "";
                        bollStr = item.label + KEY_VALUE_SEPARATOR +
                                TextFormatUtils.formatFixedFloat(avgData.indexValues5.get(item.key), 3);
                        SpannableString sp = new SpannableString(bollStr);
                        sp.setSpan(new ForegroundColorSpan(item.color), 0,
                                bollStr.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.append(sp).append(SPACE_SEPARATOR);
                    }
                }
                return ssb;
            }
            case "VWAP":
                // The VWAP value sits under key 1 of the "VWAP" group map.
                HashMap<Integer, Double> vwapBeans = avgData.getOrCreateGroup("VWAP");
                String VWAP = " ";
                // Text is built only when the chart's VWAP bean flag equals 1; otherwise the label
                // is a single space in zb1, as in the BBI case.
                if (ChartState.chart.getVWAPBean().VWAP == 1) {
                    VWAP = "VWAP:" + TextFormatUtils.formatFixedDouble(vwapBeans.get(1), 3);
                }
                SpannableString sp = new SpannableString(VWAP);
                sp.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.zb1)),
                        0, VWAP.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                return sp;
            default:
                // Any main indicator without a case gives an empty label.
                return "";
        }
    }

    /**
     * Get sub-chart indicator name string with its parameters (e.g. "VOL" -> "VOL(...)").
     */
    public String getIndexTitle(String indicatorName) {
        // Blank names return an empty title before the switch is reached.
        if (TextFormatUtils.isBlank(indicatorName)) return "";

        // Each case joins the fields of its IndicatorConfig bean in a fixed order between
        // parentheses; the bean getter runs on every call, so a changed setting shows up in the
        // next title.
        switch (indicatorName) {
            case "VOL": {
                VOLBean v = IndicatorConfig.getVolBean();
                return "VOL(" + v.moveAverageCycle1 + "," + v.moveAverageCycle2 + "," + v.moveAverageCycle3 + ")";
            }
            case "MAIN": {
                // MAIN is delegated to the main-chart title, which depends on
                // ChartSettings.defaultMainIndicator rather than on the name passed in.
                return getMainIndexTitle();
            }
            case "MACD": {
                MACDBean m = IndicatorConfig.getMacdBean();
                // With shortCycle 12, longCycle 26 and moveAverageCycle 9 this yields
                // "MACD(12,26,9)".
                return "MACD(" + m.shortCycle + "," + m.longCycle + "," + m.moveAverageCycle + ")";
            }
            case "KDJ": {
                KDJBean k = IndicatorConfig.getKdjBean();
                // The KDJ title lists the compute cycle first, then the two moving-average cycles.
                return "KDJ(" + k.computeCycle + "," + k.moveAverageCycle1 + "," + k.moveAverageCycle2 + ")";
            }
            case "RSI": {
                RSIBean r = IndicatorConfig.getRsiBean();
                return "RSI(" + r.moveAverageCycle1 + "," + r.moveAverageCycle2 + "," + r.moveAverageCycle3 + ")";
            }
            case "VR": {
                VRBean vr = IndicatorConfig.getVrBean();
                return "VR(" + vr.computeCycle + "," + vr.moveAverageCycle + ")";
            }
            case "WR": {
                WRBean w = IndicatorConfig.getWrBean();
                return "WR(" + w.computeCycle1 + "," + w.computeCycle2 + ")";
            }
            case "ARBR": {
                // ARBR, CCI, OBV and HV each show a single parameter, read from one field of their
                // bean.
                return "ARBR(" + IndicatorConfig.getArbrBean().computeCycle + ")";
            }
            case "CCI": {
                return "CCI(" + IndicatorConfig.getCciBean().computeCycle + ")";
            }
            case "DMA": {
                DMABean d = IndicatorConfig.getDmaBean();
                return "DMA(" + d.shortCycle + "," + d.longCycle + "," + d.moveAverageCycle + ")";
            }
            case "EMV": {
                EMVBean e = IndicatorConfig.getEmvBean();
                return "EMV(" + e.moveAverageCycle1 + "," + e.moveAverageCycle2 + ")";
            }
            case "MTM": {
                MTMBean mt = IndicatorConfig.getMtmBean();
                return "MTM(" + mt.computeCycle + "," + mt.moveAverageCycle + ")";
            }
            case "OBV": {
                return "OBV(" + IndicatorConfig.getObvBean().computeCycle + ")";
            }
            case "PSY": {
                PSYBean p = IndicatorConfig.getPsyBean();
                return "PSY(" + p.computeCycle + "," + p.moveAverageCycle + ")";
            }
            case "HV": {
                return "HV(" + IndicatorConfig.getHvBean().moveAverageCycle + ")";
            }
        }
        // Names without a case, such as IV, which buildIndexLabel does handle, are returned
        // unchanged as the bare indicator name.
        return indicatorName;
    }

    /**
     * Build sub-chart index label text for a given indicator.
     *
     * @param indicatorName the indicator type
     * @param data          the ChartDataBean for the current position
     * @param index         passed to the volume type lookup and volume formatting
     * @param extra         passed to the volume formatting
     * @param changeStyle   whether to replace "MAVOL" with "MA" in VOL display
     */
    public CharSequence buildIndexLabel(String indicatorName, ChartDataBean data, int index,
                                        String extra, boolean changeStyle) {
        // Blank names return an empty label before any map lookup, as in getIndexTitle.
        if (TextFormatUtils.isBlank(indicatorName)) return "";

        switch (indicatorName) {
            case "IV": {
                // IV, HV and CCI each show one value under key 1 of their own map; when the bean
                // flag differs from IndicatorConfig.defaultFlag the text stays a single space,
                // still wrapped in the zb1 color span.
                String IV = " ";
                if (IndicatorConfig.getIvBean().IV == IndicatorConfig.defaultFlag)
                    IV = "IV:" + TextFormatUtils.formatFloatOrFallback(data.indexValues18.get(1), 3, "");
                SpannableString sp = new SpannableString(IV);
                sp.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.zb1)),
                        0, IV.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                return sp;
            }
            case "HV": {
                String HV = " ";
                if (IndicatorConfig.getHvBean().HV == IndicatorConfig.defaultFlag)
                    HV = "HV:" + TextFormatUtils.formatFloatOrFallback(data.indexValues17.get(1), 3, "");
                SpannableString sp = new SpannableString(HV);
                sp.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.zb1)),
                        0, HV.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                return sp;
            }
            case "DMA": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // DMA, PSY, ARBR, RSI and WR share one pattern: only visible items, a value from
                // that indicator's indexValues map by item.key, formatted by formatFloatOrFallback
                // with 3, and a span in the item's color.
                ArrayList<DMAItem> items = DMAItem.getDefaultItems();
                for (int i = 0; i < items.size(); i++) {
                    DMAItem item = items.get(i);
                    if (item.visible) {
                        String labelText = item.label + KEY_VALUE_SEPARATOR +
                                TextFormatUtils.formatFloatOrFallback(data.indexValues10.get(item.key), 3, "");
                        SpannableString sp = new SpannableString(labelText);
                        sp.setSpan(new ForegroundColorSpan(item.color), 0,
                                labelText.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.append(sp).append(IndexLabelFormatter.SPACE_SEPARATOR);
                    }
                }
                return ssb;
            }
            case "PSY": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ArrayList<PSYItem> items = PSYItem.getDefaultItems();
                for (int i = 0; i < items.size(); i++) {
                    PSYItem item = items.get(i);
                    if (item.visible) {
                        // PSY values come from indexValues12.
                        String labelText = item.label + KEY_VALUE_SEPARATOR + TextFormatUtils.formatFloatOrFallback(data.indexValues12.get(item.key), 3, "");
                        SpannableString sp = new SpannableString(labelText);
                        sp.setSpan(new ForegroundColorSpan(item.color), 0,
                                labelText.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.append(sp).append(IndexLabelFormatter.SPACE_SEPARATOR);
                    }
                }
                return ssb;
            }
            case "VOL": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();

                ArrayList<MAVOLItem> items = MAVOLItem.getDefaultItems();
                // The volume type at this index decides the formatting of both the raw volume and
                // each MAVOL value: type "3" uses the NumberFormatter helpers with 2 as precision,
                // while any other type goes through the chart's volume formatters with index and
                // extra. TextUtils.equals treats a null type as not "3".
                boolean isCjType3 = TextUtils.equals(ChartState.chart.cjType(index), "3");
                SpannableString sp;

                // The raw volume figure comes first and only when the VOL flag equals defaultFlag;
                // the MAVOL items are added whether or not the flag is set.
                if (IndicatorConfig.getVolBean().VOL == IndicatorConfig.defaultFlag) {
                    String mavolStr;
                    if (isCjType3) {
                        // For type "3" the text comes from getSecondText instead of getRawValue.
                        mavolStr = NumberFormatter.formatGrouped(data.getSecondText(), 2, false);
                    } else {
                        mavolStr = ChartState.chart.formatVolume(data.getRawValue(), index, extra);
                    }
                    sp = new SpannableString(mavolStr);
                    // The raw volume uses the primary text color, while the MAVOL segments below
                    // use each item's own color.
                    sp.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_primary)), 0,
                            mavolStr.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssb.append(sp).append(IndexLabelFormatter.SPACE_SEPARATOR);
                }

                for (int i = 0; i < items.size(); i++) {
                    MAVOLItem item = items.get(i);
                    if (item.visible) {
                        String labelText = item.label;
                        // With changeStyle a label such as "MAVOL5" becomes "MA5", through
                        // replaceIfNotBlank.
                        if (changeStyle) {
                            labelText = TextFormatUtils.replaceIfNotBlank(labelText, "MAVOL", "MA");
                        }

                        // String.valueOf turns a missing indexValues7 entry into the text "null",
                        // so both formatters below always receive a string.
                        String using = String.valueOf(data.indexValues7.get(item.key));
                        String formattedValue;
                        if (isCjType3) {
                            formattedValue = NumberFormatter.formatOrDash(using, 2);
                        } else {
                            // Unlike the raw volume above, MAVOL values are formatted without a
                            // unit.
                            formattedValue = ChartState.chart.formatVolumeWithOutUnit(using, index, extra);
                        }
                        labelText += KEY_VALUE_SEPARATOR + formattedValue;
                        sp = new SpannableString(labelText);
                        sp.setSpan(new ForegroundColorSpan(item.color), 0,
                                labelText.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.append(sp).append(IndexLabelFormatter.SPACE_SEPARATOR);

                    }
                }
                return ssb;
            }

            case "MTM": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // MTM uses the selected flag instead of visible and looks values up in
                // indexValues11 by the item's index field, not by a key.
                ArrayList<MtmLineItem> mtmItems = MtmLineItem.createMtmItems();
                for (int i = 0; i < mtmItems.size(); i++) {
                    MtmLineItem mtmLineItem = mtmItems.get(i);
                    if (mtmLineItem.selected) {
                        String mtmStr = mtmLineItem.label + KEY_VALUE_SEPARATOR +
                                TextFormatUtils.formatFloatOrFallback(
                                        data.indexValues11.get(mtmLineItem.index), 3, "");
                        SpannableString sp = new SpannableString(mtmStr);
                        sp.setSpan(new ForegroundColorSpan(mtmLineItem.color), 0,
                                mtmStr.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.append(sp).append(IndexLabelFormatter.SPACE_SEPARATOR);
                    }
                }
                return ssb;
            }
            case "ARBR": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // ARBR values come from indexValues8.
                ArrayList<ARBRItem> items = ARBRItem.getDefaultItems();
                for (int i = 0; i < items.size(); i++) {
                    ARBRItem item = items.get(i);
                    if (item.visible) {
                        String labelText = item.label + KEY_VALUE_SEPARATOR +
                                TextFormatUtils.formatFloatOrFallback(data.indexValues8.get(item.key), 3, "");
                        SpannableString sp = new SpannableString(labelText);
                        sp.setSpan(new ForegroundColorSpan(item.color), 0,
                                labelText.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.append(sp).append(IndexLabelFormatter.SPACE_SEPARATOR);
                    }
                }
                return ssb;
            }
            case "CCI": {
                String CCI = " ";
                // Same flag gate and single-space fallback as IV and HV.
                if (IndicatorConfig.getCciBean().CCI == IndicatorConfig.defaultFlag)
                    CCI = "CCI:" + TextFormatUtils.formatFloatOrFallback(data.indexValues9.get(1), 3, "");
                SpannableString sp = new SpannableString(CCI);
                sp.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.zb1)),
                        0, CCI.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                return sp;
            }
            case "RSI": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ArrayList<RSIItem> items = RSIItem.getDefaultItems();
                for (int i = 0; i < items.size(); i++) {
                    RSIItem item = items.get(i);
                    if (item.visible) {
                        String labelText = item.label + KEY_VALUE_SEPARATOR +
                                TextFormatUtils.formatFloatOrFallback(data.indexValues3.get(item.key), 3, "");
                        SpannableString sp = new SpannableString(labelText);
                        sp.setSpan(new ForegroundColorSpan(item.color), 0,
                                labelText.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.append(sp).append(IndexLabelFormatter.SPACE_SEPARATOR);
                    }
                }
                return ssb;
            }
            case "WR": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ArrayList<WRItem> items = WRItem.getDefaultItems();
                for (int i = 0; i < items.size(); i++) {
                    WRItem item = items.get(i);
                    if (item.visible) {
                        String labelText = item.label + KEY_VALUE_SEPARATOR +
                                TextFormatUtils.formatFloatOrFallback(data.indexValues14.get(item.key), 3, "");
                        SpannableString sp = new SpannableString(labelText);
                        sp.setSpan(new ForegroundColorSpan(item.color), 0,
                                labelText.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.append(sp).append(IndexLabelFormatter.SPACE_SEPARATOR);
                    }
                }
                return ssb;
            }
            case "VR": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ArrayList<VRItem> items = VRItem.getDefaultItems();
                for (int i = 0; i < items.size(); i++) {
                    VRItem item = items.get(i);
                    if (item.visible) {
                        // VR reads indexValues13 and uses formatFixedDouble with 3 rather than the
                        // float formatter.
                        String labelText = item.label + KEY_VALUE_SEPARATOR + TextFormatUtils.formatFixedDouble(data.indexValues13.get(item.key), 3);
                        SpannableString sp = new SpannableString(labelText);
                        sp.setSpan(new ForegroundColorSpan(item.color), 0,
                                labelText.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.append(sp).append(IndexLabelFormatter.SPACE_SEPARATOR);
                    }
                }
                return ssb;
            }
            case "OBV": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ArrayList<OBVItem> items = OBVItem.getDefaultItems();
                for (int i = 0; i < items.size(); i++) {
                    OBVItem item = items.get(i);
                    if (item.visible) {
                        // OBV passes item.key through Integer.valueOf before the indexValues15
                        // lookup, and formats the value with formatAbsolute and 2 instead of the 3
                        // most other sub-indicators use.
                        String labelText = item.label + KEY_VALUE_SEPARATOR +
                                NumberFormatter.formatAbsolute(
                                        String.valueOf(data.indexValues15.get(Integer.valueOf(item.key))), 2);
                        SpannableString sp = new SpannableString(labelText);
                        sp.setSpan(new ForegroundColorSpan(item.color), 0,
                                labelText.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.append(sp).append(IndexLabelFormatter.SPACE_SEPARATOR);
                    }
                }
                return ssb;
            }
            case "EMV": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ArrayList<EMVItem> items = EMVItem.getDefaultItems();
                for (int i = 0; i < items.size(); i++) {
                    EMVItem item = items.get(i);
                    if (item.visible) {
                        String labelText = item.label + KEY_VALUE_SEPARATOR +
                                TextFormatUtils.formatFixedDouble(data.indexValues16.get(item.key), 3);
                        SpannableString sp = new SpannableString(labelText);
                        sp.setSpan(new ForegroundColorSpan(item.color), 0,
                                labelText.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.append(sp).append(IndexLabelFormatter.SPACE_SEPARATOR);
                    }
                }
                return ssb;
            }
            case "KDJ": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ArrayList<KDJItem> items = KDJItem.getDefaultItems();
                for (int i = 0; i < items.size(); i++) {
                    KDJItem item = items.get(i);
                    if (item.visible) {
                        String labelText = item.label + KEY_VALUE_SEPARATOR +
                                TextFormatUtils.formatFixedFloat(data.indexValues2.get(item.key), 3);
                        SpannableString sp = new SpannableString(labelText);
                        sp.setSpan(new ForegroundColorSpan(item.color), 0,
                                labelText.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.append(sp).append(IndexLabelFormatter.SPACE_SEPARATOR);
                    }
                }
                return ssb;
            }
            case "MACD": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ArrayList<MACDItem> items = MACDItem.getDefaultItems();
                for (int i = 0; i < items.size(); i++) {
                    MACDItem item = items.get(i);
                    if (item.visible) {
                        String labelText = "";
                        // MACD values come from indexValues1, formatted to three places.
                        String formated = TextFormatUtils.formatFixedFloat(data.indexValues1.get(item.key), 3);
                        // When formatting yields "-0.000", as a tiny negative value rounded to
                        // three places would, the sign is dropped so the label reads "0.000".
                        if (TextUtils.equals(formated, "-0.000")) {
                            formated = "0.000";
                        }
                        labelText = item.label + KEY_VALUE_SEPARATOR + formated;
                        SpannableString sp = new SpannableString(labelText);
                        sp.setSpan(new ForegroundColorSpan(item.color), 0,
                                labelText.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.append(sp).append(IndexLabelFormatter.SPACE_SEPARATOR);
                    }
                }
                return ssb;
            }
            case "MAIN": {
                // MAIN hands the same data to buildMainIndexText, so the main overlay and the
                // sub-charts are formatted from one ChartDataBean position.
                return buildMainIndexText(data);
            }
        }
        // Any other name, including one with no case here, is echoed back as plain text with no
        // color span.
        return indicatorName;
    }
}

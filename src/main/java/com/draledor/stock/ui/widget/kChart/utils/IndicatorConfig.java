/*
 * Holds the chart's indicator defaults and the access points for their current settings. A static
 * initialiser fills public lists of main, sub and hidden indicator names and of per-indicator
 * cycle parameters. The defaultXxxBean factories build a new bean on each call, reading those
 * lists by position and switching every line flag to 1. The getXxxBean, Names and Cycles accessors
 * forward to the IndexBeanCache singleton, while the MA and EMA parameters and the ex-right, main
 * and sub-indicator choices are read from stored preferences, with these defaults as the fallback.
 * Because the lists are public and mutable, editing one changes what every later factory call or
 * fallback produces.
 */
package com.draledor.stock.ui.widget.kChart.utils;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.stock.ui.widget.kChart.entity.index.ARBRBean;
import com.draledor.stock.ui.widget.kChart.entity.index.BOLLBean;
import com.draledor.stock.ui.widget.kChart.entity.index.CCIBean;
import com.draledor.stock.ui.widget.kChart.entity.index.DMABean;
import com.draledor.stock.ui.widget.kChart.entity.index.EMVBean;
import com.draledor.stock.ui.widget.kChart.entity.index.HVBean;
import com.draledor.stock.ui.widget.kChart.entity.index.IVBean;
import com.draledor.stock.ui.widget.kChart.entity.index.KDJBean;
import com.draledor.stock.ui.widget.kChart.entity.index.MACDBean;
import com.draledor.stock.ui.widget.kChart.entity.index.MTMBean;
import com.draledor.stock.ui.widget.kChart.entity.index.OBVBean;
import com.draledor.stock.ui.widget.kChart.entity.index.PSYBean;
import com.draledor.stock.ui.widget.kChart.entity.index.RSIBean;
import com.draledor.stock.ui.widget.kChart.entity.index.SARBean;
import com.draledor.stock.ui.widget.kChart.entity.index.VOLBean;
import com.draledor.stock.ui.widget.kChart.entity.index.VRBean;
import com.draledor.stock.ui.widget.kChart.entity.index.WRBean;

import app.quotes.AppConfig;
import common.json.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IndicatorConfig {
    /**
     * Default main-indicator names: MA, BOLL, EMA and SAR.
     */
    public static List<String> mainIndicators;
    /**
     * All fifteen sub-indicator names; getSecondIndicatorSet returns this very list when nothing
     * is stored.
     */
    public static List<String> subIndicators;
    /**
     * The last seven names of subIndicators, CCI through IV; getHiddenSecondIndicators falls back
     * to it.
     */
    public static List<String> hiddenSubIndicators;
    /**
     * Kept as the string "1"; getExRightSetting uses it as its fallback, and ChartSettings parses
     * it to the int 1.
     */
    public static String defaultExRight;
    /**
     * Fallback for getMainIndicator when no "local_k_main" value is stored.
     */
    public static String defaultMainIndicator;
    public static int defaultFlag;
    /**
     * The first eight sub-indicators, VOL through VR, used when no sub-indicator list is stored or
     * the stored one is empty.
     */
    public static List<String> defaultSubIndicators;
    /**
     * Each cycle list below is read by position in the matching defaultXxxBean factory, so
     * reordering one changes that bean, and shortening one makes its get call throw
     * IndexOutOfBoundsException; e.g. macdParams 12, 26, 9 become the short, long and
     * moving-average cycles.
     */
    public static List<Integer> volParams;
    public static List<Integer> macdParams;
    public static List<Integer> kdjParams;
    public static List<Integer> rsiParams;
    public static List<Integer> bollParams;
    public static List<Integer> sarParams;
    public static List<Integer> arbrParams;
    public static List<Integer> cciParams;
    public static List<Integer> hvParams;
    public static List<Integer> dmaParams;
    public static List<Integer> emvParams;
    public static List<Integer> wrParams;
    public static List<Integer> mtmParams;
    public static List<Integer> obvParams;
    public static List<Integer> psyParams;
    public static List<Integer> vrParams;

    static {
        // Every list is copied into an ArrayList because Arrays.asList returns a fixed-size view,
        // and only the copies allow add and remove.
        List<String> mainList = Arrays.asList("MA", "BOLL", "EMA", "SAR");
        mainIndicators = new ArrayList<String>(mainList);
        List<String> indicatorList = Arrays.asList("VOL", "MACD", "KDJ", "RSI", "ARBR", "WR", "DMA", "VR", "CCI", "EMV", "MTM", "OBV", "PSY", "HV", "IV");
        subIndicators = new ArrayList<String>(indicatorList);
        List<String> subList = Arrays.asList("CCI", "EMV", "MTM", "OBV", "PSY", "HV", "IV");
        hiddenSubIndicators = new ArrayList<String>(subList);
        defaultExRight = "1";
        defaultMainIndicator = "MA";
        defaultFlag = 1;
        List<String> defaultIndicatorList = Arrays.asList("VOL", "MACD", "KDJ", "RSI", "ARBR", "WR", "DMA", "VR");
        defaultSubIndicators = new ArrayList<String>(defaultIndicatorList);
        Integer defaultCycle1 = 5;
        Integer defaultCycle2 = 10;
        Integer defaultCycle3 = 20;
        List<Integer> volParamList = Arrays.asList(defaultCycle1, defaultCycle2, defaultCycle3);
        volParams = new ArrayList<Integer>(volParamList);
        Integer macdCycle1 = 12;
        Integer macdCycle2 = 26;
        Integer macdCycle3 = 9;
        List<Integer> macdParamList = Arrays.asList(macdCycle1, macdCycle2, macdCycle3);
        macdParams = new ArrayList<Integer>(macdParamList);
        Integer kdjCycle1 = 9;
        Integer kdjCycle2 = 3;
        Integer kdjCycle3 = 3;
        List<Integer> kdjParamList = Arrays.asList(kdjCycle1, kdjCycle2, kdjCycle3);
        kdjParams = new ArrayList<Integer>(kdjParamList);
        Integer rsiCycle1 = 6;
        Integer rsiCycle2 = 12;
        Integer rsiCycle3 = 24;
        List<Integer> rsiParamList = Arrays.asList(rsiCycle1, rsiCycle2, rsiCycle3);
        rsiParams = new ArrayList<Integer>(rsiParamList);
        // BOLL keeps two entries: cycle 20 and the stockCharaParam 2.
        Integer bollCycle1 = 20;
        Integer bollCycle2 = 2;
        List<Integer> bollParamList = Arrays.asList(bollCycle1, bollCycle2);
        bollParams = new ArrayList<Integer>(bollParamList);
        // SAR entries map in order to computeCycle 4, step 2 and limit 20.
        Integer sarCycle1 = 4;
        Integer sarCycle2 = 2;
        Integer sarCycle3 = 20;
        List<Integer> sarParamList = Arrays.asList(sarCycle1, sarCycle2, sarCycle3);
        sarParams = new ArrayList<Integer>(sarParamList);
        // ARBR, CCI, HV and OBV each hold a single cycle, so their factories read only index 0.
        Integer arbrCycle1 = 26;
        List<Integer> arbrParamList = Arrays.asList(arbrCycle1);
        arbrParams = new ArrayList<Integer>(arbrParamList);
        Integer cciCycle1 = 14;
        List<Integer> cciParamList = Arrays.asList(cciCycle1);
        cciParams = new ArrayList<Integer>(cciParamList);
        Integer hvCycle1 = 20;
        List<Integer> hvParamList = Arrays.asList(hvCycle1);
        hvParams = new ArrayList<Integer>(hvParamList);
        // DMA entries map to short 10, long 50 and moving-average 10.
        Integer dmaCycle1 = 10;
        Integer dmaCycle2 = 50;
        Integer dmaCycle3 = 10;
        List<Integer> dmaParamList = Arrays.asList(dmaCycle1, dmaCycle2, dmaCycle3);
        dmaParams = new ArrayList<Integer>(dmaParamList);
        Integer emvCycle1 = 14;
        Integer emvCycle2 = 9;
        List<Integer> emvParamList = Arrays.asList(emvCycle1, emvCycle2);
        emvParams = new ArrayList<Integer>(emvParamList);
        Integer wrCycle1 = 10;
        Integer wrCycle2 = 6;
        List<Integer> wrParamList = Arrays.asList(wrCycle1, wrCycle2);
        wrParams = new ArrayList<Integer>(wrParamList);
        Integer mtmCycle1 = 12;
        Integer mtmCycle2 = 6;
        List<Integer> mtmParamList = Arrays.asList(mtmCycle1, mtmCycle2);
        mtmParams = new ArrayList<Integer>(mtmParamList);
        Integer obvCycle1 = 30;
        List<Integer> obvParamList = Arrays.asList(obvCycle1);
        obvParams = new ArrayList<Integer>(obvParamList);
        Integer psyCycle1 = 12;
        Integer psyCycle2 = 6;
        List<Integer> psyParamList = Arrays.asList(psyCycle1, psyCycle2);
        psyParams = new ArrayList<Integer>(psyParamList);
        Integer vrCycle1 = 26;
        Integer vrCycle2 = 6;
        List<Integer> vrParamList = Arrays.asList(vrCycle1, vrCycle2);
        vrParams = new ArrayList<Integer>(vrParamList);
    }

    /**
     * Like every getXxxBean, Names and Cycles accessor here, this forwards to the IndexBeanCache
     * singleton, and the result is decided there rather than by the default lists in this class.
     */
    public static DMABean getDmaBean() {
        return IndexBeanCache.getInstance().getDmaBean();
    }

    public static List<String> getDmaNames() {
        return IndexBeanCache.getInstance().getDmaNames();
    }

    public static List<Integer> getDmaCycles() {
        return IndexBeanCache.getInstance().getDmaCycles();
    }

    /**
     * Parses the JSON stored under "ema_string"; when that yields null, returns a fresh TreeMap
     * with EMA1, EMA2 and EMA3 set to 5, 10 and 20, its keys kept in sorted order.
     */
    public static Map<String, String> getEmaParams() {
        String emaParamsString = UserPrefs.getInstance().getString("ema_string");
        Map<String, String> params = JsonParser.parseMap(emaParamsString, String.class, String.class);
        if (params == null) {
            params = new TreeMap<String, String>();
            params.put("EMA1", "5");
            params.put("EMA2", "10");
            params.put("EMA3", "20");
        }
        return params;
    }

    public static EMVBean getEmvBean() {
        return IndexBeanCache.getInstance().getEmvBean();
    }

    public static List<String> getEmvNames() {
        return IndexBeanCache.getInstance().getEmvNames();
    }

    public static List<Integer> getEmvCycles() {
        return IndexBeanCache.getInstance().getEmvCycles();
    }

    public static HVBean getHvBean() {
        return IndexBeanCache.getInstance().getHvBean();
    }

    public static List<String> getHvNames() {
        return IndexBeanCache.getInstance().getHvNames();
    }

    public static List<Integer> getHvCycles() {
        return IndexBeanCache.getInstance().getHvCycles();
    }

    public static IVBean getIvBean() {
        return IndexBeanCache.getInstance().getIvBean();
    }

    public static List<String> getIvNames() {
        return IndexBeanCache.getInstance().getIvNames();
    }

    public static List<Integer> getIvCycles() {
        return IndexBeanCache.getInstance().getIvCycles();
    }

    public static KDJBean getKdjBean() {
        return IndexBeanCache.getInstance().getKdjBean();
    }

    public static List<String> getKdjNames() {
        return IndexBeanCache.getInstance().getKdjNames();
    }

    public static List<Integer> getKdjCycles() {
        return IndexBeanCache.getInstance().getKdjCycles();
    }

    /**
     * Reads "local_k_exright" through ChartIndicatorPrefs, passing defaultExRight as the fallback.
     */
    public static String getExRightSetting() {
        return ChartIndicatorPrefs.readStringOrDefault("local_k_exright", defaultExRight);
    }

    /**
     * Reads "local_k_main" through ChartIndicatorPrefs, falling back to defaultMainIndicator, "MA"
     * unless it is reassigned.
     */
    public static String getMainIndicator() {
        return ChartIndicatorPrefs.readStringOrDefault("local_k_main", defaultMainIndicator);
    }

    /**
     * Three outcomes: with no "local_second" entry it returns defaultSubIndicators itself; a
     * stored but empty list also returns it; otherwise it returns the stored list. Because the
     * shared default is returned rather than a copy, a caller's edits would change it for later
     * calls.
     */
    public static List<String> getSecondIndicators() {
        if (!ChartIndicatorPrefs.hasIndicator(AppConfig.appContext, "local_second")) {
            return defaultSubIndicators;
        }
        List<String> indicators = ChartIndicatorPrefs.readStringList(AppConfig.appContext, "local_second", defaultSubIndicators);
        if (CollectionUtils2.isEmptyCollection(indicators)) {
            indicators = defaultSubIndicators;
        }
        return indicators;
    }

    /**
     * Unlike getSecondIndicators, there is no empty check, so a stored empty list is returned as
     * it is; with no entry, the shared subIndicators list itself is returned.
     */
    public static List<String> getSecondIndicatorSet() {
        if (!ChartIndicatorPrefs.hasIndicator(AppConfig.appContext, "local_second_set")) {
            return subIndicators;
        }
        return ChartIndicatorPrefs.readStringList(AppConfig.appContext, "local_second_set", subIndicators);
    }

    /**
     * Same pattern for the hidden set under "local_second_set_unshow", falling back to the shared
     * hiddenSubIndicators list.
     */
    public static List<String> getHiddenSecondIndicators() {
        if (!ChartIndicatorPrefs.hasIndicator(AppConfig.appContext, "local_second_set_unshow")) {
            return hiddenSubIndicators;
        }
        return ChartIndicatorPrefs.readStringList(AppConfig.appContext, "local_second_set_unshow", hiddenSubIndicators);
    }

    /**
     * Same fallback as getEmaParams, using key "ma_string" and a sorted map with MA1 to MA3 set to
     * 5, 10 and 20.
     */
    public static Map<String, String> getMaParams() {
        String maParams = UserPrefs.getInstance().getString("ma_string");
        Map<String, String> params = JsonParser.parseMap(maParams, String.class, String.class);
        if (params == null) {
            params = new TreeMap<String, String>();
            params.put("MA1", "5");
            params.put("MA2", "10");
            params.put("MA3", "20");
        }
        return params;
    }

    public static MACDBean getMacdBean() {
        return IndexBeanCache.getInstance().getMacdBean();
    }

    public static List<String> getMacdNames() {
        return IndexBeanCache.getInstance().getMacdNames();
    }

    public static List<Integer> getMacdCycles() {
        return IndexBeanCache.getInstance().getMacdCycles();
    }

    public static MTMBean getMtmBean() {
        return IndexBeanCache.getInstance().getMtmBean();
    }

    public static ARBRBean getArbrBean() {
        return IndexBeanCache.getInstance().getArbrBean();
    }

    public static List<String> getMtmNames() {
        return IndexBeanCache.getInstance().getMtmNames();
    }

    public static List<String> getArbrNames() {
        return IndexBeanCache.getInstance().getArbrNames();
    }

    public static List<Integer> getMtmCycles() {
        return IndexBeanCache.getInstance().getMtmCycles();
    }

    public static List<Integer> getArbrCycles() {
        return IndexBeanCache.getInstance().getArbrCycles();
    }

    public static OBVBean getObvBean() {
        return IndexBeanCache.getInstance().getObvBean();
    }

    public static BOLLBean getBollBean() {
        return IndexBeanCache.getInstance().getBollBean();
    }

    public static List<String> getObvNames() {
        return IndexBeanCache.getInstance().getObvNames();
    }

    public static List<String> getBollNames() {
        return IndexBeanCache.getInstance().getBollNames();
    }

    public static List<Integer> getObvCycles() {
        return IndexBeanCache.getInstance().getObvCycles();
    }

    public static List<Integer> getBollCycles() {
        return IndexBeanCache.getInstance().getBollCycles();
    }

    public static PSYBean getPsyBean() {
        return IndexBeanCache.getInstance().getPsyBean();
    }

    public static CCIBean getCciBean() {
        return IndexBeanCache.getInstance().getCciBean();
    }

    public static List<String> getPsyNames() {
        return IndexBeanCache.getInstance().getPsyNames();
    }

    public static List<String> getCciNames() {
        return IndexBeanCache.getInstance().getCciNames();
    }

    public static List<Integer> getPsyCycles() {
        return IndexBeanCache.getInstance().getPsyCycles();
    }

    public static List<Integer> getCciCycles() {
        return IndexBeanCache.getInstance().getCciCycles();
    }

    public static RSIBean getRsiBean() {
        return IndexBeanCache.getInstance().getRsiBean();
    }

    /**
     * Takes arbrParams' first entry, 26 by default, and turns on both the AR and BR lines.
     */
    public static ARBRBean defaultArbrBean() {
        ARBRBean bean = new ARBRBean();
        bean.computeCycle = arbrParams.get(0);
        bean.AR = 1;
        bean.BR = 1;
        return bean;
    }

    public static List<String> getRsiNames() {
        return IndexBeanCache.getInstance().getRsiNames();
    }

    /**
     * Sets computeCycle 20 and stockCharaParam 2 from bollParams, with MID, UPPER and LOWER all
     * set to 1.
     */
    public static BOLLBean defaultBollBean() {
        BOLLBean bean = new BOLLBean();
        bean.computeCycle = bollParams.get(0);
        bean.stockCharaParam = bollParams.get(1);
        bean.MID = 1;
        bean.UPPER = 1;
        bean.LOWER = 1;
        return bean;
    }

    public static List<Integer> getRsiCycles() {
        return IndexBeanCache.getInstance().getRsiCycles();
    }

    /**
     * Takes the single cycle, 14, from cciParams.
     */
    public static CCIBean defaultCciBean() {
        CCIBean bean = new CCIBean();
        bean.computeCycle = cciParams.get(0);
        bean.CCI = 1;
        return bean;
    }

    public static SARBean getSarBean() {
        return IndexBeanCache.getInstance().getSarBean();
    }

    /**
     * Reads dmaParams positions 0, 1 and 2 as the short, long and moving-average cycles, giving
     * 10, 50 and 10, with DIF and DIFMA on.
     */
    public static DMABean defaultDmaBean() {
        DMABean bean = new DMABean();
        bean.shortCycle = dmaParams.get(0);
        bean.longCycle = dmaParams.get(1);
        bean.moveAverageCycle = dmaParams.get(2);
        bean.DIF = 1;
        bean.DIFMA = 1;
        return bean;
    }

    public static List<String> getSarNames() {
        return IndexBeanCache.getInstance().getSarNames();
    }

    /**
     * Takes the EMV averages 14 and 9 from emvParams, with both EMV and EMVA on.
     */
    public static EMVBean defaultEmvBean() {
        EMVBean bean = new EMVBean();
        bean.moveAverageCycle1 = emvParams.get(0);
        bean.moveAverageCycle2 = emvParams.get(1);
        bean.EMV = 1;
        bean.EMVA = 1;
        return bean;
    }

    public static List<Integer> getSarCycles() {
        return IndexBeanCache.getInstance().getSarCycles();
    }

    /**
     * Stores HV's one cycle, 20, as moveAverageCycle rather than computeCycle.
     */
    public static HVBean defaultHvBean() {
        HVBean bean = new HVBean();
        bean.moveAverageCycle = hvParams.get(0);
        bean.HV = 1;
        return bean;
    }

    public static VOLBean getVolBean() {
        return IndexBeanCache.getInstance().getVolBean();
    }

    /**
     * There is no IV parameter list, so computeCycle is fixed at 0 here.
     */
    public static IVBean defaultIvBean() {
        IVBean bean = new IVBean();
        bean.computeCycle = 0;
        bean.IV = 1;
        return bean;
    }

    public static List<String> getVolNames() {
        return IndexBeanCache.getInstance().getVolNames();
    }

    /**
     * Takes cycles 9, 3 and 3 from kdjParams; the 80, 50 and 20 threshold levels are set as
     * strings, not numbers.
     */
    public static KDJBean defaultKdjBean() {
        KDJBean bean = new KDJBean();
        bean.computeCycle = kdjParams.get(0);
        bean.moveAverageCycle1 = kdjParams.get(1);
        bean.moveAverageCycle2 = kdjParams.get(2);
        bean.K = 1;
        bean.D = 1;
        bean.J = 1;
        bean.up = "80";
        bean.middle = "50";
        bean.down = "20";
        return bean;
    }

    public static List<Integer> getVolCycles() {
        return IndexBeanCache.getInstance().getVolCycles();
    }

    /**
     * Gives MACD short 12, long 26 and moving-average 9 by default, with DIF, DEA and MACD all on.
     */
    public static MACDBean defaultMacdBean() {
        MACDBean bean = new MACDBean();
        bean.shortCycle = macdParams.get(0);
        bean.longCycle = macdParams.get(1);
        bean.moveAverageCycle = macdParams.get(2);
        bean.DIF = 1;
        bean.DEA = 1;
        bean.MACD = 1;
        return bean;
    }

    public static VRBean getVrBean() {
        return IndexBeanCache.getInstance().getVrBean();
    }

    /**
     * Takes MTM computeCycle 12 and moving-average 6 from mtmParams.
     */
    public static MTMBean defaultMtmBean() {
        MTMBean bean = new MTMBean();
        bean.computeCycle = mtmParams.get(0);
        bean.moveAverageCycle = mtmParams.get(1);
        bean.MTM = 1;
        bean.MTMA = 1;
        return bean;
    }

    public static List<String> getVrNames() {
        return IndexBeanCache.getInstance().getVrNames();
    }

    /**
     * Reads only obvParams' first entry, 30, with OBV and MAOBV both on.
     */
    public static OBVBean defaultObvBean() {
        OBVBean bean = new OBVBean();
        bean.computeCycle = obvParams.get(0);
        bean.OBV = 1;
        bean.MAOBV = 1;
        return bean;
    }

    public static List<Integer> getVrCycles() {
        return IndexBeanCache.getInstance().getVrCycles();
    }

    /**
     * Takes PSY computeCycle 12 and moving-average 6 from psyParams.
     */
    public static PSYBean defaultPsyBean() {
        PSYBean bean = new PSYBean();
        bean.computeCycle = psyParams.get(0);
        bean.moveAverageCycle = psyParams.get(1);
        bean.PSY = 1;
        bean.PSYMA = 1;
        return bean;
    }

    public static WRBean getWrBean() {
        return IndexBeanCache.getInstance().getWrBean();
    }

    /**
     * Keeps the three RSI cycles, 6, 12 and 24, in moveAverageCycle fields, plus the same string
     * thresholds as KDJ.
     */
    public static RSIBean defaultRsiBean() {
        RSIBean bean = new RSIBean();
        bean.moveAverageCycle1 = rsiParams.get(0);
        bean.moveAverageCycle2 = rsiParams.get(1);
        bean.moveAverageCycle3 = rsiParams.get(2);
        bean.RSI1 = 1;
        bean.RSI2 = 1;
        bean.RSI3 = 1;
        bean.up = "80";
        bean.middle = "50";
        bean.down = "20";
        return bean;
    }

    public static List<String> getWrNames() {
        return IndexBeanCache.getInstance().getWrNames();
    }

    /**
     * Sets SAR step 2 and limit 20 as integers from sarParams, together with computeCycle 4.
     */
    public static SARBean defaultSarBean() {
        SARBean bean = new SARBean();
        bean.computeCycle = sarParams.get(0);
        bean.step = sarParams.get(1);
        bean.limit = sarParams.get(2);
        bean.B = 1;
        return bean;
    }

    public static List<Integer> getWrCycles() {
        return IndexBeanCache.getInstance().getWrCycles();
    }

    /**
     * Takes three averages, 5, 10 and 20, and switches on those three lines plus the VOL line
     * itself.
     */
    public static VOLBean defaultVolBean() {
        VOLBean bean = new VOLBean();
        bean.moveAverageCycle1 = volParams.get(0);
        bean.moveAverageCycle2 = volParams.get(1);
        bean.moveAverageCycle3 = volParams.get(2);
        bean.MAVOL1 = 1;
        bean.MAVOL2 = 1;
        bean.MAVOL3 = 1;
        bean.VOL = 1;
        return bean;
    }

    /**
     * Takes VR computeCycle 26 and moving-average 6 from vrParams.
     */
    public static VRBean defaultVrBean() {
        VRBean bean = new VRBean();
        bean.computeCycle = vrParams.get(0);
        bean.moveAverageCycle = vrParams.get(1);
        bean.VR = 1;
        bean.VRMA = 1;
        return bean;
    }

    /**
     * Uses both WR entries, 10 and 6, as two separate compute cycles, one for each WR line.
     */
    public static WRBean defaultWrBean() {
        WRBean bean = new WRBean();
        bean.computeCycle1 = wrParams.get(0);
        bean.computeCycle2 = wrParams.get(1);
        bean.WR1 = 1;
        bean.WR2 = 1;
        return bean;
    }
}

/*
 * Keeps one settings object per chart indicator, loaded lazily from stored JSON. It turns each
 * object into two lists: the labels of the lines switched on, and the indicator's integer
 * parameters. Every typed getter goes through getOrCreateBean with its own preference key and a
 * default. The names and cycles getters read that bean and copy fields into new lists in a fixed
 * order. The map fills on first access per key and keeps its entries until clearCache, so later
 * edits to stored preferences are not seen before then.
 */
package com.draledor.stock.ui.widget.kChart.utils;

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

import common.json.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cache for index bean instances to avoid repeated deserialization
 */
public class IndexBeanCache {
    /**
     * A single shared instance is created at class load, so all callers share one cache.
     */
    private static IndexBeanCache INSTANCE = new IndexBeanCache();
    public static IndexBeanCache getInstance() { return INSTANCE; }

    /**
     * Maps a preference key to its parsed bean; entries live until clearCache.
     */
    private final Map<String, Object> beanCache = new HashMap<>();

    // Falls back to the given default bean when nothing could be parsed for the key
    private <T> T getOrCreateBean(String key, Object defaultBean) {
        // A cache hit returns the stored instance itself, so a caller that changes its fields
        // changes what every later getter returns.
        Object bean = beanCache.get(key);
        if (bean == null) {
            // Reads the raw JSON stored under the key. The default bean supplies the class to
            // parse into and the fallback value.
            String json = ChartIndicatorPrefs.readString(key);
            bean = JsonParser.parseObjectWithDefaults(json, defaultBean.getClass());
            // A null parse result is stored too, but get then returns null for it. So the next
            // call reads and parses again, and the default is returned each time.
            beanCache.put(key, bean);
        }
        // T is inferred from the caller's return type. If a stored bean has another type, the cast
        // fails at the caller with ClassCastException, not here.
        return bean != null ? (T) bean : (T) defaultBean;
    }

    // --- MACD ---
    public MACDBean getMacdBean() {
        // The default bean argument is evaluated on every call, cache hits included, because Java
        // evaluates arguments before getOrCreateBean runs.
        return getOrCreateBean("macd_bean", IndicatorConfig.defaultMacdBean());
    }

    /**
     * Each name is added only when its flag equals exactly 1; any other value leaves it out, and
     * with no flag set the list is empty.
     */
    public List<String> getMacdNames() {
        MACDBean bean = getMacdBean();
        List<String> names = new ArrayList<>();
        if (bean.DIF == 1) {
            names.add("DIF");
        }
        if (bean.DEA == 1) {
            names.add("DEA");
        }
        if (bean.MACD == 1) {
            names.add("MACD");
        }
        return names;
    }

    /**
     * The list is positional: index 0 short, 1 long, 2 moving-average. A fresh list is built per
     * call, so changing it does not touch the bean's fields.
     */
    public List<Integer> getMacdCycles() {
        MACDBean bean = getMacdBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.shortCycle);
        cycles.add(bean.longCycle);
        cycles.add(bean.moveAverageCycle);
        return cycles;
    }

    // --- MTM ---
    public MTMBean getMtmBean() {
        // Same caching path as MACD with its own key. Changing a key string stops reading settings
        // saved under the old one.
        return getOrCreateBean("mtm_bean", IndicatorConfig.defaultMtmBean());
    }

    public List<String> getMtmNames() {
        MTMBean bean = getMtmBean();
        List<String> names = new ArrayList<>();
        if (bean.MTM == 1) {
            names.add("MTM");
        }
        if (bean.MTMA == 1) {
            names.add("MTMA");
        }
        return names;
    }

    /**
     * Index 0 is the compute period and index 1 the moving-average period.
     */
    public List<Integer> getMtmCycles() {
        MTMBean bean = getMtmBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.computeCycle);
        cycles.add(bean.moveAverageCycle);
        return cycles;
    }

    // --- OBV ---
    public OBVBean getObvBean() {
        return getOrCreateBean("obv_bean", IndicatorConfig.defaultObvBean());
    }

    public List<String> getObvNames() {
        OBVBean bean = getObvBean();
        List<String> names = new ArrayList<>();
        if (bean.OBV == 1) {
            names.add("OBV");
        }
        if (bean.MAOBV == 1) {
            names.add("MAOBV");
        }
        return names;
    }

    /**
     * Only the compute period is returned, so this list always has one element.
     */
    public List<Integer> getObvCycles() {
        OBVBean bean = getObvBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.computeCycle);
        return cycles;
    }

    // --- PSY ---
    public PSYBean getPsyBean() {
        return getOrCreateBean("psy_bean", IndicatorConfig.defaultPsyBean());
    }

    public List<String> getPsyNames() {
        PSYBean bean = getPsyBean();
        List<String> names = new ArrayList<>();
        if (bean.PSY == 1) {
            names.add("PSY");
        }
        if (bean.PSYMA == 1) {
            names.add("PSYMA");
        }
        return names;
    }

    /**
     * Index 0 is the compute period and index 1 the moving-average period.
     */
    public List<Integer> getPsyCycles() {
        PSYBean bean = getPsyBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.computeCycle);
        cycles.add(bean.moveAverageCycle);
        return cycles;
    }

    /**
     * Drops every cached bean, so the next getter for any indicator rereads its stored JSON.
     * Callers holding an earlier bean still hold that same object.
     */
    public void clearCache() {
        beanCache.clear();
    }

    // --- RSI ---
    public RSIBean getRsiBean() {
        return getOrCreateBean("rsi_bean", IndicatorConfig.defaultRsiBean());
    }

    /**
     * The three flags are independent, so RSI2 can be listed without RSI1. A label's position here
     * then need not match its period's position in getRsiCycles.
     */
    public List<String> getRsiNames() {
        RSIBean bean = getRsiBean();
        List<String> names = new ArrayList<>();
        if (bean.RSI1 == 1) {
            names.add("RSI1");
        }
        if (bean.RSI2 == 1) {
            names.add("RSI2");
        }
        if (bean.RSI3 == 1) {
            names.add("RSI3");
        }
        return names;
    }

    /**
     * Always three periods, in line order 1, 2, 3, whichever flags are on.
     */
    public List<Integer> getRsiCycles() {
        RSIBean bean = getRsiBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.moveAverageCycle1);
        cycles.add(bean.moveAverageCycle2);
        cycles.add(bean.moveAverageCycle3);
        return cycles;
    }

    // --- SAR ---
    public SARBean getSarBean() {
        return getOrCreateBean("sar_bean", IndicatorConfig.defaultSarBean());
    }

    /**
     * The single flag B yields the label BB; otherwise the list is empty.
     */
    public List<String> getSarNames() {
        SARBean bean = getSarBean();
        List<String> names = new ArrayList<>();
        if (bean.B == 1) {
            names.add("BB");
        }
        return names;
    }
    
    /**
     * step and limit are int fields, returned after the compute period as three integers.
     */
    public List<Integer> getSarCycles() {
        SARBean bean = getSarBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.computeCycle);
        cycles.add(bean.step);
        cycles.add(bean.limit);
        return cycles;
    }
    
    // --- VOL ---
    public VOLBean getVolBean() {
        return getOrCreateBean("vol_bean", IndicatorConfig.defaultVolBean());
    }

    /**
     * VOL comes after the three MAVOL labels, and getVolCycles has no entry for VOL, so names and
     * cycles do not line up one to one.
     */
    public List<String> getVolNames() {
        VOLBean bean = getVolBean();
        List<String> names = new ArrayList<>();
        if (bean.MAVOL1 == 1) {
            names.add("MAVOL1");
        }
        if (bean.MAVOL2 == 1) {
            names.add("MAVOL2");
        }
        if (bean.MAVOL3 == 1) {
            names.add("MAVOL3");
        }
        if (bean.VOL == 1) {
            names.add("VOL");
        }
        return names;
    }

    public List<Integer> getVolCycles() {
        VOLBean bean = getVolBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.moveAverageCycle1);
        cycles.add(bean.moveAverageCycle2);
        cycles.add(bean.moveAverageCycle3);
        return cycles;
    }
    
    // --- VR ---
    public VRBean getVrBean() {
        return getOrCreateBean("vr_bean", IndicatorConfig.defaultVrBean());
    }

    public List<String> getVrNames() {
        VRBean bean = getVrBean();
        List<String> names = new ArrayList<>();
        if (bean.VR == 1) {
            names.add("VR");
        }
        if (bean.VRMA == 1) {
            names.add("VRMA");
        }
        return names;
    }

    public List<Integer> getVrCycles() {
        VRBean bean = getVrBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.computeCycle);
        cycles.add(bean.moveAverageCycle);
        return cycles;
    }
    
    // --- WR ---
    public WRBean getWrBean() {
        // The WR and ARBR getters are interleaved below; each still uses its own key and default.
        return getOrCreateBean("wr_bean", IndicatorConfig.defaultWrBean());
    }
    
    // --- ARBR ---
    public ARBRBean getArbrBean() {
        return getOrCreateBean("arbr_bean", IndicatorConfig.defaultArbrBean());
    }

    public List<String> getWrNames() {
        WRBean bean = getWrBean();
        List<String> names = new ArrayList<>();
        if (bean.WR1 == 1) {
            names.add("WR1");
        }
        if (bean.WR2 == 1) {
            names.add("WR2");
        }
        return names;
    }
    
    public List<String> getArbrNames() {
        ARBRBean bean = getArbrBean();
        List<String> names = new ArrayList<>();
        if (bean.AR == 1) {
            names.add("AR");
        }
        if (bean.BR == 1) {
            names.add("BR");
        }
        return names;
    }
    
    /**
     * Two compute periods, in the same order as the WR1 and WR2 flags.
     */
    public List<Integer> getWrCycles() {
        WRBean bean = getWrBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.computeCycle1);
        cycles.add(bean.computeCycle2);
        return cycles;
    }
    
    /**
     * A single compute period, even though two labels can be listed.
     */
    public List<Integer> getArbrCycles() {
        ARBRBean bean = getArbrBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.computeCycle);
        return cycles;
    }
    
    // --- BOLL ---
    public BOLLBean getBollBean() {
        return getOrCreateBean("boll_bean", IndicatorConfig.defaultBollBean());
    }

    public List<String> getBollNames() {
        BOLLBean bean = getBollBean();
        List<String> names = new ArrayList<>();
        if (bean.MID == 1) {
            names.add("MID");
        }
        if (bean.UPPER == 1) {
            names.add("UPPER");
        }
        if (bean.LOWER == 1) {
            names.add("LOWER");
        }
        return names;
    }

    /**
     * Index 0 is the compute period and index 1 stockCharaParam, both as ints.
     */
    public List<Integer> getBollCycles() {
        BOLLBean bean = getBollBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.computeCycle);
        cycles.add(bean.stockCharaParam);
        return cycles;
    }
    
    // --- CCI ---
    public CCIBean getCciBean() {
        return getOrCreateBean("cci_bean", IndicatorConfig.defaultCciBean());
    }

    public List<String> getCciNames() {
        CCIBean bean = getCciBean();
        List<String> names = new ArrayList<>();
        if (bean.CCI == 1) {
            names.add("CCI");
        }
        return names;
    }

    public List<Integer> getCciCycles() {
        CCIBean bean = getCciBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.computeCycle);
        return cycles;
    }
    
    // --- DMA ---
    public DMABean getDmaBean() {
        return getOrCreateBean("dma_bean", IndicatorConfig.defaultDmaBean());
    }

    /**
     * Uses the label DIF like MACD, but the two lists come from different beans and keys.
     */
    public List<String> getDmaNames() {
        DMABean bean = getDmaBean();
        List<String> names = new ArrayList<>();
        if (bean.DIF == 1) {
            names.add("DIF");
        }
        if (bean.DIFMA == 1) {
            names.add("DIFMA");
        }
        return names;
    }

    /**
     * Three entries, short, long, then moving-average period, in the same layout as getMacdCycles.
     */
    public List<Integer> getDmaCycles() {
        DMABean bean = getDmaBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.shortCycle);
        cycles.add(bean.longCycle);
        cycles.add(bean.moveAverageCycle);
        return cycles;
    }
    
    // --- EMV ---
    public EMVBean getEmvBean() {
        return getOrCreateBean("emv_bean", IndicatorConfig.defaultEmvBean());
    }

    public List<String> getEmvNames() {
        EMVBean bean = getEmvBean();
        List<String> names = new ArrayList<>();
        if (bean.EMV == 1) {
            names.add("EMV");
        }
        if (bean.EMVA == 1) {
            names.add("EMVA");
        }
        return names;
    }

    /**
     * Both entries are moving-average periods, with no separate compute period.
     */
    public List<Integer> getEmvCycles() {
        EMVBean bean = getEmvBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.moveAverageCycle1);
        cycles.add(bean.moveAverageCycle2);
        return cycles;
    }
    
    // --- HV ---
    public HVBean getHvBean() {
        // The HV and IV keys carry a qt_ prefix. Whatever stores these settings must use the same
        // keys for these getters to see them.
        return getOrCreateBean("qt_hv_bean", IndicatorConfig.defaultHvBean());
    }

    public List<String> getHvNames() {
        HVBean bean = getHvBean();
        List<String> names = new ArrayList<>();
        if (bean.HV == 1) {
            names.add("HV");
        }
        return names;
    }

    public List<Integer> getHvCycles() {
        HVBean bean = getHvBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.moveAverageCycle);
        return cycles;
    }
    
    // --- IV ---
    public IVBean getIvBean() {
        return getOrCreateBean("qt_iv_bean", IndicatorConfig.defaultIvBean());
    }

    public List<String> getIvNames() {
        IVBean bean = getIvBean();
        List<String> names = new ArrayList<>();
        if (bean.IV == 1) {
            names.add("IV");
        }
        return names;
    }

    /**
     * Unlike getHvCycles, which returns a moving-average period, this returns the compute period
     * as its one element.
     */
    public List<Integer> getIvCycles() {
        IVBean bean = getIvBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.computeCycle);
        return cycles;
    }
    
    // --- KDJ ---
    public KDJBean getKdjBean() {
        return getOrCreateBean("kdj_bean", IndicatorConfig.defaultKdjBean());
    }

    /**
     * The K, D and J flags are checked in that order; the list is empty when all are off.
     */
    public List<String> getKdjNames() {
        KDJBean bean = getKdjBean();
        List<String> names = new ArrayList<>();
        if (bean.K == 1) {
            names.add("K");
        }
        if (bean.D == 1) {
            names.add("D");
        }
        if (bean.J == 1) {
            names.add("J");
        }
        return names;
    }

    /**
     * Index 0 is the compute period, followed by two moving-average periods: three entries
     * whatever the flags.
     */
    public List<Integer> getKdjCycles() {
        KDJBean bean = getKdjBean();
        List<Integer> cycles = new ArrayList<>();
        cycles.add(bean.computeCycle);
        cycles.add(bean.moveAverageCycle1);
        cycles.add(bean.moveAverageCycle2);
        return cycles;
    }
}

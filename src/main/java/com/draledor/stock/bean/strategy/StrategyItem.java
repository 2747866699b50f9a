/*
 * Describes one option strategy for display: its id, its names in simplified Chinese, traditional
 * Chinese and English, and the name actually shown. The constructors set the shown name to the
 * simplified-Chinese name, and configRealName later replaces it according to the app's selected
 * language, falling back to English.
 */
package com.draledor.stock.bean.strategy;

import android.text.TextUtils;

import com.hs.kmp.biz.quote.option.OptionComboStrategy;
import com.dordevo.common.R;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;

/**
 * @describe 策略item bean（面向展示）
 */
public class StrategyItem implements IBean {
    private int strategyId;   //策略Id
    private String strategyName;  //策略名称（面向展示）
    private String realName;    //实际展示的名称
    private String strategyNameEn;
    private String strategyNameTc;

    /**
     * Run after the localized names are set. Simplified Chinese is used only if strategyName is
     * non-empty, and traditional only if strategyNameTc is non-empty; every other case takes
     * strategyNameEn, even when it is null or empty. Example: with traditional selected and
     * strategyNameTc empty, realName becomes strategyNameEn.
     */
    public void configRealName() {
        if (LanguageUtils.isSimplifiedChineseSelected() && !TextUtils.isEmpty(strategyName)) {
            setRealName(strategyName);
        } else if (LanguageUtils.isTraditionalChineseSelected() && !TextUtils.isEmpty(strategyNameTc)) {
            setRealName(strategyNameTc);
        } else {
            setRealName(strategyNameEn);
        }
    }


    /**
     * 单腿 策略数据
     */
    public StrategyItem() {
        // The default item is the one-leg strategy, named from a string resource.
        this(OptionComboStrategy.OneLeg.getStrategyId(), ResourceUtils.getStringById(R.string.qt_option_chain_strategy_single));
    }

    public StrategyItem(int strategyId, String strategyName) {
        this.strategyId = strategyId;
        this.strategyName = strategyName;
        // realName starts as strategyName, so getRealName has a value before configRealName is
        // ever called.
        this.realName = strategyName;
    }

    public String getRealName() {
        return realName;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public String getStrategyNameEn() {
        return strategyNameEn;
    }

    public String getStrategyNameTc() {
        return strategyNameTc;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public void setStrategyNameEn(String strategyNameEn) {
        this.strategyNameEn = strategyNameEn;
    }

    public void setStrategyNameTc(String strategyNameTc) {
        this.strategyNameTc = strategyNameTc;
    }

}

/*
 * Takes a bond detail result and spreads it over the activity, using the activity's static
 * accessors because the fields are private. It stores the bean, sets the watch and buy buttons,
 * and records the product id, which starts the trade-rules query. It also keeps the complex-bond
 * state, binds the bean to the child fragments, picks the name for the current language and
 * subscribes to the reference security's quote. The activity keeps one instance and reuses it on
 * every resume and pull-to-refresh.
 */
package com.dordevo.trade.bond.detail;

import androidx.annotation.NonNull;

import com.dordevo.stock.core.WatchList;
import com.dordevo.trade.bond.bean.BondDetailBean;
import com.dordevo.trade.common.manager.ConditionOrderTracker;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.stock.bean.IndustryBlockVo;

class BondDetailActivity$DetailObserver extends BaseActivity.GenericObserver<BondDetailBean> {
    final BondDetailActivity activity;

    BondDetailActivity$DetailObserver(BondDetailActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(@NonNull BondDetailBean bondDetailBean) {
        BondDetailActivity bondDetailActivity = activity;
        BondDetailActivity.setBondDetail(bondDetailActivity, bondDetailBean);
        String s = bondDetailBean.getIsin();
        // The watch button state comes from the local watch list, checked by ISIN under type
        // 50000, the same type onOptionClick uses to add and delete.
        BondDetailActivity.setOptionState(bondDetailActivity, WatchList.isStockInAnyGroup(s, 50000));
        // hkBond is recomputed from the trade currency (true only for HKD, ignoring case), and the
        // buy label is refreshed with it. This replaces the flag that came with the launch intent.
        BondDetailActivity.setHkBond(bondDetailActivity, BondDetailActivity.isHK(bondDetailBean.getTradeCrncy()));
        BondDetailActivity.refreshBuyButton(bondDetailActivity, BondDetailActivity.isHkBond(bondDetailActivity));
        // setProductId also overwrites bondCode and, for a non-empty id, starts the trade-rules
        // query, so TradeRulesObserver runs some time after this.
        bondDetailActivity.setProductId(bondDetailBean.getProductId());
        s = bondDetailBean.getSfcComplexInstrumentAttribute();
        BondDetailActivity.setComplexAttribute(bondDetailActivity, s);
        // The complex flag later decides in onLoginChecked whether the complex-bond dialog comes
        // before the suitability check.
        boolean complex = bondDetailBean.getSfcComplexInstrumentIndicator().isComplex();
        BondDetailActivity.setComplexBond(bondDetailActivity, complex);
        BondDetailActivity.getInfoFragment(bondDetailActivity).bindBondDetail(bondDetailBean);
        BondDetailActivity.getSingleDetailFragment(bondDetailActivity).bindBondDetail(bondDetailBean);
        BondDetailActivity.getTradeRuleFragment(bondDetailActivity).bindProductId(bondDetailBean);
        BondDetailActivity.getKLineFragment(bondDetailActivity).selectIsinCode(bondDetailBean.getIsin());
        BondDetailActivity.getProductFilesFragment(bondDetailActivity).setProductId(bondDetailBean.getProductId());
        // The traditional name is the default and is replaced by the English or simplified name
        // for those languages; the result is stored as displayName for a later watch-list add.
        s = bondDetailBean.getTraditionalName();
        if (LanguageUtils.isEnglishSelected()) s = bondDetailBean.getEnglishName();
        else if (LanguageUtils.isSimplifiedChineseSelected()) {
            s = bondDetailBean.getSimplifiedName();
        }
        BondDetailActivity.setDisplayName(bondDetailActivity, s);
        BondDetailActivity.getTittleView(bondDetailActivity).setName(s);
        BondDetailActivity.getTittleView(bondDetailActivity).setCode(bondDetailBean.getSecurityName());
        // The reference code must be stored before the quote subscription starts, because
        // observeQuotation's listener only reads map entries keyed by refSecurityCode.
        BondDetailActivity.setRefSecurityCode(bondDetailActivity, bondDetailBean.getRefSecurityCode());
        BondDetailActivity.getQuotationVM(bondDetailActivity).addStock(IndustryBlockVo.obtain(bondDetailBean.getRefSecurityCode(), bondDetailBean.getRefDataType())).start();
        // The page-view report goes out once per activity instance, although this method runs on
        // every reload.
        if (BondDetailActivity.isFirstLoad(bondDetailActivity)) {
            BondDetailActivity.setFirstLoad(bondDetailActivity, false);
            ConditionOrderTracker.instance.reportBondPageView(bondDetailBean.getProductId(), bondDetailBean.getRiskRating(), bondDetailBean.getSecurityType(), bondDetailBean.getIndustry());
        }
        // A bond flagged as in default gets the notice marquee; showNoticeMarquee removes old
        // children first, so repeated loads don't stack banners.
        if (BondDetailActivity.getBondDetail(bondDetailActivity) != null && BondDetailActivity.getBondDetail(bondDetailActivity).isInDefault()) {
            BondDetailActivity.showNoticeMarquee(bondDetailActivity);
        }
    }
}

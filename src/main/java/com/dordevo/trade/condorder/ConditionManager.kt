/*
 * Routes condition-order actions to their screens: the order popup, the condition center, detail
 * pages, strategy guides and order creation. Most creation entry points fill a Bundle with
 * "cond_source_type" (0 for new, 1 for copy, 2 for modify, 3 for read-only) and, where there is
 * one, a "cond_trade_bean". They then funnel into the Bundle-taking startNewCondPage, which checks
 * login and trade permission and then dispatches on condType. The grid helpers serialize grid
 * settings to JSON inside a CondInfoBean and send it down the copy path.
 */
package com.dordevo.trade.condorder

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.common.manager.TransOrderManager
import com.dordevo.trade.condorder.condcenter.ui.CondCenterFragment
import com.dordevo.trade.condorder.condcenter.ui.CondPopupWindow
import com.dordevo.trade.condorder.condcenter.ui.CondStrategyFragment
import com.dordevo.trade.condorder.createcond.CondCreateActivity
import com.dordevo.trade.condorder.createcond.combination.CombinationCondCreateFragment
import com.dordevo.trade.condorder.createcond.combination.childcond.GeneralChildCondFragment
import com.dordevo.trade.condorder.createcond.combination.childcond.puretimecond.PureTimeCondFragment
import com.dordevo.trade.condorder.createcond.common.CondMainFragment
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondOrderJsonFeatureGirdBean
import com.dordevo.trade.condorder.mycond.ui.CombinationCondDetailFragment
import com.dordevo.trade.condorder.mycond.ui.CondDetailFragment
import com.dordevo.trade.condorder.utils.UrlEncoderUtil
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.tool.LoginStateUtil
import common.json.JsonParser
import router.ProviderHub
import app.invest.InvestTipProvider
import user.settings.UserSettings

object ConditionManager {
    /**
     * Source retention keeps this marker only on the condType parameters; it is gone at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class TransCondType

    @JvmStatic
    fun startNewCondPage(activity: Activity, @TransCondType condType: Int, combinationChildCond: Boolean, from: Int?) {
        val bundle = Bundle()
        // Source type 0 is what lets a grid order (type 10) pass through the tutorial check in
        // startNewCondPage.
        bundle.putInt("cond_source_type", 0)
        startNewCondPage(activity, condType, bundle, combinationChildCond, from)
    }

    @JvmStatic
    fun startCondCenter(activity: Activity, bundle: Bundle?, from: Int?) {
        var bundle = bundle
        if (bundle == null) {
            bundle = Bundle()
        }
        // A caller's bundle is changed in place, and a null from becomes 0.
        bundle.putInt("from", from ?: 0)
        CondCenterFragment.start(activity, bundle)
    }

    @JvmStatic
    fun startConditionOrdersDialog(activity: Activity, stockCode: String?, stockName: String?, dataType: Int?, from: Int?) {
        startConditionOrdersDialog(activity, buildStockBundle(stockCode, stockName, dataType), from = from)
    }

    @JvmStatic
    fun startConditionOrdersDialog(activity: Activity, stockCode: String?, stockName: String?, dataType: Int?, from: Int?, isFutures: Boolean) {
        // buildStockBundle returns null when stockCode is empty, so the futures flag needs a fresh
        // bundle in that case.
        var bundle = buildStockBundle(stockCode, stockName, dataType)
        if (isFutures) {
            if (bundle == null) {
                bundle = Bundle()
            }
            bundle.putBoolean("isFuture", isFutures)
        }
        startConditionOrdersDialog(activity, bundle, from = from)
    }

    @JvmStatic
    fun startConditionOrdersDialog(activity: Activity, bundle: Bundle?, hideEntry: Boolean = false, from: Int?) {
        var bundle = bundle
        bundle = if (bundle == null) Bundle() else bundle
        bundle.putInt("from", if (from == null) 0 else from)
        val condOrdersPopupWindow = CondPopupWindow(activity)
        // The popup is anchored to the window's decor view, so it shows over the whole activity.
        condOrdersPopupWindow.show(activity.window.decorView, bundle, hideEntry)
    }

    @JvmStatic
    fun startDetail(context: Context, condOrderType: Int, exchangeType: String, id: String, isHistory: Boolean) {
        // 16 = combination order, 10 = grid order
        if (condOrderType == 16) {
            CombinationCondDetailFragment.start(context, exchangeType, id, isHistory)
        } else {
            // The grid case (type 10) reaches the single detail page as a boolean flag, not as a
            // separate page.
            CondDetailFragment.startPage(context, exchangeType, id, isHistory, condOrderType == 10)
        }
    }

    @JvmStatic
    fun startDetail(activity: Activity, bean: CondInfoBean, isHistory: Boolean) {
        val condType = bean.condOrderType
        // A null condOrderType counts as a non-combination order, so it opens the single detail
        // page with the security code and data type added.
        if (condType == null || condType != 16) {
            CondDetailFragment.startPage(
                activity, bean.exchangeType, bean.id,
                isHistory, bean.condOrderType == 10, bean.securityCode, bean.dataType
            )
        } else {
            CombinationCondDetailFragment.start(activity, bean.exchangeType, bean.id, isHistory)
        }
    }

    @JvmStatic
    fun startNewCondPage(activity: Activity, @TransCondType condType: Int, bundle: Bundle?, combinationChildCond: Boolean = false, from: Int? = null) {
        // When login is needed, nothing opens and the bundle is left untouched.
        if (LoginStateUtil.needLogin()) {
            return
        }
        val bundle = bundle ?: Bundle()
        // The market category comes from "data_type" and defaults to 10000 when the bundle has no
        // stock, for example a bundle built by the startNewCondPage overload that takes a
        // CondInfoBean.
        if (!TransAccountManager.checkTradePermission(activity, StockCodeUtils.marketCategory(bundle.getInt("data_type", 10000)), 0, false)) {
            return
        }
        // These keys are written after the caller's values, so they overwrite any keys with the
        // same names.
        bundle.putInt("cond_type", condType)
        bundle.putInt("cond_order_from", from ?: 0)
        bundle.putBoolean("is_combination_child_cone", combinationChildCond)
        if (condType == 10) {
            // A newly created grid order shows the grid tutorial first when it has not been seen yet
            if (bundle.getInt("cond_source_type", 0) == 0) {
                // The creation page opens only through the finish callback, so its opening depends
                // on what showGridTutorial decides.
                showGridTutorial(activity, bundle) { CondCreateActivity.start(activity, CondMainFragment::class.java, bundle) }
            } else {
                CondCreateActivity.start(activity, CondMainFragment::class.java, bundle)
            }
        } else if (condType == 16) {
            CombinationCondCreateFragment.start(activity, bundle)
        } else {
            if (!combinationChildCond) {
                CondCreateActivity.start(activity, CondMainFragment::class.java, bundle)
            } else {
                // This cast throws if the activity is not a FragmentActivity, because child
                // conditions are shown as dialogs on its fragment manager.
                val fragmentManager = (activity as FragmentActivity).supportFragmentManager ?: return
                if (condType == 15) {
                    // Type 15 gets its own pure-time dialog, and every other child type shares the
                    // general one.
                    PureTimeCondFragment.showDialog(fragmentManager, bundle)
                } else {
                    GeneralChildCondFragment.showDialog(fragmentManager, bundle)
                }
            }
        }
    }

    @JvmStatic
    fun startNewCondPage(activity: Activity, condInfoBean: CondInfoBean, combinationChildCond: Boolean, from: Int?) {
        val bundle = Bundle()
        bundle.putInt("cond_source_type", 0)
        bundle.putParcelable("cond_trade_bean", condInfoBean)
        // A missing condOrderType falls back to type 1.
        val condType = condInfoBean.condOrderType ?: 1
        startNewCondPage(activity, condType, bundle, combinationChildCond, from)
    }

    @JvmStatic
    fun startCondStrategyPage(activity: Activity?, condType: Int, tipId: String = "") {
        // Combination orders open the configured H5 guide page
        if (condType == 16) {
            // A blank or missing configured URL makes this call do nothing; otherwise tipId is
            // added with "&", so the configured URL must already carry a query string.
            val jumpUrl = getH5UrlConfigs()["CONDITIONAL_ORDER_COMBINATION_GUIDE"] as String?
            if (!jumpUrl.isNullOrBlank()) {
                ProviderHub.openLiveUrl(activity, "$jumpUrl&tipId=$tipId")
            }
        } else {
            if (tipId.isBlank()) {
                CondStrategyFragment.start(activity, condType)
            } else {
                // The tip id reaches the strategy page as an int through parseIntOrZero.
                CondStrategyFragment.start(activity, condType, StringUtils2.parseIntOrZero(tipId))
            }
        }
    }

    /**
     * Opens a combination's child condition as it stands; read-only opens it as source type 3,
     * which takes the bean's stock as given.
     */
    @JvmStatic
    fun startNewCondPageForMonitor(activity: Activity, condInfoBean: CondInfoBean, readOnlyValue: Boolean, orderFrom: Int?) {
        val bundle = Bundle()
        bundle.putInt("cond_source_type", if (readOnlyValue) 3 else 0)
        bundle.putParcelable("cond_trade_bean", condInfoBean)
        // A monitor page always opens as a combination child, so it is shown as a dialog and not
        // as the full activity.
        startNewCondPage(activity, condInfoBean.condOrderType ?: 1, bundle, true, orderFrom)
    }

    @JvmStatic
    @JvmOverloads
    fun startNewCondPageByCopy(activity: Activity, condInfoBean: CondInfoBean, toMyCond: Boolean = false, combinationChildCond: Boolean = false, from: Int? = null) {
        val bundle = Bundle()
        bundle.putInt("cond_source_type", 1)
        bundle.putParcelable("cond_trade_bean", condInfoBean)
        // This flag is passed to the creation page and is true for both grid helpers.
        bundle.putBoolean("finish_to_cond_list", toMyCond)
        val condType = condInfoBean.condOrderType ?: 1
        startNewCondPage(activity, condType, bundle, combinationChildCond, from)
    }

    @JvmStatic
    fun startNewCondPageByModify(activity: Activity, condInfoBean: CondInfoBean, combinationChildCond: Boolean = false, from: Int? = null) {
        val bundle = Bundle()
        bundle.putInt("cond_source_type", 2)
        bundle.putParcelable("cond_trade_bean", condInfoBean)
        val condType = condInfoBean.condOrderType ?: 1
        startNewCondPage(activity, condType, bundle, combinationChildCond, from)
    }

    /**
     * This preset uses step type "2" and sets no up or down step. It goes through the copy path as
     * source type 1, which skips the grid tutorial.
     */
    fun startGridCreatePage(activity: Activity, stockCode: String?, stockName: String?, dataType: String?, gridMaxLimit: String?, gridMinLimit: String?, from: Int?) {
        val bean = CondOrderJsonFeatureGirdBean()
        bean.gridMaxLimit = gridMaxLimit
        bean.gridMinLimit = gridMinLimit
        bean.updateBasePriceAndLotSize = 1
        bean.sellType = "5"
        bean.buyType = "6"
        bean.stepType = "2"
        val tradeBean = CondInfoBean()
        tradeBean.condOrderJsonFeatures = JsonParser.toJsonString(bean)
        tradeBean.securityCode = stockCode
        tradeBean.securityName = stockName
        tradeBean.condOrderType = 10
        tradeBean.dataType = dataType
        // The exchange letter comes from dataType parsed by parseIntOrZero, so a null or
        // non-numeric dataType maps through code 0.
        tradeBean.exchangeType = StockCodeUtils.marketLetter(StringUtils2.parseIntOrZero(dataType))
        // toMyCond is true and combinationChildCond is false, so the grid opens in the full
        // creation activity.
        startNewCondPageByCopy(activity, tradeBean, true, false, from)
    }

    fun startGridCreatePage(activity: Activity, stockCode: String?, stockName: String?, dataType: String?, gridMaxLimit: String?, gridMinLimit: String?, stepType: String?, upStep: String?, downStep: String?, multiEntrust: String?, from: Int?) {
        val bean = createGridCondTradeBean(stockCode, stockName, dataType, gridMaxLimit, gridMinLimit, stepType, upStep, downStep, multiEntrust)
        startNewCondPageByCopy(activity, bean, true, false, from)
    }

    /**
     * This builds the same grid bean as the launcher above without opening anything, and the
     * caller supplies the step settings.
     */
    @JvmStatic
    fun createGridCondTradeBean(stockCode: String?, stockName: String?, dataType: String?, gridMaxLimit: String?, gridMinLimit: String?, stepType: String?, upStep: String?, downStep: String?, multiEntrust: String?): CondInfoBean {
        val bean = CondOrderJsonFeatureGirdBean()
        bean.gridMaxLimit = gridMaxLimit
        bean.gridMinLimit = gridMinLimit
        bean.updateBasePriceAndLotSize = 1
        bean.sellType = "5"
        bean.buyType = "6"
        bean.stepType = stepType
        bean.upStep = upStep
        bean.downStep = downStep
        bean.multiEntrust = multiEntrust
        val tradeBean = CondInfoBean()
        tradeBean.condOrderJsonFeatures = JsonParser.toJsonString(bean)
        tradeBean.securityCode = stockCode
        tradeBean.securityName = stockName
        tradeBean.condOrderType = 10
        tradeBean.dataType = dataType
        // This matches the exchange derivation in the other grid helper, so both beans resolve
        // markets the same way.
        tradeBean.exchangeType = StockCodeUtils.marketLetter(StringUtils2.parseIntOrZero(dataType))
        return tradeBean
    }

    @JvmStatic
    fun startNewCondPage(activity: Activity, @TransCondType condType: Int, stockCode: String?, stockName: String?, dataType: Int?, combinationChildCond: Boolean, from: Int?) {
        var bundle: Bundle? = buildStockBundle(stockCode, stockName, dataType)
        if (bundle == null) {
            bundle = Bundle()
        }
        bundle.putInt("cond_source_type", 0)
        startNewCondPage(activity, condType, bundle, combinationChildCond, from)
    }

    private fun showGridTutorial(activity: Activity, intent: Bundle, finish: Function0<Unit>) {
        // While the setting "TUTORIALS_CONDITIONAL_ORDER_GRID" is false, tip 89 is queried
        // asynchronously. If the tip has a redirect URL, that URL opens and finish never runs, so
        // the creation page does not open on that path. A missing tip or an empty URL runs finish
        // instead.
        if (!UserSettings.getInstance().getValue("TUTORIALS_CONDITIONAL_ORDER_GRID", false)) {
            InvestTipProvider.getInstance().queryTip(89) { tips ->
                if (null != tips) {
                    var url = tips.redirectUrl
                    if (!TextUtils.isEmpty(url)) {
                        // A trade bean in the bundle wins: its data type, code, URL-encoded name
                        // and its JSON as UTF-8 Base64 are added to the URL. Without one, only the
                        // plain stock keys are added, and only when "stock_code" is present.
                        var trans_bean = intent.getParcelable<Parcelable>("cond_trade_bean")
                        if (trans_bean is CondInfoBean) {
                            var dataType = StringUtils2.parseIntOrZero(trans_bean.dataType)
                            var stockCode = trans_bean.securityCode
                            var stockName = trans_bean.stockName
                            var bean64 = UrlEncoderUtil.toJsonAndEncodeUtf8Base64(trans_bean)
                            url = TransOrderManager.urlAppendStockAndCustomParam(url, dataType, stockCode, UrlEncoderUtil.urlEncodeUtf8(stockName
                                    ?: ""), bean64)
                        } else if (!TextUtils.isEmpty(intent.getString("stock_code"))) {
                            var dataType = intent.getInt("data_type")
                            var stockCode = intent.getString("stock_code")
                            var stockName = intent.getString("stock_name")
                            url = TransOrderManager.urlAppendStock(url, dataType, stockCode, UrlEncoderUtil.urlEncodeUtf8(stockName ?: ""))
                        }
                        ProviderHub.openLiveUrl(activity, url)
                    } else {
                        finish()
                    }
                } else {
                    finish()
                }
            }
        } else {
            finish()
        }
    }

    /**
     * Returns null for a null or empty stockCode, so every caller has to supply its own bundle in
     * that case. A null dataType is stored as 0.
     */
    private fun buildStockBundle(stockCode: String?, stockName: String?, dataType: Int?): Bundle? {
        if (!TextUtils.isEmpty(stockCode)) {
            val bundle = Bundle()
            bundle.putString("stock_code", stockCode)
            bundle.putString("stock_name", stockName)
            bundle.putInt("data_type", dataType ?: 0)
            return bundle
        }
        return null
    }
}

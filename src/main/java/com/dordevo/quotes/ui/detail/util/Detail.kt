/*
 * Gates entry into the quote detail page and drives the detail page's trade controls.
 * interceptEntry runs first: it blocks dataType 90000 while the crypto gray check is off, then,
 * given a context, blocks dataType 0 and types StockTypeCatalog does not know, showing a dialog in
 * each case; a true result tells the caller to stop. The two openTrade methods turn a tapped
 * order-book row into a trade order, detail2detail forwards source-page data to the next detail
 * page, and the remaining methods set the trade button's label, font size and visibility from
 * account, IPO, market and currency state.
 */
package com.dordevo.quotes.ui.detail.util

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.quotes.common.util.AccountOpenChecker
import com.dordevo.quotes.R
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.market.HqBasicBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.config.getConfigByKey
import com.draledor.stock.db.StockBean
import com.draledor.stock.tool.MarketDisplayUtil
import com.draledor.stock.tool.StockTypeCatalog
import com.draledor.stock.tool.TradeOrderLauncher
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.util.HiddenUtil
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity
import common.json.JsonParser
import app.api2.WhiteListManager
import router.ProviderHub
import kotlin.jvm.JvmStatic

object Detail {
    @JvmStatic
    fun showDelistDialog(context: Context?, dataType: Int):Boolean{
        // A dialog is shown only when there is a context and dataType is 0; true means it was
        // shown and the caller should not go on, while a null context yields false even for
        // dataType 0.
        if (context != null && dataType == 0){
            val widget = DialogWidget(context)
            widget.showMessageWithButton(ResourceUtils.getStringById(R.string.dialog_tittle_delist), ResourceUtils.getStringById(R.string.dialog_tittle_know), null)
            return true
        }
        return false
    }

    /**
     * 从买卖盘点击打开交易下单页面
     */
    @JvmStatic
    fun openTradeFromBuySell(
        activity: FragmentActivity?,
        dataType: Int,
        stockCode: String?,
        stockName: String?,
        bsFlag: Boolean,
        buySellList: List<BuySellEntity?>?,
        lotSize: String?,
        status: String?,
        position: Int
    ) {
        // Nothing happens unless the order-book trade whitelist check passes; it is read
        // synchronously on the calling thread.
        if (WhiteListManager.isWhiteListedSync(WhiteListManager.ORDER_BOOK_TRADE)) {
            val bean = StockBean()
            bean.dataType = dataType
            bean.windCode = stockCode
            bean.stockCnName = stockName
            // An empty price is sent when the list is null or empty or the position is at or past
            // its end, e.g. position 5 with 5 rows.
            val price = if (buySellList.isNullOrEmpty() || position >= buySellList.size) {
                ""
            } else {
                // A null row also falls back to an empty price.
                buySellList[position]?.price ?: ""
            }
            // The row index is passed one-based, so tapping row 0 sends 1.
            TradeOrderLauncher.showTradeOrder(activity, bean, bsFlag, price, lotSize, status, position + 1, 3)
        }
    }

    /**
     * 从盘口明细点击打开交易下单页面
     */
    @JvmStatic
    fun openTradeFromStall(
        activity: FragmentActivity?,
        dataType: Int,
        stockCode: String?,
        stockName: String?,
        bsFlag: Boolean,
        buySellList: List<StallDetailBean?>?,
        lotSize: String?,
        status: String?,
        position: Int
    ) {
        // Same flow as openTradeFromBuySell, except the price comes from StallDetailBean rows.
        if (WhiteListManager.isWhiteListedSync(WhiteListManager.ORDER_BOOK_TRADE)) {
            val bean = StockBean()
            bean.dataType = dataType
            bean.windCode = stockCode
            bean.stockCnName = stockName
            val price = if (buySellList.isNullOrEmpty() || position >= buySellList.size) {
                ""
            } else {
                buySellList[position]?.price ?: ""
            }
            TradeOrderLauncher.showTradeOrder(activity, bean, bsFlag, price, lotSize, status, position + 1, 3)
        }
    }

    /**
     * The dialog text comes from the Mainlandcrypto config map, keyed by the current app language.
     */
    private fun showMainlandCryptoDialog(context: Context?) {
        context ?: return
        // Simplified Chinese is checked before English, and any other selection falls to zh_HK.
        val appLanguage = when {
            LanguageUtils.isSimplifiedChineseSelected() -> "zh_CN"
            LanguageUtils.isEnglishSelected() -> "en_US"
            else -> "zh_HK"
        }
        // A parse failure is logged and no dialog is shown; interceptEntry still returns true, so
        // the entry stays blocked without a message.
        val text = try {
            val config = JsonParser.parseMap(getConfigByKey("Mainlandcrypto"), String::class.java, String::class.java)
            CryptoDetailEntryPolicy.findConfigText(config, appLanguage)
        } catch (e: Throwable) {
            HSKLog.e("Detail", "解析 Mainlandcrypto 配置失败: ${e.message}")
            return
        }
        // A missing or blank entry for the language also ends silently after logging, with the
        // entry still blocked.
        if (text.isNullOrBlank()) {
            HSKLog.e("Detail", "Mainlandcrypto 配置缺少当前语言文案")
            return
        }
        val dialog = DialogWidget(context)
        // Unlike the other dialogs here, this one is marked non-dismissable.
        dialog.setDismissable(false)
        dialog.showMessageWithButton(
            text,
            ResourceUtils.getStringById(R.string.dialog_tittle_know),
            null
        )
    }

    /**
     * 拦截进入行情页面的入口
     * 下市、未知状态或未开启 crypto gray 的 crypto 代码，
     * 显示对应的提示弹框。
     * @param context 请确保每一个进行个股行情进入的context都不会空
     * @param dataType 行情的指标代码
     * @return true表示需要拦截（弹窗），false表示不需要拦截
     */
    @JvmStatic
    fun interceptEntry(context: Context?, dataType: Int): Boolean {
        // This check comes before the null-context check, so dataType 90000 with the gray check
        // off returns true even for a null context (the dialog is then skipped). With the gray
        // check on, dataType 90000 goes on to the checks below.
        if (CryptoDetailEntryPolicy.shouldIntercept(dataType, ::isCryptoGrayEnabled)) {
            showMainlandCryptoDialog(context)
            return true
        }
        // Without a context the delist and unknown-type checks are skipped and the result is
        // false.
        if (context != null){
            if (dataType == 0){
                val widget = DialogWidget(context)
                widget.showMessageWithButton(ResourceUtils.getStringById(R.string.dialog_tittle_delist), ResourceUtils.getStringById(R.string.dialog_tittle_know), null)
                return true
            }else if (!StockTypeCatalog.isKnownType(dataType)){
                val widget = DialogWidget(context)
                widget.showMessageWithButton(ResourceUtils.getStringById(R.string.dialog_tittle_update), ResourceUtils.getStringById(R.string.dialog_tittle_know), null)
                return true
            }
        }

        return false
    }

    /**
     * Passed as a method reference, so the gray check only runs for dataType 90000.
     */
    private fun isCryptoGrayEnabled(): Boolean {
        return GrayScaleManager.checkGrayScale("86")
    }

    /**
     * 拦截进入详情页面的入口
     * 当前仅在context为空时拦截
     * @param context 请确保每一个进行个股行情进入的context都不会空
     * @param dataType 行情的指标代码
     * @param stockCode 行情的代码
     * @return true表示需要拦截，false表示不需要拦截
     */
    @JvmStatic
    fun permissionIntercept(context: Context?, dataType: Int, stockCode: String): Boolean {
        // Only a null context blocks; dataType and stockCode do not affect the result.
        if (context == null) {
            return true
        }
        return false
    }

    /**
     * 个股详情间跳转的同时 携带数据集合
     */
    fun detail2detail(activity: FragmentActivity?, stockBaseInfo: StockBaseInfo, bundle: Bundle?) {
        // With no activity nothing opens. The given bundle, or a new one, gets the source page's
        // map added in place, so a caller's bundle is changed before it is handed on.
        activity ?: return
        (bundle ?: Bundle())
            .apply {
                // 携带来源页面信息
                PageContentBundles.putMap(
                    this,
                    PageContentBundles.getMapFromActivity(activity)
                )
            }
            .run {
                ProviderHub.openQuotesDetail(activity, stockBaseInfo, this)
            }
    }
    /**
     * 设置展示个股标的交易按钮文字
     */
    fun setOpenAccountText(tv: TextView?,dataType:Int) {
        // A null view is ignored. Without an opened account the label becomes the open-account
        // text, logged with login and trade-login state and uploaded; English uses 15dp because
        // the text is longer, other languages 17dp. With an account only the text changes and the
        // size stays as it was.
        if(tv == null){
            return
        }
        if (!AccountOpenChecker.isAccountOpened(dataType)) {
            HSKLog.i(
                "个股行情页交易按钮文案设置",
                "dataType：$dataType-未开户",
                mapOf("平台登录状态" to HSLoginStatus.isLoggedIn().toString(),
                    "用户信息" to HSUserManager.getCurrentUser()?.memberInfo.toString(),
                    "交易登录状态" to ProviderHub.getTradeProvider()?.isTradeLoggedIn().toString()
                ),
                upload = true)
            tv.text = ResourceUtils.getStringById(R.string.qt_open_account)
            //英文文案较长，用稍微小号字体，保持美观
            if (LanguageUtils.isEnglishSelected()){
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f)
            }else{
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17f)
            }
        } else {
            tv.text = ResourceUtils.getStringById(R.string.ts_btn_trans)
        }
    }

    /**
     * 设置展示个股页面交易按钮文字
     */
    fun setTradeButtonText(tv: TextView?, ipoStatus: String?,trade:String?, land: Boolean,dataType: Int) {
        // Returns without touching the view when the account is not opened, so the open-account
        // label set elsewhere stays. Font sizes change only when land is false.
        if(tv == null){
            return
        }
        if (!AccountOpenChecker.isAccountOpened(dataType)){
            return
        }
        // ipoStatus "3" with trade "0" gives the trade label at 17dp; ipoStatus "3" with any other
        // trade value, including null, gives the IPO label at 14dp.
        if (TextUtils.equals("3",ipoStatus)) {
            if (TextUtils.equals("0",trade)){
                tv.text = ResourceUtils.getStringById(R.string.qt_btn_trans)
                if (!land){
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17f)
                }
            }else{
                tv.text = ResourceUtils.getStringById(R.string.ipo_label)
                if (!land){
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f)
                }
            }

        } else{
            // For any other ipoStatus, a halted or suspended status gives the IPO label at 14dp
            // and the rest get the trade label at 17dp.
            if(MarketDisplayUtil.isHaltedOrSuspended(ipoStatus)){
                tv.text = ResourceUtils.getStringById(R.string.ipo_label)
                if (!land){
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f)
                }
            }else{
                tv.text = ResourceUtils.getStringById(R.string.qt_btn_trans)
                if (!land){
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17f)
                }
            }
        }
    }

    /**
     * 设置展示个股页面交易按钮文字
     */
    fun setTradeButtonTextWithStatus(tv: TextView?,code:String?,ipoStatus: String?,status:String?, land: Boolean,dataType: Int) {
        if(tv == null){
            return
        }
        // Each of the four guards returns with the view untouched: no view, code failing the gray
        // check, halted or suspended ipoStatus, or no opened account.
        if (!HiddenUtil.isGray(code)){
            return
        }
        if (MarketDisplayUtil.isHaltedOrSuspended(ipoStatus)){
            return
        }
        if (!AccountOpenChecker.isAccountOpened(dataType)){
            return
        }
        // Status seven switches to the alternate trade label at 14dp; otherwise the plain trade
        // label at 17dp, with sizes changed only when land is false.
        if (MarketDisplayUtil.isStatusSeven(status)){
            tv.text = ResourceUtils.getStringById(R.string.qt_btn_trans_an)
            if (!land){
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f)
            }
        }else{
            tv.text = ResourceUtils.getStringById(R.string.qt_btn_trans)
            if (!land){
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17f)
            }
        }
    }

    /**
     * 交易按钮展示条件：（必要不充分条件）【注意需要综合其他条件判断】
     * 1. 币种为空或不为CNY
     * 2. 币种为CNY时，不是H股/H基
     */
    fun showTransactionWithCurrency(bean: HqBasicBean): Boolean {
        // A null or blank currency counts as showable.
        val code: String? = bean.currency
        if (code.isNullOrBlank()) {
            return true
        }
        //拆分取第一个货币
        val first = code.split("|").getOrNull(0)
        if (first != "CNY"){
            return true
        }
        //币种是RMB时，H股/H基不做显示；A股显示
        return !StockCodeUtils.isHShareDataType(bean.dataType)
    }

    /**
     * 交易按钮展示条件：
     * 1. 币种为空或不为CNY
     * 2. 币种为CNY时，不是H股/H基
     */
    fun showTransactionWithCurrency(bean: StockBasicQuoteBean): Boolean {
        // Same rule as the HqBasicBean overload, but it reads tradeCurrency and checks H shares
        // with the quote-bean dataType helper.
        val code: String? = bean.tradeCurrency
        if (code.isNullOrBlank()) {
            return true
        }
        //拆分取第一个货币
        val first = code.split("|").getOrNull(0)
        if (first != "CNY"){
            return true
        }
        return !StockCodeUtils.isHShareQuoteDataType(bean.dataType)
    }
}

/*
 * Decides whether the signed-in user may trade a given market and, when not, steers them to the
 * matching account-opening, review or agreement screen. Account status reads go through
 * HSAccountManager, while futures status first consults a lazily created global view model.
 * checkTradePermission and checkExchangePermission show UI as a side effect, whereas
 * canTradeDataType answers without showing anything. The US opening path runs showOpenUSAccount,
 * then submitPassword, then OpenAccountCallback, which records the US stock status locally and
 * notifies listening screens. The crypto path may query user extension info before it chooses a
 * dialog.
 */
package com.dordevo.trade.common.manager

import trade.account.OpenAccountDialog
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import api2.TradeRequests
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.isCryptoHbl
import com.hs.kmp.biz.util.isFuture
import com.hs.kmp.biz.util.isAShare
import com.hs.kmp.biz.util.isUs
import com.hs.kmp.biz.util.toExchangeCode
import com.dordevo.trade.R
import com.dordevo.trade.common.createGlobalVM
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.utils.isAShare
import com.dordevo.trade.common.utils.isUsStock
import com.dordevo.trade.futures.vm.FuturesAccountStatusVM
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.UserExtInfoBean
import com.draledor.stock.config.getH5Url
import com.draledor.stock.net.api.UserExtInfoApi
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.event.OptionChainStatistics
import app.trade.fund.TradeNavigator
import app.loading.LoadingDialog
import app.login2.PasswordChangeGuide
import app.login2.PasswordChangeGuide.ResultCallback
import app.network.BeanCallback
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import router.ProviderHub
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

@Instrumented
object TransAccountManager {
    /**
     * Created on the first read of futuresAccountStatusVM, so loading this object alone does not
     * build the global view model.
     */
    private val futuresAccountStatusVMLazy = lazy { createFuturesAccountStatusVM() }

    val futuresAccountStatusVM: FuturesAccountStatusVM
        get() = futuresAccountStatusVMLazy.value

    @JvmStatic
    fun isAnyAccountOpen(): Boolean = HSAccountManager.isOpenAccount()


    @JvmStatic
    fun isHkFundOpen(): Boolean {
        return HSAccountManager.isOpenAccount(StatusType.FUND, Region.HK)
    }

    @JvmStatic
    fun isUsStockOpen(): Boolean {
        return HSAccountManager.isOpenAccount(StatusType.STOCK, Region.US)
    }

    @JvmStatic
    fun isAgtStockOpen(): Boolean {
        return HSAccountManager.isOpenAccount(StatusType.STOCK, Region.AGT)
    }

    @JvmStatic
    fun isUsFundOpen(): Boolean {
        return HSAccountManager.isOpenAccount(StatusType.FUND, Region.US)
    }

    @JvmStatic
    fun isCryptoOpen(): Boolean {
        return HSAccountManager.isOpenAccount(StatusType.CRYPTO)
    }

    /**
     * 检查期货账户是否开通
     * 优先使用VM中的applyStatus，如果applyStatus为空则直接从HSAccountManager获取状态
     */
    @JvmStatic
    fun isFuturesOpen(): Boolean {
        // A non-null apply status wins even when it reports closed, and the account manager is
        // consulted only while the view model has no status yet.
        return futuresAccountStatusVM.getApplyStatus()?.isOpen
            ?: HSAccountManager.isOpenAccount(StatusType.FUTURES)
    }

    /**
     * 更新账户相关View
     */
    private fun updateAccountViews(activity: Activity?) {
        // 检查Activity是否实现了PasswordChangeGuide.DismissListener接口
        if (activity is PasswordChangeGuide.DismissListener) {
            activity.onDismiss()
        }
        
        // 检查Activity中的Fragment是否实现了该接口
        if (activity is FragmentActivity) {
            // Only fragments attached directly to the activity's support fragment manager are
            // notified; nested child fragments are not visited.
            activity.supportFragmentManager.fragments?.forEach { fragment ->
                if (fragment is PasswordChangeGuide.DismissListener) {
                    fragment.onDismiss()
                }
            }
        }
    }


    /**
     * 检查交易权限
     *
     * @param activity           Activity 上下文
     * @param dataType           数据类型
     * @param flag               标志位，用于区分不同的开户流程类型
     * @param directToOpenPage   是否直接进入开户页面
     * @return 是否有交易权限
     */
    @JvmStatic
    @JvmOverloads
    fun checkTradePermission(activity: Activity?, dataType: Int, flag: Int, directToOpenPage: Boolean? = false): Boolean {
        // The numeric data type becomes its decimal string before toExchangeCode maps it, so the
        // exchange rules below apply. @JvmOverloads lets Java callers omit directToOpenPage, which
        // then defaults to false.
        return checkExchangePermission(activity, dataType.toString().toExchangeCode(), flag, directToOpenPage)
    }

    /**
     * 打开期货账户开户页面
     */
    @JvmStatic
    fun openFuturesAccount(context: Context) {
        ProviderHub.openLiveUrl(context, getH5Url("KH_APPLY_FUTURES"))
    }

    /**
     * 创建期货账户状态VM
     */
    private fun createFuturesAccountStatusVM(): FuturesAccountStatusVM {
        return createGlobalVM(FuturesAccountStatusVM::class.java)
    }

    @JvmStatic
    fun openAccountPage(activity: Activity?, currencyCode: String?) {
        TradeNavigator.openFundAccountOpen(activity, currencyCode)
    }

    /**
     * 显示美股开通弹窗
     *
     * @param activity    Activity 上下文
     * @param callBack    回调
     */
    @JvmStatic
    fun showOpenUSAccount(activity: Activity, callBack: ResultCallback?) {
        // The cancel button and the cancel listener both report null to callBack. After
        // confirming, the outcome is reported later by OpenAccountCallback once the request
        // returns.
        val dialog = DialogWidget(activity)
        val view = XMLParseInstrumentation.inflate(activity, R.layout.trans_open_us_account, null)
        val residentCheckBox = view.findViewById<CheckBox>(R.id.check_us_residents)
        // Checking the residency box enables the confirm button and unchecking disables it again,
        // so confirming is tied to that declaration.
        residentCheckBox.setOnCheckedChangeListener { _, isChecked ->
            dialog.findViewById<View>(R.id.diaBtnRight).isEnabled = isChecked
        }

        val text = view.findViewById<EditText>(R.id.password)
        dialog.showCustomView(activity.getString(R.string.ts_open_us_tips_title), true, true, view)
        dialog.setLeftButton(activity.getString(R.string.btn_cancel)) {
            if (callBack != null) {
                callBack.onResult(null)
            }
            dialog.dismiss()
        }
        dialog.setOnCancelListener { di: DialogInterface? ->
            if (callBack != null) {
                callBack.onResult(null)
            }
        }
        dialog.setRightButton(activity.getString(R.string.btn_ok)) {
            val psw = text.text.toString()
            // An empty password keeps the dialog open with a toast and sends no request.
            if (TextUtils.isEmpty(psw)) {
                ToastUtil.showShortToast(R.string.ts_pwd_cannot_empty)
                return@setRightButton
            }
            // The loading indicator shown next is dismissed by OpenAccountCallback on success and
            // on both failure paths.
            dialog.dismiss()
            LoadingDialog.showDataProcessing(activity)
            submitPassword(activity, psw, callBack)
        }
        dialog.show()
        OptionChainStatistics.trackOpenUsMarketWindowView()
    }

    /**
     * 显示美股审核弹窗
     */
    @JvmStatic
    fun showUsReviewDialog(activity: Activity?) {
        val dialog = DialogWidget(activity)
        dialog.showMessageRes(R.string.ts_btn_us_review)
        dialog.show()
    }

    /**
     * 显示A股审核弹窗
     */
    @JvmStatic
    fun showAgtReviewDialog(activity: Activity?) {
        val dialog = DialogWidget(activity)
        dialog.showMessageRes(R.string.ts_btn_agt_review)
        dialog.show()
    }

    /**
     * 进入A股开户页面
     */
    @JvmStatic
    fun openAShareAccount(activity: Activity?) {
        ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().openAcAShares)
    }

    /**
     * Handles the response to the US trade-permission request. Each outcome dismisses the loading
     * indicator opened by showOpenUSAccount and hands a Boolean to the caller's ResultCallback.
     */
    class OpenAccountCallback(
        private val callback: ResultCallback?,
        private val activity: Activity?
    ) :
        BeanCallback<BaseBean?>() {
        override fun onFailure(call: Call, e: Exception) {
            LoadingDialog.dismiss()
            UiUtil.showNetError(e)
            callback?.onResult(false)
        }

        /**
         * For a server-side rejection the caller receives false first. Code 40070005 then opens
         * the W8 re-sign dialog, and any other code shows the server message.
         */
        override fun handleFailure(code: String, respMsg: String) {
            LoadingDialog.dismiss()
            callback?.onResult(false)
            when (code) {
                "40070005" -> showW8SignDialog(activity)
                else -> UiUtil.showErrorMessage(code, respMsg)
            }
        }

        /**
         * Besides the base reporting, records a failed US-market application together with its
         * message.
         */
        override fun reportError(errorCode: String, msg: String, e: Exception?) {
            super.reportError(errorCode, msg, e)
            OptionChainStatistics.trackOpenUsMarketApply(false, msg)
        }

        override fun onResult(content: BaseBean?) {
            // Storing status "1" means a later checkExchangePermission for a US exchange takes the
            // review-dialog branch instead of prompting to open again.
            HSAccountManager.setStatus(StatusType.STOCK, "1", Region.US)
            LoadingDialog.dismiss()
            callback?.onResult(true)
            // 美股开通后更新账户相关View
            updateAccountViews(activity)
            OptionChainStatistics.trackOpenUsMarketApply(true, null)
        }
    }

    /**
     * 检查合约数据类型是否可交易
     *
     * @param dataType 合约数据类型
     * @return 是否可交易
     */
    fun canTradeDataType(dataType: Int?): Boolean {
        // Unlike checkExchangePermission, this shows no dialog, and each failed check returns
        // false at once. A data type that matches none of the market checks passes once login and
        // the general account are confirmed. For example, a US stock type with the US stock
        // account closed stops at the US check.
        if (dataType == null) {
            return false
        }
        // 检查用户登录状态
        if (HSUserManager.currentUser == null) {
            return false
        }
        // 检查总账户是否开通
        if (!HSAccountManager.isOpenAccount()) {
            return false
        }
        // 检查期货账户（期货权限 + 期货账户开通）
        if (FutureDataTypeUtil.isFutureDataType(dataType) && !isFuturesOpen()) {
            return false
        }
        // 检查美股账户
        if (dataType.isUsStock() && !HSAccountManager.isOpenAccount(StatusType.STOCK, Region.US)) {
            return false
        }
        // 检查A股账户
        if (dataType.isAShare() && !HSAccountManager.isOpenAccount(StatusType.STOCK, Region.AGT)) {
            return false
        }
        // 检查数字货币账户
        return !MarketTypeChecker.isCrypto(dataType.toString()) || HSAccountManager.isOpenAccount(StatusType.CRYPTO)
    }

    /**
     * 检查交易权限
     *
     * @param activity           Activity 上下文
     * @param exchangeType       交易所类型
     * @param flag               标志位，用于区分不同的开户流程类型
     * @param directToOpenPage   是否直接进入开户页面
     * @return 是否有交易权限
     */
    fun checkExchangePermission(activity: Activity?, exchangeType: String?, flag: Int, directToOpenPage: Boolean? = false): Boolean {
        // A null activity fails immediately, because each refusal below needs one to show UI.
        if (activity == null) {
            return false
        }
        // 检查用户登录状态
        val bean = HSUserManager.currentUser
        // A user without member info counts as not logged in and gets false without any prompt.
        if (bean?.getMember() == null) {
            return false
        }
        // 检查总账户是否开通
        if (!HSAccountManager.isOpenAccount()) {
            // If directToOpenPage is true, the dialog is skipped and the opening flow starts
            // directly. False or null shows the dialog, with flag choosing its variant.
            if (directToOpenPage == true) {
                OpenAccountDialog.openAccount(activity)
            } else {
                OpenAccountDialog.showOpenAccountDialog(activity, flag)
            }
            return false
        }
        // 检查具体交易所账户是否开通
        if (!HSAccountManager.isExchangeOpen(exchangeType)) {
            // Branches are tried in order and the first match wins. Each handled market returns
            // false after its prompt, while an exchange type that matches none of them is let
            // through with true.
            when {
                exchangeType.isFuture() -> openFuturesAccount(activity)
                exchangeType.isUs() -> {
                    // US status "0" prompts the password dialog and "1" shows the review notice.
                    // Any other value shows nothing but still returns false.
                    when (HSAccountManager.getStatus(StatusType.STOCK, Region.US)) {
                        "0" -> promptOpenUsAccount(activity)
                        "1" -> showUsReviewDialog(activity)
                    }
                }
                exchangeType.isAShare() -> {
                    // For A-shares only status "1" shows the review notice; any other status opens
                    // the A-share opening page.
                    if (HSAccountManager.getStatus(StatusType.STOCK, Region.AGT) == "1") {
                        showAgtReviewDialog(activity)
                    } else {
                        openAShareAccount(activity)
                    }
                }
                isCryptoHbl(exchangeType) -> checkCryptoAccount(activity)
                else -> return true
            }
            return false
        }
        return true
    }

    /**
     * 弹出美股开通弹窗
     */
    private fun promptOpenUsAccount(activity: Activity) {
        // Only success shows the review toast; failures already showed their own error, and
        // cancel (null) shows nothing.
        showOpenUSAccount(activity, UsOpenCallback())
    }

    /**
     * 检查数字货币账户
     */
    fun checkCryptoAccount(activity: Activity?) {
        // Without an activity nothing is shown.
        if (activity == null) return

        // If the gray-scale check for key "83" fails, the user gets only an informational dialog.
        // Otherwise the acCrypto extension info is fetched, and showCryptoDialog decides in the
        // callback.
        if (!GrayScaleManager.checkGrayScale("83")) {
            OrderDialogUtil.showOneBtnAndTitleDialog(activity, msg = toLocal(MR.strings.trade_app_2_26))
        } else {
            UserExtInfoApi.querySpecifiedUserExtInfo("acCrypto") {
                showCryptoDialog(activity, it)
            }
        }
    }

    /**
     * W8签署弹窗
     */
    private fun showW8SignDialog(activity: Activity?) {
        // The confirm button opens the W8 signing page, and the cancel button only closes the
        // dialog.
        val dialog = DialogWidget(activity)
        dialog.addTitledView(
            toResStr(R.string.ts_w8_sign_dialog_title),
            toResStr(R.string.ts_w8_sign_dialog_content),
            true
        )
        dialog.setRightButton(
            toResStr(R.string.ts_w8_sign_dialog_confirm)
        ) {
            // 点击重签后跳转到 W8 签署页面
            ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().TODO_LINK_W8BEN)
            dialog.dismiss()
        }
        dialog.setLeftButton(
            toResStr(R.string.ts_w8_sign_dialog_cancel)
        ) {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Only a true result shows the review toast; false does nothing.
     */
    fun showUsReviewToast(success: Boolean) {
        if (success) {
            ToastUtil.showShortToast(R.string.ts_btn_us_review)
        }
    }

    private fun showCryptoDialog(activity: Activity, extInfo: UserExtInfoBean?) {
        // A null extInfo is treated as allowed and gets the two-button dialog, whose confirm opens
        // the crypto opening page. Only an explicit refusal shows the server-provided reason.
        if (extInfo != null && !extInfo.isAllowCrypto) {
            OrderDialogUtil.showOneBtnAndTitleDialog(activity, msg = extInfo.notAllowedReason)
        } else {
            OrderDialogUtil.showTwoBtnAndTitleDialog(
                activity,
                toLocal(MR.strings.trade_app_2_10),
                toLocal(MR.strings.trade_app_2_11),
                toLocal(MR.strings.trade_app_2_12),
                toLocal(MR.strings.trade_app_2_13)
            ) { openCryptoAccount(activity) }
        }
    }

    /**
     * 获取数字货币账户请求体
     *
     * @return Crypto 账户请求体（MediaType: text/plain）或 null
     */
    fun getCryptoHblBody(): RequestBody? {
        // A null or blank account yields null, so callers must handle a missing body. Otherwise
        // the account is interpolated into one-key JSON text, sent as text/plain; for example,
        // account A1 gives {"HBL":"A1"}.
        val account = HSAccountManager.getCryptoAccount(ExchangeType.CRYPTO_HBL)
        return if (account.isNullOrBlank()) {
            null
        } else {
            RequestBody.create(
                "text/plain".toMediaTypeOrNull(),
                "{\"HBL\":\"$account\"}"
            )
        }
    }

    /**
     * 打开数字货币账户开通页面
     */
    private fun openCryptoAccount(activity: Activity) {
        ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().Crypto_Open_Cryptocurrency_Account)
    }

    private fun submitPassword(
        activity: Activity?,
        pwd: String?,
        callBack: ResultCallback?
    ) {
        // Applies for trade permission with the fixed type "P" and the entered password. The
        // result arrives in an OpenAccountCallback bound to the same activity and callback.
        TradeRequests.applyTradePermission("P", pwd, OpenAccountCallback(callBack, activity))
    }
}

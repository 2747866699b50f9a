/*
 * Lets the signed-in user link or unlink external login accounts, with one row per provider and a
 * label showing whether it is bound. Every onResume fetches the bind state through
 * AccountApi.queryThirdBinds, and updateBindStatus copies it into six Boolean flags and six
 * labels. A row click goes to onThirdTypeClick, which uses the matching flag to choose between an
 * unbind dialog and startThirdAuth. Authorisation yields a ThirdLoginUserBean, either from the
 * "HUAWEI" ThirdPartyAuth callback or from channelListener, and bindThirdAccount sends it with the
 * current thirdType field and then reloads the bind state. A string type code ties together the
 * row, flag, ShareChannel and server calls, while progressDialog and a 15-second timeout runnable
 * are shared across these flows.
 */
package com.draledor.stock.ui.usercenter.settting

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.login.auth.ThirdPartyAuth
import com.dordevo.userinfo.R
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.AppUtil
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SettingsStore
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.dialog.ProgressDialog
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.ThirdLoginUserBean
import com.draledor.stock.bean.ThirdbindinfoBean
import com.draledor.stock.tool.AppVariantUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareTexts
import com.draledor.stock.ui.usercenter.SetFirstLoginPwdUI
import com.draledor.stock.weibo.bean.WeiboConfig

import app.binding7.BindThirdComplexLayoutBinding
import app.binding7.BindThirdSimpleLayoutBinding
import app.prefs.PassportApi
import base.presenter.Presenter
import share.ShareListener
import app.log.Logger
import net.melberio.AccountApi
import net.valnelor.JsonResponseCallback
import device.FeatureSwitch

import org.greenrobot.eventbus.EventBus

class ThirdPartySettingFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Bound flags are written only by updateBindStatus and start false, so a click before the
     * first server reply is treated as unbound and starts authorisation.
     */
    private var hwBound = false
    private var qqBound = false
    private var weiboBound = false
    private var facebookBound = false
    private var twitterBound = false
    private var weixinBound = false
    /**
     * Set from the type code by startThirdAuth and unbindThirdAccount. For "4" neither when
     * assigns it, so it keeps whatever an earlier click left, or null.
     */
    private var shareChannel: ShareChannel? = null
    /**
     * Replaced on each startThirdAuth or unbindThirdAccount call. The timeout runnable and every
     * auth callback dismiss whichever dialog is current.
     */
    var progressDialog: Dialog? = null
        private set
    /**
     * Both are lateinit and created by initHandler from onCreateView. onDestroy reads them, so
     * they must exist before the fragment can be destroyed.
     */
    private lateinit var postHandler: Handler
    private lateinit var timeoutRunnable: Runnable

    /**
     * Holds the last chosen type code and stays empty until the first click. bindThirdAccount
     * reads this field rather than taking the code as a parameter.
     */
    private var thirdType = ""
    /**
     * channelListener overwrites fields on this same object, while the "4" path replaces it with a
     * fresh bean holding six copied fields.
     */
    var thirdLoginUserBean: ThirdLoginUserBean = ThirdLoginUserBean()

    /**
     * Decided once in onCreateView. Only the binding matching this flag is inflated, and
     * onViewCreated uses it to pick between bindViews and bindViewsAlt.
     */
    private var useChineseLayout = false
    private var zhLayoutBinding: BindThirdSimpleLayoutBinding? = null
    private var enLayoutBinding: BindThirdComplexLayoutBinding? = null

    /**
     * Row and label views are lateinit and must be assigned by bindViews or bindViewsAlt before
     * initView, which reads them straight away.
     */
    private lateinit var wxBindLayout: LinearLayout
    private lateinit var qqBindLayout: LinearLayout
    private lateinit var wbBindLayout: LinearLayout
    private lateinit var hwBindLayout: LinearLayout
    private lateinit var fbBindLayout: LinearLayout
    private lateinit var twBindLayout: LinearLayout

    private lateinit var wxBindInfo: TextView
    private lateinit var hwBindInfo: TextView
    private lateinit var qqBindInfo: TextView
    private lateinit var wbBindInfo: TextView
    private lateinit var fbBindInfo: TextView
    private lateinit var twBindInfo: TextView

    companion object {
        /**
         * Opens this fragment by class inside CommonActivity.
         */
        fun start(context: Context) {
            CommonActivity.start(context, ThirdPartySettingFragment::class.java)
        }
    }

    /**
     * Fixed Chinese title. initView separately sets the title bar text from a string resource, so
     * the bar can follow the app language.
     */
    override fun getPageTitle(): String? {
        return "第三方账号绑定"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs first so the handler and timeout runnable exist before any click can post them and
        // before onDestroy removes them.
        initHandler()
        // Example: pref "zh_CN" gives true; "auto", which is also the default when the pref is
        // missing, defers to LanguageUtils.isSimplifiedChineseSelected(); any other value such as
        // "en" gives false.
        useChineseLayout = when {
            SettingsStore.getStringPrefOrDefault(activity, "language_locale", "auto") == "zh_CN" -> true
            SettingsStore.getStringPrefOrDefault(activity, "language_locale", "auto") == "auto" -> LanguageUtils.isSimplifiedChineseSelected()
            else -> false
        }

        // Inflates without a parent container and returns the root of whichever binding was
        // chosen; the other binding stays null.
        if (useChineseLayout) {
            zhLayoutBinding = BindThirdSimpleLayoutBinding.inflate(inflater)
            return zhLayoutBinding?.getRoot()
        } else {
            enLayoutBinding = BindThirdComplexLayoutBinding.inflate(inflater)
            return enLayoutBinding?.getRoot()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending timeout so it cannot fire after destruction and call getString on a
        // detached fragment.
        postHandler.removeCallbacks(timeoutRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so the labels refresh after returning from SetFirstLoginPwdUI or
        // an external authorisation screen.
        loadThirdBindInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The two layouts use different view ids; the complex layout's ids end in "2". The wrong
        // id set would leave the lateinit views unassigned.
        if (useChineseLayout) {
            bindViews(zhLayoutBinding?.getRoot())
        } else {
            bindViewsAlt(enLayoutBinding?.getRoot())
        }
        initView()
    }

    private fun initView() {
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.me_setting_third_party_account_binding))

        // The hw row is shown only when FeatureSwitch is enabled and the build is not the special
        // variant. No other row's visibility is changed here.
        if (FeatureSwitch.isEnabled() && !AppVariantUtil.isSpecialVariant()) {
            hwBindLayout.visibility = View.VISIBLE
        } else {
            hwBindLayout.visibility = View.GONE
        }

        bindClickListeners()
    }

    private fun bindClickListeners() {
        // Each handler logs a tracking event, stores its type code (wx "1", qq "2", wb "3", hw
        // "4", fb "11", tw "12") and passes it to onThirdTypeClick.
        wxBindLayout.onMultiClickWithDefaults {
            EventTracker2.logContextEvent(context, "third_WX_click", "账号与安全-微信点击数")
            thirdType = "1"
            onThirdTypeClick(thirdType)
        }

        hwBindLayout.onMultiClickWithDefaults {
            EventTracker2.logContextEvent(context, "third_HW_click", "账号与安全-华为点击数")
            thirdType = "4"
            onThirdTypeClick(thirdType)
        }

        wbBindLayout.onMultiClickWithDefaults {
            EventTracker2.logContextEvent(context, "third_WB_click", "账号与安全-微博点击数")
            thirdType = "3"
            onThirdTypeClick(thirdType)
        }

        qqBindLayout.onMultiClickWithDefaults {
            EventTracker2.logContextEvent(context, "third_QQ_click", "账号与安全-QQ点击数")
            thirdType = "2"
            onThirdTypeClick(thirdType)
        }

        fbBindLayout.onMultiClickWithDefaults {
            EventTracker2.logContextEvent(context, "third_Facebook_click", "账号与安全-Facebook点击数")
            thirdType = "11"
            onThirdTypeClick(thirdType)
        }

        twBindLayout.onMultiClickWithDefaults {
            EventTracker2.logContextEvent(context, "third_Twitter_click", "账号与安全-Twitter点击数")
            thirdType = "12"
            onThirdTypeClick(thirdType)
        }
    }

    private fun initHandler() {
        postHandler = Handler()
        // Closes a still-showing progress dialog once the auth request has timed out
        timeoutRunnable = Runnable {
            // If an auth callback already dismissed the dialog, nothing happens. Only
            // startThirdAuth posts this runnable, so the unbind flow has no timeout.
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
                ToastUtil.showShortText(getString(R.string.app_net_error))
            }
        }
    }

    /**
     * Reads the "2"-suffixed ids of the complex layout. A null root assigns nothing.
     */
    private fun bindViewsAlt(root: View?) {
        root?.let {
            this.wxBindLayout = it.findViewById(R.id.wxbindlayout2)
            this.wbBindLayout = it.findViewById(R.id.wbbindlayout2)
            this.hwBindLayout = it.findViewById(R.id.hwbindlayout2)
            this.qqBindLayout = it.findViewById(R.id.qqbindlayout2)
            this.fbBindLayout = it.findViewById(R.id.fbbindlayout2)
            this.twBindLayout = it.findViewById(R.id.twbindlayout2)

            this.wxBindInfo = it.findViewById(R.id.wx_bind_info2)
            this.wbBindInfo = it.findViewById(R.id.wb_bind_info2)
            this.qqBindInfo = it.findViewById(R.id.qq_bind_info2)
            this.fbBindInfo = it.findViewById(R.id.fb_bind_info2)
            this.twBindInfo = it.findViewById(R.id.tw_bind_info2)
            this.hwBindInfo = it.findViewById(R.id.hw_bind_info2)
        }
    }

    private fun bindViews(root: View?) {
        root?.let {
            this.wxBindLayout = it.findViewById(R.id.wxbindlayout)
            this.wbBindLayout = it.findViewById(R.id.wbbindlayout)
            this.hwBindLayout = it.findViewById(R.id.hwbindlayout)
            this.qqBindLayout = it.findViewById(R.id.qqbindlayout)
            this.fbBindLayout = it.findViewById(R.id.fbbindlayout)
            this.twBindLayout = it.findViewById(R.id.twbindlayout)

            this.wxBindInfo = it.findViewById(R.id.wx_bind_info)
            this.wbBindInfo = it.findViewById(R.id.wb_bind_info)
            this.qqBindInfo = it.findViewById(R.id.qq_bind_info)
            this.fbBindInfo = it.findViewById(R.id.fb_bind_info)
            this.twBindInfo = it.findViewById(R.id.tw_bind_info)
            this.hwBindInfo = it.findViewById(R.id.hw_bind_info)
        }
    }

    /**
     * An error shows the server message as a toast. A null result is ignored, so the flags and
     * labels keep their previous values.
     */
    private fun loadThirdBindInfo() {
        AccountApi.queryThirdBinds(object : JsonResponseCallback<ThirdbindinfoBean>() {
            override fun logError(errorCode: String, msg: String, e: Exception?) {
                super.logError(errorCode, msg, e)
                ToastUtil.showShortText(msg)
            }

            override fun onResult(content: ThirdbindinfoBean?) {
                if (content != null) {
                    updateBindStatus(content)
                }
            }
        })
    }

    /**
     * Each flag is set together with its label, so what the user sees matches the branch
     * onThirdTypeClick will take. An exception at any step stops the remaining updates: providers
     * before it show new values, later ones keep old values.
     */
    private fun updateBindStatus(bean: ThirdbindinfoBean) {
        try {
            if (bean.bindInfo.weixin) {
                weixinBound = true
                wxBindInfo.setText(ResourceUtils.getStringById(R.string.bind_ok))
            } else {
                weixinBound = false
                wxBindInfo.setText(ResourceUtils.getStringById(R.string.bind_no))
            }
            if (bean.bindInfo.qq) {
                qqBound = true
                qqBindInfo.setText(ResourceUtils.getStringById(R.string.bind_ok))
            } else {
                qqBound = false
                qqBindInfo.setText(ResourceUtils.getStringById(R.string.bind_no))
            }
            if (bean.bindInfo.huawei) {
                hwBound = true
                hwBindInfo.setText(ResourceUtils.getStringById(R.string.bind_ok))
            } else {
                hwBound = false
                hwBindInfo.setText(ResourceUtils.getStringById(R.string.bind_no))
            }
            if (bean.bindInfo.weibo) {
                weiboBound = true
                wbBindInfo.setText(ResourceUtils.getStringById(R.string.bind_ok))
            } else {
                weiboBound = false
                wbBindInfo.setText(ResourceUtils.getStringById(R.string.bind_no))
            }
            if (bean.bindInfo.facebook) {
                facebookBound = true
                fbBindInfo.setText(ResourceUtils.getStringById(R.string.bind_ok))
            } else {
                facebookBound = false
                fbBindInfo.setText(ResourceUtils.getStringById(R.string.bind_no))
            }
            if (bean.bindInfo.twitter) {
                twitterBound = true
                twBindInfo.setText(ResourceUtils.getStringById(R.string.bind_ok))
            } else {
                twitterBound = false
                twBindInfo.setText(ResourceUtils.getStringById(R.string.bind_no))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: type "2" with qqBound true gives isBound true and the unbindqq_info text. A code
     * matching no branch leaves isBound false with an empty message, which leads to
     * startThirdAuth.
     */
    private fun onThirdTypeClick(thirdType: String) {
        var isBound = false
        val unbindMsg: String = when (thirdType) {
            "3" -> {
                isBound = weiboBound
                ResourceUtils.getStringById(R.string.unbindwb_info)
            }
            "2" -> {
                isBound = qqBound
                ResourceUtils.getStringById(R.string.unbindqq_info)
            }
            "4" -> {
                isBound = hwBound
                ResourceUtils.getStringById(R.string.unbindhw_info)
            }
            "1" -> {
                isBound = weixinBound
                ResourceUtils.getStringById(R.string.unbindwx_info)
            }
            "11" -> {
                isBound = facebookBound
                ResourceUtils.getStringById(R.string.unbindfb_info)
            }
            "12" -> {
                isBound = twitterBound
                ResourceUtils.getStringById(R.string.unbindtw_info)
            }
            else -> ""
        }

        if (isBound) {
            // Without a login password, unbinding is not offered. The dialog instead opens
            // SetFirstLoginPwdUI, passing the type code as the "unbindtype" extra.
            if (HSUserManager.isPwdNotSet()) {
                val dialogWidget = DialogWidget(getActivity())
                dialogWidget.addNoTitleView(ResourceUtils.getStringById(R.string.accountsecurity_dialog_setinfo), true)
                dialogWidget.setLeftButton(ResourceUtils.getStringById(R.string.cancel)) { dialogWidget.dismiss() }
                dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.goto_set)) {
                    dialogWidget.dismiss()
                    AppUtil.startActivityWithExtras(getActivity(), SetFirstLoginPwdUI::class.java, arrayOf("unbindtype", thirdType))
                }
                dialogWidget.show()
            } else {
                // unbindThirdAccount runs only from the confirm button, after the dialog is
                // dismissed.
                val dialogWidget = DialogWidget(getActivity())
                dialogWidget.addNoTitleView(unbindMsg, true)
                dialogWidget.setLeftButton(ResourceUtils.getStringById(R.string.cancel)) { dialogWidget.dismiss() }
                dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.confirm)) {
                    dialogWidget.dismiss()
                    unbindThirdAccount(thirdType)
                }
                dialogWidget.show()
            }
        } else {
            // An unbound provider goes through authorisation, then binding.
            startThirdAuth(thirdType)
        }
    }

    private fun startThirdAuth(thirdType: String) {
        // removeCallbacks before postDelayed leaves exactly one pending timeout, 15000 ms after
        // the latest call, even when the user clicks repeatedly.
        progressDialog = ProgressDialog.createLoadingDialog(getActivity(), ResourceUtils.getStringById(R.string.net_conning))
        progressDialog!!.show()
        postHandler.removeCallbacks(timeoutRunnable)
        postHandler.postDelayed(timeoutRunnable, 15000L)

        // Code "4" has no ShareChannel because it authorises through ThirdPartyAuth instead of
        // ShareManager.
        when (thirdType) {
            "1" -> shareChannel = ShareChannel.WEIXIN
            "2" -> shareChannel = ShareChannel.QQ
            "3" -> shareChannel = ShareChannel.SINA
            "11" -> shareChannel = ShareChannel.FACEBOOK
            "12" -> shareChannel = ShareChannel.TWITTER
        }
        // Stored so bindThirdAccount, which runs later from a callback, sends and reports this
        // code.
        this.thirdType = thirdType

        if (thirdType == "4") {
            // The dialog is dismissed first. On success with a bean, six fields are copied into a
            // fresh bean and bound. On failure with errorInfo, its index is shown. Any other
            // failure shows nothing. The pending timeout then finds the dialog no longer showing.
            ThirdPartyAuth.getInstance("HUAWEI").performAuth(getActivity()) { isSuccess, loginBean ->
                progressDialog?.dismiss()
                if (isSuccess && loginBean != null) {
                    thirdLoginUserBean = ThirdLoginUserBean()
                    thirdLoginUserBean.access_token = loginBean.access_token
                    thirdLoginUserBean.openId = loginBean.openId
                    thirdLoginUserBean.thirdUid = loginBean.thirdUid
                    thirdLoginUserBean.thirdUnionId = loginBean.thirdUnionId
                    thirdLoginUserBean.screen_name = loginBean.screen_name
                    thirdLoginUserBean.imageUrl = loginBean.imageUrl
                    bindThirdAccount(thirdLoginUserBean)
                } else if (loginBean != null && loginBean.errorInfo != null) {
                    val message = String.format("Binding Failed[%s]", loginBean.errorInfo.index)
                    ToastUtil.showShortText(message)
                }
            }
        } else {
            // If the channel is available, channelListener receives the result and calls
            // bindThirdAccount. Otherwise the dialog closes and a per-provider "no app" toast is
            // shown.
            if (ShareManager.isChannelAvailable(getActivity(), shareChannel)) {
                Logger.debug("Third", "thirdType---$thirdType")
                ShareManager.shareWithResult(getActivity(), shareChannel, channelListener)
            } else {
                progressDialog?.dismiss()
                when (thirdType) {
                    "3" -> ToastUtil.showShortText(ResourceUtils.getStringById(R.string.nowb_app))
                    "2" -> ToastUtil.showShortText(ResourceUtils.getStringById(R.string.noqq_app))
                    "1" -> ToastUtil.showShortText(ResourceUtils.getStringById(R.string.nowx_app))
                    "11" -> ToastUtil.showShortText(getString(R.string.nofb_app))
                    "12" -> ToastUtil.showShortText(getString(R.string.notw_app))
                }
            }
        }
    }

    /**
     * The parameter is the bean only. The type code comes from the field, and thirdType inside
     * onResult also resolves to that field, so a click between request and reply changes which
     * toast and side effects run.
     */
    private fun bindThirdAccount(thirdLoginUserBean: ThirdLoginUserBean) {
        PassportApi.bindThirdDirectly(this.thirdType, thirdLoginUserBean, object : JsonResponseCallback<BaseBean>() {
            override fun logError(errorCode: String, msg: String, e: Exception?) {
                super.logError(errorCode, msg, e)
                ToastUtil.showShortText(msg)
            }

            // Any reply reaching onResult, even with null content, is handled as success here,
            // unlike unbindThirdAccount, which checks for non-null content.
            override fun onResult(content: BaseBean?) {
                when (thirdType) {
                    "3" -> ToastUtil.showShortText(ResourceUtils.getStringById(R.string.binded_wb))
                    "2" -> ToastUtil.showShortText(ResourceUtils.getStringById(R.string.binded_qq))
                    "4" -> ToastUtil.showShortText(ResourceUtils.getStringById(R.string.binded_hw))
                    "1" -> ToastUtil.showShortText(ResourceUtils.getStringById(R.string.binded_wx))
                    "11" -> ToastUtil.showShortText(ResourceUtils.getStringById(R.string.binded_fb))
                    "12" -> ToastUtil.showShortText(ResourceUtils.getStringById(R.string.binded_tw))
                }
                // For "3", the stored Weibo flag is set and bindWeiboSuccessEvent is posted on the
                // default EventBus for other subscribers.
                if (thirdType == "3") {
                    WeiboConfig.setWeiboBound(true)
                    EventBus.getDefault().post(WeiboConfig.bindWeiboSuccessEvent)
                }
                // Types "4" and "3" skip this ShareManager.share call. "4" never sets
                // shareChannel, so the call would otherwise use a leftover channel.
                if (thirdType != "4" && thirdType != "3") {
                    ShareManager.share(getActivity(), shareChannel, null)
                }
                // Reloads so the flags and labels reflect the new binding.
                loadThirdBindInfo()
            }
        })
    }

    /**
     * This dialog can be dismissed by touching outside it, and no timeout is posted. shareChannel
     * is mapped from the code as in startThirdAuth.
     */
    private fun unbindThirdAccount(thirdType: String) {
        progressDialog = ProgressDialog.createLoadingDialog(getActivity(), ResourceUtils.getStringById(R.string.net_conning))
        progressDialog!!.setCanceledOnTouchOutside(true)
        progressDialog!!.show()

        when (thirdType) {
            "1" -> shareChannel = ShareChannel.WEIXIN
            "2" -> shareChannel = ShareChannel.QQ
            "3" -> shareChannel = ShareChannel.SINA
            "11" -> shareChannel = ShareChannel.FACEBOOK
            "12" -> shareChannel = ShareChannel.TWITTER
        }
        this.thirdType = thirdType

        // For every code except "4", ShareManager.share is called with the mapped channel before
        // the unbind request is sent.
        if (thirdType != "4") {
            ShareManager.share(getActivity(), shareChannel, null)
        }

        // Unlike the other callbacks, logError here does not call super. It only closes the dialog
        // and shows the message.
        AccountApi.unbindThird(thirdType, object : JsonResponseCallback<BaseBean>() {
            override fun logError(errorCode: String, msg: String, e: Exception?) {
                progressDialog?.dismiss()
                ToastUtil.showShortText(msg)
            }

            override fun onResult(content: BaseBean?) {
                progressDialog?.dismiss()
                // Only non-null content counts as success. It clears the Weibo flag for "3", posts
                // the unbind event, shows a toast and reloads the bind state.
                if (content != null) {
                    if (thirdType == "3") {
                        WeiboConfig.setWeiboBound(false)
                        EventBus.getDefault().post(WeiboConfig.unbindWeiboSuccessEvent)
                    }
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.unbind_ok))
                    loadThirdBindInfo()
                }
            }
        })
    }

    /**
     * Passed to ShareManager.shareWithResult by startThirdAuth. Each outcome dismisses the current
     * progressDialog.
     */
    private val channelListener: ShareListener = object : ShareListener {
        // Cancel and error both end the flow without calling bindThirdAccount, so the bound flags
        // stay unchanged.
        override fun onCancel(channel: ShareChannel, errorCode: Int) {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            ToastUtil.showShortText(getString(R.string.err_thirdlogincancel))
        }

        override fun onSuccess(channel: ShareChannel, data: ShareTexts) {
            // The local Weibo flag and its event are set only after bindThirdAccount hears back
            // from the server.
            Logger.debug("Third", "umAuthListener onComplete")
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            // ShareTexts fields carry the auth result: title fills both openId and thirdUid,
            // sinaText thirdUnionId, description screen_name and linkUrl imageUrl.
            thirdLoginUserBean.openId = data.title
            thirdLoginUserBean.thirdUid = data.title
            thirdLoginUserBean.thirdUnionId = data.sinaText
            thirdLoginUserBean.screen_name = data.description
            thirdLoginUserBean.imageUrl = data.linkUrl

            // The token fields follow: wechatText becomes access_token, qqText the expiry,
            // weiboText the refresh token, and wechatCircleText the token secret, which is written
            // twice with the same value.
            val auth = data.wechatCircleText
            thirdLoginUserBean.thirdTokenSecret = auth
            val access = data.wechatText
            thirdLoginUserBean.access_token = access
            val expired = data.qqText
            thirdLoginUserBean.thirdTokenExpired = expired
            val refresh = data.weiboText
            thirdLoginUserBean.thirdRefreshToken = refresh
            val secret = data.wechatCircleText
            thirdLoginUserBean.thirdTokenSecret = secret
            bindThirdAccount(thirdLoginUserBean)
        }

        // The Throwable is not logged; the user sees only the generic err_thirdlogin toast.
        override fun onError(channel: ShareChannel, errorCode: Int, error: Throwable) {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            ToastUtil.showShortText(getString(R.string.err_thirdlogin))
        }
    }
}

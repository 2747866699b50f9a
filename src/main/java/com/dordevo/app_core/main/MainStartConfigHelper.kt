/*
 * Runs the main screen's startup work for one BaseActivity: it opens a forward URL from the
 * intent, shows today's IPO results, looks up ad channel info and checks whether home-entry
 * agreements still need signing. Dialog display is held back. The shared DialogQueue is cleared
 * first and only started by a deferred chain that fires about 500 ms and then 1000 ms later, with
 * each step running only while this activity is in front. When the activity is in the background,
 * the helper registers on the event bus and continues the chain from onLifecycleChanged. Pending
 * agreements produce a dialog that cannot be cancelled: agreeing signs them, and the other button
 * exits the app.
 */
package com.dordevo.app_core.main

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.platform.PlatformApi
import com.hs.kmp.protocol.agreement.AgreementGateResult
import com.hs.kmp.protocol.agreement.PendingAgreement
import com.hs.kmp.protocol.agreement.VbkrAgreementContract
import com.hs.kmp.protocol.agreement.VbkrAgreementResolver
import com.dordevo.app_core.R
import com.dordevo.app_core.update.CheckUpdateTask
import com.dordevo.common.utils.SpanUtils
import com.dordevo.ipo.util.IpoResultDialogHelper
import com.dordevo.lib.basekit.BaseApp
import com.dordevo.widget.postMain
import com.draledor.activity.ActivityLifecycleEvent
import com.draledor.activity.BaseActivity
import com.draledor.base.dialog.BaseDialog
import com.draledor.common.context.AcpApplication
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.toResColor
import com.draledor.common.tools.toResStr
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.bean.home.AccountCheckStatusBean
import com.draledor.stock.bean.home.IpoResultBean
import com.draledor.stock.bean.home.RankListedBean
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.coroutine.Coroutine
import com.draledor.stock.db.service.task.UpdateStockUserTask
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.net.api.ABPlanListApi
import com.draledor.stock.tool.AppVariantUtil
import com.draledor.stock.tool.EventLogger
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.usercenter.AccountStatusDialog
import com.huawei.hms.pps.AdChannelInfoClient
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.ui2.DialogQueue
import app.service.ApiLocator
import app.api2.WhiteListManager.RefreshEvent
import callback.BaseBeanObserver
import device.FeatureSwitch
import router.ProviderHub
import handler.HandlerUtil
import events.EventBusHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Objects

@Instrumented
class MainStartConfigHelper(val activity: BaseActivity) {

    /**
     * Built eagerly for the activity but only run by finishDelayedInit, at the end of the deferred
     * chain.
     */
    private var updateTask: CheckUpdateTask = CheckUpdateTask(activity)

    /**
     * The order matters. The queue is cleared before anything can enqueue into it, so the IPO and
     * agreement dialogs wait until resetStartState starts the queue roughly 1.5 s later, if the
     * activity is in front.
     */
    fun runStartupSequence() {
        DialogQueue.getInstance().clear()
        openForwardUrl()
        onForwardUrlHandled()
        beforeIpoResultCheck()
        showIpoResultIfAny()
        startAdChannelLookup()
        afterAdChannelLookup()
        StartupJumpHandler().registerCallbacks()
        // Goes through runWhenForeground, so if another activity is on top the step is postponed
        // until this one resumes.
        postMainThreadAction(500L) { startDeferredInit(this@MainStartConfigHelper) }
        // Posted directly without the foreground check, so the stock user update runs after 500 ms
        // even in the background.
        HandlerUtil.postDelayed( { runUpdateStockUser(this@MainStartConfigHelper) }, 500L)
        ABPlanListApi.loadDefaultBizIds()
        checkAgreementGate()
    }

    /**
     * Only receives events while runWhenForeground has registered this helper. Either resume or
     * destroy of this activity unregisters it, so each registration handles at most one of those
     * events, and events from other activities are ignored.
     */
    @Subscribe
    fun onLifecycleChanged(bus: ActivityLifecycleEvent) {
        if (bus.activity == activity && bus.event == Lifecycle.Event.ON_RESUME) {
            // Resuming restarts the chain at scheduleDelayedInit whichever step was waiting,
            // because runWhenForeground does not keep the postponed action.
            scheduleDelayedInit()
            EventBusHelper.unregister(this)
        } else if (bus.activity == activity && bus.event == Lifecycle.Event.ON_DESTROY) {
            EventBusHelper.unregister(this)
        }
    }

    private fun openForwardUrl() {
        val intent: Intent = activity.intent
        val url = intent.getStringExtra("forward_url")
        // Covers both a missing extra (null) and an empty string, so only a non-empty URL is
        // opened.
        if (!TextUtils.isEmpty(url)) {
            ProviderHub.openLiveUrl(activity, url)
        }
    }

    private fun startAdChannelLookup() {
        // The lookup runs only when both the app variant check and the feature switch pass.
        if (AppVariantUtil.isVariant100008() && FeatureSwitch.isEnabled()) {
            // fetchAdChannelInfo makes a synchronous client call, so it is handed to a separate
            // thread instead of blocking startup.
            AsynchronousInstrumentation.threadStart(
                Thread(Runnable { fetchAdChannelInfo(this@MainStartConfigHelper) })
            )
        }
    }

    private fun checkAgreementGate() {
        // Without a token there is no user whose agreements could be checked, so the gate is
        // skipped entirely.
        if (LoginStateUtil.isTokenEmpty()) {
            return
        }
        checkHomeAgreementGate()
    }

    private fun checkHomeAgreementGate() {
        Coroutine.scope {
            // Sends every home-entry agreement id in one request, e.g. ids A and B become "A,B".
            val ids = VbkrAgreementContract.homeEntryDefinitions.joinToString(",") { definition ->
                definition.agreementId
            }
            val records = PlatformApi.requestCheckPlatformSignAgreement(ids)
            // A null response ends the check silently, and no dialog is shown.
            if (records == null) {
                return@scope
            }

            when (
                val result =
                    VbkrAgreementResolver.resolveHomeEntry(
                        VbkrAgreementResolver.fromPlatformRecords(records),
                    )
            ) {
                // Released and Blocked both do nothing here; only Pending leads to a dialog.
                AgreementGateResult.Released -> Unit
                is AgreementGateResult.Blocked -> Unit
                is AgreementGateResult.Pending -> {
                    // The dialog only goes into the queue; it appears once the queue is started by
                    // resetStartState.
                    DialogQueue.getInstance().enqueue(
                        60,
                        createPolicyDialog(activity, result.agreements)
                    )
                }
            }
        }
    }

    /**
     * Signs the agreements one after another, each with its own id and version, finishing only
     * after the last request returns.
     */
    private suspend fun signPendingHomeAgreements(agreements: List<PendingAgreement>) {
        agreements.forEach { agreement ->
            PlatformApi.requestSignPlatformAgreement(
                agreement.agreementId,
                agreement.agreementVersion,
            )
        }
    }

    /**
     * Builds the agreement dialog from the inflated layout: a title chosen by which agreements are
     * pending, a description with one clickable link per agreement, and two buttons.
     */
    private fun createPolicyDialog(
        activity: Activity,
        agreements: List<PendingAgreement>,
    ): Dialog {
        val inflater = LayoutInflater.from(activity)
        // Layout inflation goes through the APM agent when an inflater is available
        val content = if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.dialog_login_xieyi_update, null)
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.dialog_login_xieyi_update, null)
        }
        val title = content.findViewById<TextView>(com.dordevo.common.R.id.title_tv)
        val description = content.findViewById<TextView>(R.id.content_xieyi)
        val cancelBtn = content.findViewById<TextView>(R.id.diaBtnLeft)
        val confirmBtn = content.findViewById<TextView>(R.id.diaBtnRight)
        title.text = getPolicyDialogTitle(agreements)
        val root = content.findViewById<View>(R.id.ll_protocol_root)
        // The root is 78% of the screen width (e.g. 1080 px gives 842 px), and -2 is WRAP_CONTENT
        // for the height.
        root.layoutParams = LinearLayout.LayoutParams(
            (UiUtil.getScreenWidth(activity) * 0.78).toInt(),
            -2
        )
        bindAgreementSpans(activity, description, agreements)
        val dialog = DialogWidget(activity)
        dialog.setCenteredContentView(content)
        cancelBtn.setOnClickListener { view -> exitAppOnClick(dialog, activity, view) }
        confirmBtn.setOnClickListener { view ->
            onAgreeClick(cancelBtn, confirmBtn, this@MainStartConfigHelper, agreements, dialog, view)
        }
        // The user cannot dismiss the dialog by back or outside touch, so it closes only through
        // one of the two buttons.
        dialog.setCancelable(false)
        return dialog
    }

    /**
     * Delays the action on the main thread, then lets runWhenForeground decide whether it runs now
     * or waits for a resume.
     */
    private fun postMainThreadAction(delayMillis: Long, action: () -> Unit) {
        postMain(
            { runWhenForeground(this@MainStartConfigHelper, action) },
            delayMillis,
        )
    }

    private fun startDeferredInit(helper: MainStartConfigHelper) {
        helper.scheduleDelayedInit()
    }

    /**
     * Posts the final step 1000 ms later and immediately broadcasts a white-list RefreshEvent.
     */
    private fun scheduleDelayedInit() {
        postMainThreadAction(1000L) { finishDelayedInit(this@MainStartConfigHelper) }
        EventBus.getDefault().post(RefreshEvent())
    }

    /**
     * Starting the dialog queue here releases any dialogs enqueued during startup, after which the
     * update check runs.
     */
    private fun finishDelayedInit(helper: MainStartConfigHelper) {
        helper.resetStartState()
        helper.updateTask.run()
    }

    private fun updateStockUser() {
        val task = UpdateStockUserTask()
        task.run()
    }

    /**
     * Only for users whose country code is non-blank and equal to "CHN". It queries activation
     * status and shows AccountStatusDialog only when the response says the account was rejected.
     */
    fun checkAccountRejected() {
        val hsUserManager = HSUserManager
        if (TextFormatUtils.isNonBlank(hsUserManager.contryCode)) {
            if (hsUserManager.contryCode == "CHN") {
                ApiLocator.getAccountApi().checkActivation().subscribe(object :
                    BaseBeanObserver<AccountCheckStatusBean>() {
                    override fun onResult(response: AccountCheckStatusBean) {
                        if (response.rejected) {
                            AccountStatusDialog.of(response).show(activity)
                        }
                    }
                })
            }
        }
    }

    // Runs the action only while this activity is in front; otherwise waits for its next resume
    private fun runWhenForeground(helper: MainStartConfigHelper, action: () -> Unit) {
        // Compares against the globally tracked current activity rather than this activity's own
        // lifecycle state.
        if (AppGlobals.getCurrentActivity2() == helper.activity) {
            action()
            return
        }
        EventBusHelper.register(helper)
    }

    private fun bindAgreementSpans(
        activity: Activity,
        textView: TextView,
        agreements: List<PendingAgreement>,
    ) {
        // The text is desc1, then the agreement links, then desc2, a line break and desc3.
        val builder = SpanUtils.with(textView)
            .append(ResourceUtils.getStringById(com.dordevo.common.R.string.cm_privacy_policy_update_desc1))
        agreements.forEachIndexed { index, agreement ->
            if (index > 0) {
                builder.append("   ")
            }
            // Each title is coloured as a link and opens that agreement's page when tapped.
            builder.append(getAgreementTitle(agreement))
                .setClickSpan(R.color.hs_link.toResColor(), false) { view ->
                    onAgreementLinkClick(activity, agreement, this@MainStartConfigHelper, view)
                }
        }
        builder
            .append(ResourceUtils.getStringById(com.dordevo.common.R.string.cm_privacy_policy_update_desc2))
            .append("\n")
            .append(ResourceUtils.getStringById(com.dordevo.common.R.string.cm_privacy_policy_update_desc3))
            .create()
    }

    /**
     * One known id maps to the user agreement title, and every other id falls back to the
     * free-info title.
     */
    private fun getAgreementTitle(
        agreement: PendingAgreement,
    ): String {
        return when (agreement.agreementId) {
            "2024091900001" -> ResourceUtils.getStringById(com.dordevo.common.R.string.cm_privacy_agreement_user_agreement)
            else -> ResourceUtils.getStringById(com.dordevo.common.R.string.cm_privacy_agreement_user_freeinfo)
        }
    }

    private fun getPolicyDialogTitle(
        agreements: List<PendingAgreement>,
    ): String {
        // Picks the title from which of the two known ids are pending. Both give title3, only the
        // free-info id gives the update reminder, only the user agreement gives title2, and
        // neither falls back to title3.
        val hasFreeInfo = agreements.any { it.agreementId == "2024091900002" }
        val hasUserAgreement = agreements.any { it.agreementId == "2024091900001" }
        return when {
            hasFreeInfo && hasUserAgreement -> R.string.cm_privacy_policy_title3.toResStr()
            hasFreeInfo -> R.string.cm_privacy_policy_update_reminder.toResStr()
            hasUserAgreement -> R.string.cm_privacy_policy_title2.toResStr()
            else -> R.string.cm_privacy_policy_title3.toResStr()
        }
    }

    @Instrumented
    private class UserRankListDialog(
        context: Context,
        val data: RankListedBean,
    ) : BaseDialog(context, R.style.widget_custom_dialog) {

        /**
         * Sets up the window before content exists: the dialog animation, centered, and filling
         * the whole screen.
         */
        init {
            val windowManager = window
            windowManager?.apply {
                setWindowAnimations(R.style.dialogWindowAnim)
                setGravity(Gravity.CENTER)
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.hs_user_rank_listed_new)
            // The avatar loads only when a profile URL exists, with the same drawable passed for
            // both placeholder arguments.
            data.pofileImageUrl?.let {
                val avatarView = findViewById<ImageView>(R.id.user_icon)
                ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(
                    avatarView,
                    it,
                    R.drawable.userinfo_usericon,
                    R.drawable.userinfo_usericon
                )
            }
            val title = findViewById<TextView>(R.id.tvDescOfficer)
            // The title text size is raised to 20 sp only when English is the selected language.
            if (LanguageUtils.isEnglishSelected()) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            }
            findViewById<View>(R.id.to_close).setOnClickListener { view -> onCloseClick(view) }
            findViewById<View>(R.id.go_to_h5).setOnClickListener { view -> onGoToH5Click(view) }
            findViewById<TextView>(R.id.tvNameOfficer).text = data.content1
            val extra = findViewById<TextView>(R.id.content2)
            // The second line is hidden when it is null or empty instead of showing a blank row.
            if (data.content2.isNullOrEmpty()) {
                extra.visibility = View.GONE
            } else {
                extra.text = data.content2
            }
        }

        @SensorsDataInstrumented
        private fun onGoToH5Click(view: View) {
            // MethodInfo enter and end bracket the handler body, with the Sensors click tracking
            // just before the end.
            MethodInfo.onClickEventEnter(view, UserRankListDialog::class.java)
            // A missing milestone URL skips navigation, but the click is still logged and the
            // dialog still closes.
            data.milestoneUrl?.let { ProviderHub.openLiveUrl(this@UserRankListDialog.context, it) }
            EventTracker2.logPair("Specialthanks_popup_click", "里程碑弹窗入口点击量")
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

        @SensorsDataInstrumented
        private fun onCloseClick(view: View) {
            MethodInfo.onClickEventEnter(view, UserRankListDialog::class.java)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

    }

    private fun fetchAdChannelInfo(helper: MainStartConfigHelper) {
        try {
            val info = AdChannelInfoClient.getAdChannelInfo(
                helper.activity,
                BaseApp.isDebug()
            )
            // A null result means no channel info, so nothing is logged.
            if (info == null) {
                return
            }
            val channelInfo = info.channelInfo
            val installTime = info.installTimestamp
            // The event is logged under the channel info with the install timestamp as its value,
            // but only when the channel info is non-blank.
            if (TextFormatUtils.isNonBlank(channelInfo)) {
                EventLogger.logEvent(channelInfo, installTime.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showIpoResultIfAny() {
        if (LoginStateUtil.isTokenEmpty()) {
            return
        }
        ApiLocator.getFinanceApi().queryTodayIpoHitResult()
            .subscribe(object : BaseBeanObserver<IpoResultBean>() {
                override fun onResult(response: IpoResultBean) {
                    val data = response.data
                    // Result dialogs appear only when the response carries a non-empty data list.
                    if (data != null && data.size > 0) {
                        IpoResultDialogHelper.of(response).showResultDialogs(
                            this@MainStartConfigHelper.activity
                        )
                    }
                }
            })
    }

    @SensorsDataInstrumented
    private fun onAgreementLinkClick(
        activity: Activity,
        agreement: PendingAgreement,
        helper: MainStartConfigHelper,
        view: View,
    ) {
        MethodInfo.onClickEventEnter(view, MainStartConfigHelper::class.java)
        // The page URL is looked up by the agreement's content key, and a missing key opens an
        // empty URL.
        val url = getH5UrlConfigs()[agreement.contentKey] ?: ""
        ProviderHub.openWebPageWithTitle(activity, url, helper.getAgreementTitle(agreement))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    private fun resetStartState() {
        DialogQueue.getInstance().start()
    }

    private fun onForwardUrlHandled() {
        // intentionally left blank
    }

    private fun beforeIpoResultCheck() {
        // intentionally left blank
    }

    private fun afterAdChannelLookup() {
        // intentionally left blank
    }

    private fun runUpdateStockUser(helper: MainStartConfigHelper) {
        helper.updateStockUser()
    }

    @SensorsDataInstrumented
    private fun exitAppOnClick(dialog: DialogWidget, activity: Activity, view: View) {
        MethodInfo.onClickEventEnter(view, MainStartConfigHelper::class.java)
        // Declining the agreements ends the whole application, not just this screen.
        dialog.dismiss()
        (activity.application as AcpApplication).exit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    @SensorsDataInstrumented
    private fun onAgreeClick(
        cancelBtn: TextView,
        confirmBtn: TextView,
        helper: MainStartConfigHelper,
        agreements: List<PendingAgreement>,
        dialog: DialogWidget,
        view: View,
    ) {
        MethodInfo.onClickEventEnter(view, MainStartConfigHelper::class.java)
        // Both buttons are disabled while signing is in flight, so repeated taps cannot send
        // duplicate sign requests or exit the app.
        cancelBtn.isEnabled = false
        confirmBtn.isEnabled = false
        Coroutine.scope {
            helper.signPendingHomeAgreements(agreements)
            // Runs only after every sign request has returned, then closes the dialog.
            cancelBtn.isEnabled = true
            confirmBtn.isEnabled = true
            dialog.dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }
}

/*
 * Runs the app's launch screen: on first use it shows a non-cancelable privacy-consent dialog, and
 * once consent is on record it runs the granted setup and navigates on. Control goes startCheck →
 * checkFirstLaunch → (dialog → onAgreeClick) → performGrantedWork → fetchGuid. After that, either
 * the old-IMEI callback or a 10-second timeout calls fetchConfigAndNavigate, and MainConfigManager
 * then calls ConfigFinishCallback, which does the actual navigation. timeoutRunnable is shared by
 * the timeout and the IMEI callback and is nulled on first use, so neither path can run it a
 * second time. navigationToken and navigationState guard the callback, so a stale or repeated
 * config result does not navigate.
 */
package com.dordevo.app_core.loading

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import com.alibaba.android.arouter.facade.annotation.Route
import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.facebook.internal.Utility
import com.hs.kmp.baselib.logger.EventTracker
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.dordevo.app_core.R
import com.dordevo.common.utils.ActivityDelegate
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.SpanUtils
import com.dordevo.config.HsConfiguration
import com.dordevo.logtrace.LogTrace
import com.draledor.activity.BaseActivity
import com.draledor.base.app.BaseApp
import com.draledor.common.context.AcpApplication
import com.draledor.common.tools.AppSettings
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ProcessUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SettingsStore
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.JumpToWeiboBean
import com.draledor.stock.config.MainConfigManager
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.AppVariantUtil
import com.huawei.agconnect.datastore.core.SharedPrefUtil
import com.huawei.hms.aaid.HmsInstanceId
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import app.quotes.AppConfig
import app.bus.event.IntBox
import router.ProviderHub
import task.TaskRunner
import tracker.TrackerSettings
import imei.OldImeiReporter
import device.id.DeviceGuidHelper
import common.json.JsonParser
import app.log.Logger
import statusbar.StatusBarHelper
import handler.HandlerUtil
import util.retry.RetryHandler
import util.retry.RetryTask
import util.retry.RetryUtils

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import org.greenrobot.eventbus.EventBus

/**
 * 应用启动页。
 */
@Route(path = "/app_core/splash")
class Loading : BaseActivity() {

    // ── 导航状态机 ──

    /**
     * 导航状态机。配置回调始终执行（更新状态），
     * 实际跳转仅在 [IDLE] 状态且 token 匹配时执行。
     */
    private enum class NavigationState {
        /**
         * Moves IDLE → NAVIGATING → NAVIGATED inside ConfigFinishCallback; it drops back to IDLE
         * when navigation throws, or in onNewIntent when a different intent arrives.
         */
        IDLE, NAVIGATING, NAVIGATED
    }

    // ── 成员变量 ──

    private var startRunnable: Runnable? = Runnable { startCheck() }
    /**
     * Its first run calls fetchConfigAndNavigate, which sets this field to null, so both the
     * handler post and onImeiFetched find null afterwards and do nothing.
     */
    private var timeoutRunnable: Runnable? = Runnable { onNavigationTimeout() }
    /**
     * Set once performGrantedWork has posted the timeout; onStart reads it to decide whether to
     * re-arm the timeout.
     */
    private var timeoutPosted = false
    /**
     * Set to a LoadingHelper in fetchConfigAndNavigate; while null, ConfigFinishCallback opens the
     * temp home instead.
     */
    private var navigator: LoadingStarter? = null
    /**
     * Captured by each ConfigFinishCallback at request time; a callback navigates only if its copy
     * still equals this value.
     */
    private var navigationToken = 0L
    private var navigationState = NavigationState.IDLE
    /**
     * Written by the retry task's condition and read by its run, so run dispatches to the activity
     * found by the last successful check.
     */
    private var redirectActivity: Activity? = null
    /**
     * Post-incremented on every config callback, so the tracked "times" values read 0, 1, 2, and
     * so on.
     */
    private var configAttempts = 0


    // ── 生命周期 ──

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startTraceActivity(Loading::class.java.name)
        AppConfig.isDebugMode = true

        StatusBarHelper.getInstance().setDarkStatusBarText(window)
        Logger.debug("Loading", "run above Android S")
        // On API 31+ the androidx splash is installed before super.onCreate, the order that
        // library requires; shouldKeepSplash returns false, so the splash is not held on screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            Logger.debug("Loading", "run above Android S")
            val splash = installSplashScreen()
            splash.setKeepOnScreenCondition(SplashScreen.KeepOnScreenCondition {
                shouldKeepSplash()
            })
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.cm_activity_loading)

        Logger.debug("Loading", "run under Android S")

        // Runs the consent check right after the layout is set, so the dialog or the granted work
        // starts during this first onCreate.
        startCheck()

        ActivityInfo.endTraceActivity(Loading::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        //判断开屏页被复用，如果被复用，则重置跳转状态 IDLE
        if (!intent.filterEquals(getIntent())) {
            // filterEquals compares action, data, type, class and categories but not extras. When
            // the new intent differs, any callback still holding the old token is skipped.
            // Example: a request captured token 0, the new intent bumps it to 1, and that callback
            // then only sends a navigationSkipped event.
            navigationToken++
            navigationState = NavigationState.IDLE
        }
        setIntent(intent)
    }

    override fun onStart() {
        ActivityInfo.onStartTrace(Loading::class.java.name)
        super.onStart()
        // Re-arms a full 10000 ms window on each return to started. Example: stopped 7 s into the
        // wait, restarted, it waits another 10 s. Once the runnable is null, nothing is posted.
        if (timeoutPosted) {
            timeoutRunnable?.let {
                HandlerUtil.getHandler().removeCallbacks(it)
                HandlerUtil.getHandler().postDelayed(it, 10000L)
            }
        }
        ActivityInfo.endStartTrace(Loading::class.java.name)
    }

    override fun onStop() {
        ActivityInfo.stopActivity()
        super.onStop()
        // Removing the pending timeout here stops it firing while stopped; the IMEI callback can
        // still start the fetch, and onStart posts the timeout again.
        timeoutRunnable?.let {
            HandlerUtil.getHandler().removeCallbacks(it)
        }
        startRunnable?.let {
            HandlerUtil.getHandler().removeCallbacks(it)
        }
    }

    // ── 检查流水线 ──

    /**
     * 隐私协议检测。
     */
    private fun startCheck() {
        checkFirstLaunch()
    }

    // ── 隐私弹窗 ──

    /**
     * 检查是否首次使用。
     * - 已同意 → 直接 performGrantedWork
     * - 未同意 → 应用 Facebook 隐私补丁 → 显示协议弹窗
     */
    private fun checkFirstLaunch() {
        // Only the exact string "1" counts as consent already given; a missing value or any other
        // value falls through to the dialog.
        if (PreferenceStore.getDefault().getString("HSZQfirstuser") == "1") {
            performGrantedWork(false)
            return
        }
        // The reflection patch and setTempFlag(false) both run before the dialog appears, so they
        // are in place whichever button the user presses.
        applyFacebookPrivacy()
        ProviderHub.getTempProvider().setTempFlag(false)
        showTreatyDialog()
    }

    /**
     * 隐私协议弹窗。
     * - 不同意 → 退出应用
     * - 同意 → 执行 [performGrantedWork]
     */
    private fun showTreatyDialog() {
        Logger.debug("Loading", "TreatyDialog")
        val view =
            XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.dialog_login_xieyi, null)
        val tv = view.findViewById<TextView>(R.id.content_xieyi)
        val tvLeft = view.findViewById<TextView>(R.id.diaBtnLeft)
        val tvRight = view.findViewById<TextView>(R.id.diaBtnRight)
        val llRoot = view.findViewById<View>(R.id.ll_protocol_root)
        // The dialog width is 78% of the screen, truncated. Example: 1080 px → 842.4 → 842 px. The
        // height wraps its content.
        val lp = LinearLayout.LayoutParams(
            (UiUtil.getScreenWidth(mThis) * 0.78).toInt(),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        llRoot.layoutParams = lp
        // Each setClickSpan follows the phrase it makes tappable; the three links open the service
        // agreement once and the provision statement URL twice.
        SpanUtils.with(tv)
            .append(ResourceUtils.getStringById(R.string.cm_privacy_agreement_dialog_content1))
            .append(ResourceUtils.getStringById(R.string.cm_privacy_agreement_user_agreement))
            .setClickSpan(ColorUtils2.parseColor("#3874DD"), false) { v ->
                onServiceAgreementClick(v)
            }
            .append(ResourceUtils.getStringById(R.string.cm_privacy_agreement_and))
            .append(ResourceUtils.getStringById(R.string.cm_privacy_agreement_user_freeinfo))
            .setClickSpan(ColorUtils2.parseColor("#3874DD"), false) { v ->
                onProvisionClick(v)
            }
            .append(getString(R.string.cm_privacy_agreement_dialog_content9))
            .append(getString(R.string.cm_privacy_agreement_dialog_content2))
            .append("\n")
            .append(getString(R.string.cm_privacy_agreement_dialog_content4))
            .append(ResourceUtils.getStringById(R.string.cm_privacy_agreement_user_freeinfo))
            .setClickSpan(ColorUtils2.parseColor("#3874DD"), false) { v ->
                onProvisionStatementClick(v)
            }
            .append(getString(R.string.cm_privacy_agreement_dialog_content8))
            .append("\n\n")
            .append(getString(R.string.cm_privacy_agreement_dialog_content5))
            .append("\n\n")
            .append(getString(R.string.cm_privacy_agreement_dialog_content6))
            .append("\n\n")
            .append(getString(R.string.cm_privacy_agreement_dialog_content7))
            .create()

        val dialog = DialogWidget(context)
        dialog.setCenteredContentView(view)
        tvLeft.setOnClickListener { v ->
            onDisagreeClick(dialog, v)
        }
        tvRight.setOnClickListener { v ->
            onAgreeClick(dialog, v)
        }
        // With cancel disabled, back and outside taps cannot close the dialog, so only the agree
        // and disagree buttons leave it.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun setPrivacyAgreed(isAgree: Boolean) {}



    // ── 导航与超时 ──

    private fun shouldKeepSplash(): Boolean {
        return false
    }

    private fun fetchConfigAndNavigate() {
        // Clearing the field first is what stops the timeout and the IMEI callback from both
        // reaching this method.
        timeoutRunnable = null
        AppConfig.isReleaseChannel = true
        EventBus.getDefault().post(IntBox(10))
        navigator = LoadingHelper()

        // The token is captured here, not when the callback runs, so an onNewIntent between
        // request and reply makes the reply stale.
        val myToken = navigationToken
        MainConfigManager.instance.getMainInfo(ConfigFinishCallback(myToken, this))
    }

    private fun onNavigationTimeout() {
        fetchConfigAndNavigate()
    }

    // ── 业务流程 ──

    /**
     * 隐私已授权后的初始化与跳转。
     */
    private fun performGrantedWork(isFirstGranted: Boolean) {
        Logger.debug("Loading", "performGrantedWorking:$isFirstGranted")
        // When the temp provider reports a temp login, all the setup and navigation below is
        // skipped; otherwise the flag is set to true.
        if (ProviderHub.getTempProvider().isTempLoggedIn(this)) return
        ProviderHub.getTempProvider().setTempFlag(true)

        HmsInstanceId.getInstance(applicationContext)
        // Exceptions from these two setup calls are only logged, so a failure here does not stop
        // navigation.
        try{
            SharedPrefUtil.init(this)
            TrackerSettings.getInstance().setEnabled(true)
        }catch (e: Exception){
            Logger.debug("Loading", Log.getStackTraceString(e))
        }

        // The modules' privacy-granted setup (the config refresh that the navigation below waits
        // for) runs on every granted start; log tracing and install tracking only on the grant
        // made from the dialog.
        HsConfiguration.get().onPrivacyGranted(this.getApplication())
        // isFirstGranted is true only on the call from onAgreeClick; the call from
        // checkFirstLaunch passes false.
        if(isFirstGranted){
            LogTrace.initLogTrace(this.getApplication(), BaseApp.isDebug)
            onPrivacyGrantedFirst()
        }


        val intentData = parseJumpData()
        val intent= getIntent()
        // This is an icon launch landing on a task that already has other activities. Loading
        // finishes itself instead of navigating, and hands any pushed redirect to the activity
        // already open.
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && (Intent.ACTION_MAIN == intent.getAction()) && !isTaskRoot()) {
            // The redirect is sent only when redirectValue parses as a JSON object; otherwise the
            // activity just finishes.
            if (intentData  != null && JsonParser.parseObject(intentData.redirectValue) != null) {
                // condition succeeds once AppGlobals.getCurrentActivity2 returns an activity;
                // onFailed hands the same task to RetryUtils.retry to try again.
                RetryHandler.retry(object : RetryTask {
                    override fun condition(): Boolean {
                        redirectActivity = AppGlobals.getCurrentActivity2()
                        return redirectActivity != null
                    }

                    override fun onFailed() {
                        RetryUtils.retry(this)
                    }

                    override fun run() {
                        ProviderHub.dispatchRedirect(
                            redirectActivity,
                            intentData.redirectType,
                            intentData.redirectValue
                        )
                    }
                })
            }
            finish()
            return
        }

        // The redirect type and value are saved asynchronously under fixed keys, and the flow
        // continues without waiting.
        intentData?.let {
            SettingsStore.saveStringAsync(AppGlobals.getContext(), "com.draledor.stock.push.PushUtils.REDIRECT_TYPE", it.redirectType)
            SettingsStore.saveStringAsync(AppGlobals.getContext(), "com.draledor.stock.push.PushUtils.REDIRECT_VALUE", it.redirectValue)
        }

        // Starts the GUID thread before the timeout is posted; the two then race to trigger the
        // config fetch.
        fetchGuid()

        // The `!!` relies on timeoutRunnable not yet having been nulled by an earlier
        // fetchConfigAndNavigate.
        HandlerUtil.getHandler().postDelayed(timeoutRunnable!!, 10000L)
        timeoutPosted = true


    }

    private fun onPrivacyGrantedFirst() {
        trackAppInstall()
    }

    private fun trackAppInstall() {
        try {
            // Failures are only printed, so install tracking cannot break the granted flow.
            SensorsDataAPI.sharedInstance().trackAppInstall()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fires an implicit VIEW intent for the URL from the dialog's context.
     */
    private fun openWebUrl(url: String) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }

    /**
     * 通过反射将 Facebook SDK Utility 的字段 h 设为 "Android"。
     */
    private fun applyFacebookPrivacy() {
        Logger.debug("Loading", "handlePrivacyOfFaceBook")
        try {
            // Sets the private static field h on the SDK's Utility class through reflection; if
            // the field is missing or access fails, the error is logged and the dialog still
            // shows.
            val declaredField = Utility::class.java.getDeclaredField("h")
            declaredField.isAccessible = true
            declaredField[Utility] = "Android"
        } catch (e: Exception) {
            Logger.debug("Loading", Log.getStackTraceString(e))
        }
    }

    /**
     * 后台线程获取设备 GUID，完成后在主线程处理旧版 IMEI 并触发配置拉取。
     */
    private fun fetchGuid() {
        // Work runs on a background thread; its final post moves the IMEI step back onto the main
        // handler.
        object : Thread("GUID-Fetch") {
            override fun run() {
                val context: Context = AppGlobals.getContext()
                // An empty id is filled in synchronously on this thread. An existing id is instead
                // rechecked on TaskRunner, without delaying the IMEI step.
                if (TextUtils.isEmpty(AppConfig.deviceUniqueId)) {
                    AppConfig.deviceUniqueId = DeviceGuidHelper.getOrCreateDeviceGuid(context, !AppVariantUtil.isGgPackage())
                } else {
                    TaskRunner.execute { checkGuidAndRefresh(context) }
                }

                HandlerUtil.getHandler().post { fetchOldImei(this@Loading) }
            }

            private fun checkGuidAndRefresh(context: Context) {
                val versionCode = StringUtils2.parseIntOrZero(ProcessUtils.getVersionCode(context))
                // When the helper reports a refreshed GUID, the stored old-IMEI report is cleared
                // 1024 ms later.
                if (DeviceGuidHelper.checkAndRefreshGuid(context, versionCode)) {
                    HandlerUtil.postDelayed(Runnable { clearImeiReport() }, 1024L)
                }
            }

            private fun fetchOldImei(loading: Loading) {
                OldImeiReporter.reportOldImei(loading.mThis) { v -> onImeiFetched(loading, v) }
            }

            private fun onImeiFetched(loading: Loading, v: Void?) {
                // The pending timeout is removed and the runnable is then run directly, so config
                // is fetched as soon as the IMEI report returns rather than after 10 s.
                if (loading.timeoutRunnable != null) {
                    HandlerUtil.getHandler().removeCallbacks(loading.timeoutRunnable!!)
                }

                if(loading.timeoutRunnable!=null){
                    loading.timeoutRunnable!!.run()
                }


            }

            private fun clearImeiReport() {
                OldImeiReporter.clearOldImeiReport()
            }
        }.start()
    }

    private fun parseJumpData(): JumpToWeiboBean? {
        var bean: JumpToWeiboBean? = null;
        val data = getIntent().getData()
        if (data != null && "hsjyjump" == data.getScheme()) {
            val parts = Regex("hsjyjump://").split(data.toString()).toTypedArray()
            val jumpJson: String? = if (parts.size > 1) {
                try {
                    URLDecoder.decode(parts[1], "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
            if (StringUtils2.isNotEmpty(jumpJson)) {
                bean = JsonParser.parseObjectWithDefaults(jumpJson, JumpToWeiboBean::class.java)
            }
        }
        return bean
    }

    /**
     * Both BaseActivity hooks return false here; setStatusBar is left empty because onCreate sets
     * the status bar text through StatusBarHelper.
     */
    override fun installSwipeBack(): Boolean = false

    override fun allowSaveActivityReference(): Boolean = false

    override fun setStatusBar() {}

    // ── 点击事件 ──

    /**
     * 跳转到服务协议 H5 页面。
     * [AppConfigBean.getH5Url]解析协议地址，[openWebUrl]隐式 Intent 打开。
     */
    @SensorsDataInstrumented
    private fun onServiceAgreementClick(view: View) {
        // MethodInfo enter/end and the SensorsData track call bracket the click body in each
        // handler below.
        MethodInfo.onClickEventEnter(view, Loading::class.java)

        val url = AppConfigBean.getH5Url().serviceAgreement
        openWebUrl(url)



        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * 跳转到隐私政策 H5 页面。
     * [AppConfigBean.getH5Url]解析协议地址，[openWebUrl]隐式 Intent 打开。
     */
    @SensorsDataInstrumented
    private fun onProvisionClick(view: View) {
        MethodInfo.onClickEventEnter(view, Loading::class.java)

        val url = AppConfigBean.getH5Url().provisionStatement
        openWebUrl(url)



        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * 跳转到个人信息收集 H5 页面。与 [onProvisionClick] 同 URL。
     */
    @SensorsDataInstrumented
    private fun onProvisionStatementClick(view: View) {
        MethodInfo.onClickEventEnter(view, Loading::class.java)

        val url = AppConfigBean.getH5Url().provisionStatement
        openWebUrl(url)



        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * 用户拒绝隐私条款。
     * - [AcpApplication.exit]：退出应用
     */
    @SensorsDataInstrumented
    private fun onDisagreeClick(dialog: DialogWidget, view: View) {
        MethodInfo.onClickEventEnter(view, Loading::class.java)

        // The app is exited before this activity finishes, so the consent flag is never written
        // and the dialog returns on the next launch.
        setPrivacyAgreed(false)
        dialog.dismiss()
        (application as AcpApplication).exit()
        finish()


        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * 用户同意隐私条款。
     * - [setPrivacyAgreed]：标记已同意
     * - [AppSettings.setSecurePrivacyDialogShown]：设置已显示
     * - [performGrantedWork]：执行授权后流程
     */
    @SensorsDataInstrumented
    private fun onAgreeClick(dialog: DialogWidget, view: View) {
        MethodInfo.onClickEventEnter(view, Loading::class.java)

        Logger.debug("Loading", "TreatyDialog.okTv")
        // performGrantedWork runs before the dialog is dismissed; on the non-root launcher path it
        // has already called finish(), and dismiss still follows.
        ActivityDelegate.attach(this)
        setPrivacyAgreed(true)
        AppSettings.setSecurePrivacyDialogShown(context)
        performGrantedWork(true)
        dialog.dismiss()


        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    // ── 内部类 ──

    /**
     * 配置回调由 [MainConfigManager] 在配置返回后触发。
     * 发送 EventTracker（含 loginStatus 等字段）并递增 [configAttempts]；
     * 仅在 token 匹配且状态为 [IDLE] 时执行跳转，跳转失败时重置为 [IDLE]。
     */
    class ConfigFinishCallback(
        private val startToken: Long,
        private val loading: Loading
    ) : MainConfigManager.Callback {
        override fun onConfigFinish(bean: AppConfigBean) {
            HSKLog.debug("Loading---------","onConfigFinish")
            // Navigation happens only for the latest token and only from IDLE; every other
            // callback drops to the else branch and only sends its event.
            if (startToken == loading.navigationToken
                && loading.navigationState == NavigationState.IDLE) {
                loading.navigationState = NavigationState.NAVIGATING
                try {
                    val navigator = loading.navigator
                    // The LoadingHelper route is used only when a navigator exists and the base
                    // app is not active; otherwise the temp home opens.
                    if (navigator != null && !AppGlobals.isBaseAppActive()) {
                        navigator.startLoading(loading.mThis)
                    } else {
                        ProviderHub.getTempProvider().openTempHome(loading.mThis)
                    }

                    loading.navigationState = NavigationState.NAVIGATED
                } catch (e: Exception) {
                    // Resetting to IDLE lets a later callback with the same token try again;
                    // return skips the tracking event for the failed attempt.
                    loading.navigationState = NavigationState.IDLE
                    HSKLog.error("navigation failed", e, "Loading")
                    return
                }
                // Post-increment sends the old count. Example: on the first callback
                // configAttempts is 0, so "times" is "0" and the field becomes 1.
                EventTracker.create("MainConfigManager")
                    .put("times", (loading.configAttempts++).toString())
                    .put("loginStatus", HSLoginStatus.isLoggedIn().toString())
                    .send()
            } else {
                // Skipped callbacks still advance configAttempts, so "times" counts every
                // callback, not just the ones that navigate.
                EventTracker.create("MainConfigManager")
                    .put("times", (loading.configAttempts++).toString())
                    .put("loginStatus", HSLoginStatus.isLoggedIn().toString())
                    .put("navigationSkipped", "true")
                    .send()
            }
        }
    }

    companion object {
    }
}

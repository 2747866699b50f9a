/*
 * Pulls log-upload strategies from the server and uploads the matching local log files. Each
 * strategy is queued on TaskRunner. performUpload checks the device or user identity, expands the
 * start–end range into one file name per day, and sends the files through Logger.sendRequest. On a
 * 2xx code it reports completion. Uploads also start from BizNotifyBus events of type "5". App
 * foreground changes refresh the log files and then pull strategies.
 */
package com.dordevo.bizlog

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.JSONObjectInstrumentation
import com.dordevo.app.domain.DomainManager
import com.dordevo.global.AppLifecycleObserver
import com.dordevo.lib.basekit.utils.AppUtils
import com.dordevo.lib.basekit.utils.StringUtils
import com.draledor.stock.bus.BizNotifyBus
import com.draledor.stock.ext.toInt
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.LoginStateUtil
import app.quotes.AppConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.error.PushAccessEntry
import router.ProviderHub
import task.TaskRunner

@Instrumented
object LoganHelper {

    /**
     * These values are read once, on first access to the object, so AppGlobals must already hold a
     * context by then.
     */
    private val appPackageName: String = AppGlobals.getContext().packageName
    private val buildVersion = AppUtils.getVersionCode(AppGlobals.getContext())
    private val appVersion = AppUtils.getVersionName(AppGlobals.getContext())
    private val financeBaseUrl = DomainManager.getFinanceBaseUrl()
    private var extUrl = "https://ext.example/"

    /**
     * Both init blocks run once, in order, on first access to the object. Until then no EventBus
     * events or foreground changes reach it.
     */
    init {
        EventBus.getDefault().register(this)
    }

    init {
        Logger.error("LoganHelper", "init BusSocketConnChanged")
        AppLifecycleObserver.getInstance().addListener {
            onAppForegroundChanged(it)
        }
    }

    private fun uploadStrategy(
        loganStrategy: LoganStrategy,
    ) {
        // Moves the upload off the caller's thread. For pullStrategy results the caller is the
        // main thread.
        TaskRunner.execute { performUpload(loganStrategy) }
    }

    private fun performUpload(strategy: LoganStrategy?) {
        Logger.info("LoganHelper", "performUpload $strategy")
        if (strategy == null) return
        // The upload goes ahead when either the device id or the member id matches the current
        // one. It is dropped only when both differ.
        if (strategy.deviceId != AppConfig.deviceId && strategy.memberId != ProviderHub.getUserinfoProvider().uid) {
            Logger.error(
                "LoganHelper",
                "设备号、uid均不匹配 ${strategy.deviceId} - ${AppConfig.deviceId} # ${strategy.memberId} - ${ProviderHub.getUserinfoProvider().uid}"
            )
            return
        }
        val files = mutableListOf<String>()

        // Dates arrive as yyyy-MM-dd. Removing the dashes leaves a yyyyMMdd number, so the range
        // can be compared and stepped as integers.
        var start = (strategy.startTime?.replace("-", "")).toInt()
        val end = strategy.endTime?.replace("-", "").toInt()
        // The loop is inclusive and yields one file name per day. Dashes go back at index 4 and
        // then 7, where 7 already counts the first dash, to restore yyyy-MM-dd. If start is after
        // end, the list stays empty.
        while (start <= end) {
            val file = StringBuilder("$start")
            file.insert(4, '-')
            file.insert(7, '-')
            start = nextDay(start)
            files.add(file.toString())
        }

        val params = mapOf(
            "fileDate" to strategy.startTime,
            "appId" to appPackageName,
            "unionId" to ProviderHub.getUserinfoProvider().uid,
            "deviceId" to AppConfig.deviceId,
            "buildVersion" to buildVersion,
            "appVersion" to appVersion,
            "client" to "Android",
            "Content-Type" to "binary/octet-stream",
            "deviceType" to "1"
        )

        Logger.info("LoganHelper", "开始上传文件：$files")
        reportTrackEvent()
        try {
            // Waits 500 ms after the track event. Any exception here is ignored and the upload
            // still proceeds.
            Thread.sleep(500)
        } catch (e: Exception) {

        }

        Logger.sendRequest(
            AppConfig.extBaseUrl + "/logan/logan/upload.json",
            files.toTypedArray(), params
        ) { code, bytes ->
            try {
                // A null body, unparsable JSON or a missing code field ends in the catch below.
                // Only a JSON code from 200 to 299 marks the strategy finished; the callback's own
                // code does not.
                val resp = String(bytes!!, Charset.defaultCharset())
                Logger.info("LoganHelper", "上传完成：$code ${resp}")
                val json = JSONObject(resp)
                if (json.getInt("code") in 200..299) {
                    uploadFinished(strategy)
                }
            } catch (e: Exception) {
                Logger.error("LoganHelper", "report exception: ${e.message}")
            }
        }
    }

    /**
     * Advances a yyyyMMdd integer by one calendar day, so month and year ends roll over. A new
     * SimpleDateFormat is made on each call because instances are not thread-safe. day + 1 is
     * returned only if parse gives null.
     */
    private fun nextDay(day: Int): Int {
        val format = SimpleDateFormat("yyyyMMdd", Locale.US)
        val calendar = Calendar.getInstance()
        calendar.time = format.parse(day.toString()) ?: return day + 1
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        return Integer.parseInt(format.format(calendar.time))
    }

    /**
     * Without a login token the uid is sent as null. Results arrive on the main thread. Each
     * strategy in a non-empty list goes to uploadStrategy, and a null or empty list does nothing.
     */
    fun pullStrategy() {
        val uid =
            if (LoginStateUtil.isTokenEmpty()) null else ProviderHub.getUserinfoProvider().uid
        Logger.info("LoganHelper", "uid=$uid,imei=${AppConfig.deviceId}")
        HttpLog1.getApi(LoganApi::class.java, AppConfig.extBaseUrl).getPullStrategy(
            uid,
            AppConfig.deviceId
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { rp ->
                    Logger.info("LoganHelper", "pullStrategy result ${rp.data}")
                    // 如果客户端上传日志成功，需要调用 【日志接口上传结果接口】 告知服务器端
                    rp.data?.let {
                        if (it.isNotEmpty()) {
                            Logger.info("LoganHelper", "want to upload")
                            it.forEach { strategy ->
                                uploadStrategy(strategy)
                            }
                        }
                    }
                }, {
                    Logger.errorThrowable("LoganHelper", "pullStrategy error1", it)
                }
            )
    }

    private fun uploadFinished(strategy: LoganStrategy) {
        // A failure is only logged and is not retried.
        HttpLog1.getApi(LoganApi::class.java, AppConfig.extBaseUrl).finishPullStrategy(
            strategy.id.toString(),
            strategy.memberId
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Logger.info("LoganHelper", "finishPullStrategy")
                },
                {
                    Logger.warnThrowable("LoganHelper", "upload finish error", it)
                }
            )
    }

    @Subscribe
    fun onBizNotify(notifyBus: BizNotifyBus) {
        Logger.debug("LoganHelper", "onBizNotify result: ${notifyBus.bizType} - ${notifyBus.bizInfo}")
        // The handler runs on the posting thread. Only bizType "5" leads to an upload, and the
        // strategy is built only after the log refresh reports back.
        if (notifyBus.bizType == "5") {
            refreshLogFiles({
                handleBizNotify(notifyBus)
            })
        }
    }

    private fun handleBizNotify(bizNotify: BizNotifyBus) {
        try {
            // Malformed JSON is caught and logged. Missing keys become empty strings or 0. The
            // device id comes from the deviceNo key.
            val info = JSONObject(bizNotify.bizInfo)
            uploadStrategy(
                LoganStrategy(
                    StringUtils.parseLong(info.optString("id")),
                    info.optString("memberId"),
                    info.optString("deviceNo"),
                    info.optInt("logType"),
                    info.optInt("trigger"),
                    info.optString("startTime"),
                    info.optString("endTime")
                )
            )
        } catch (e: Exception) {
            Logger.info("LoganHelper", "onBizNotify error: $e")
        }
    }

    /**
     * socket 通道变化
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onSocketChange(change: PushAccessEntry) {
        // ThreadMode.ASYNC runs this on an EventBus background thread. code and name are null when
        // param is null.
        vlogAt(
            "socket",
            mapOf(
                "Channel" to change.entry.toString(),
                "code" to change.param?.code,
                "name" to change.param?.name,
                "connect" to change.isEnabled
            )
        )
    }

    /**
     * App 前后台切换时刷新日志文件，回到前台后再拉取上传策略
     */
    private fun onAppForegroundChanged(foreground: Boolean) {
        vlogAt("AppLifecycleChanged", mapOf("inForeground" to foreground))
        if (!foreground) {
            refreshOnBackground()
        } else {
            refreshLogFiles(::pullStrategyTask)
        }
    }

    private fun pullStrategyTask() {
        pullStrategy()
    }

    fun refreshOnBackground() {
        refreshLogFiles(null)
    }

    fun refreshLogFiles(block: (() -> Unit)?) {
        // block, when given, runs only after Logger returns the refreshed file list.
        TaskRunner.execute { scheduleRefresh(block) }
    }

    private fun scheduleRefresh(block: (() -> Unit)?) {
        val date = "2023-01-09"
        Logger.logWithCallback(
            date,
            date,
            RefreshCallback2(block)
        )
    }

    /**
     * Ignores the returned file names and runs only the follow-up block, on whatever thread Logger
     * calls back on.
     */
    class RefreshCallback2(private val block: (() -> Unit)?) : Logger.ListCallback {
        override fun onResult(files: MutableList<String>) {
            Logger.info("LoganHelper", "refresh file success")
            block?.let { it() }
        }
    }

    /**
     * Only logs. Calling it still loads the object, which runs the init blocks if they have not
     * run yet.
     */
    fun logInit() {
        Logger.info("LoganHelper", "init,url=${AppConfig.extBaseUrl}")
    }

    /**
     * 上报埋点事件
     */
    fun reportTrackEvent() {
        // Sends a Logan event with the local time to Logger.verboseLevel, with an empty tag and
        // type 99. Unlike sendVlog it adds no public properties, and exceptions are dropped
        // silently.
        try {
            val target = JSONObject()
            target.put("trackName", "Logan")
            val body = JSONObject(mapOf("time" to Date().toLocaleString()))
            target.put("eventProperties", body)
            Logger.verboseLevel("", JSONObjectInstrumentation.toString(target), 99)
        } catch (e: Exception) {
        }
    }
}

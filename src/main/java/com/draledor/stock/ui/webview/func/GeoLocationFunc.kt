/*
 * Answers a geolocation request from a web page over the JS bridge. It asks for fine and coarse
 * location permission, checks that the system location service is on, waits up to 10 seconds for a
 * fresh fix and otherwise falls back to the newest cached fix, then sends the callback a JSON
 * string with longitude and latitude or an error code. Control runs handle → checkPermission →
 * performLocate → requestLocationUpdates or getLastKnownBestLocation → callbackLocation, and every
 * result goes through callbackResult. The permission subscription, coroutine job, location manager
 * and active listener sit in fields so that performRelease, fired on the host activity's
 * ON_DESTROY, can cancel and unregister them.
 */
package com.draledor.stock.ui.webview.func

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.binding3.ConfirmDialogBinding
import app.log.Logger
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.web.R
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.toResStr
import com.draledor.stock.jsbridge.JsCallback
import com.draledor.stock.ui.widget.BaseCenterDialog
import com.yanzhenjie.permission.b_2
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The lambda is called each time a fragment is needed, so a fragment that has been detached or
 * replaced shows up as a null activity and leads to an error result instead of a crash.
 */
class GeoLocationFunc(private val getActivity: () -> Fragment?) : WebFunc<JSONObject> {

    /**
     * Returns the nested "data" object when the payload has one, else the whole parsed object. For
     * {"data":{"appOpenMessage":"x"}} the inner object is returned; for {"appOpenMessage":"x"} the
     * outer one is. Blank or unparsable input gives null, which the message getters treat as "use
     * the default text".
     */
    override fun parseData(data: String?): JSONObject? {
        if (data.isNullOrBlank()) return null
        return try {
            val json = JSON.parseObject(data)
            json?.getJSONObject("data") ?: json
        } catch (t: Throwable) {
            null
        }
    }

    override fun handle(data: JSONObject?, callback: JsCallback?) {
        Logger.debug(GeoLocationFunc::class.java.simpleName, "call geolocation")

        // All work, including the callback, happens asynchronously from here; handle returns
        // before any result is sent.
        checkPermission(data, callback)
    }

    /**
     * Holds the permission subscription so that performRelease can dispose it when the activity is
     * destroyed.
     */
    private var disposables = CompositeDisposable()

    /**
     * Each subscription to the returned Observable starts a new permission request. It emits
     * exactly one Boolean and then completes.
     */
    fun request(context: Context, vararg permission: String): Observable<Boolean> {
        return Observable.create<Boolean> {
            requestPermissions(context, *permission, emitter = it)
        }
    }

    /**
     * Reports exactly one result per request. Possible outcomes are a location, -1 (no activity),
     * 10001 (permission denied with location on), -3 (request error), or whatever checkIfGpsOpen
     * or performLocate report themselves.
     */
    private fun checkPermission(data: JSONObject?, callback: JsCallback?) {

        // getActivity is resolved once here and the captured activity is reused in every branch
        // below, including the asynchronous ones.
        val fragment = getActivity()
        val activity = fragment?.activity
        if (activity == null) {
            Logger.error(GeoLocationFunc::class.java.simpleName, "checkPermission: activity is null")
            callbackResult(
                false,
                JSONObject().apply {
                    put("errorCode", -1)
                    put("errorMessage", "Unknown Error")
                },
                callback,
            )
            return
        }
        Logger.debug(
            GeoLocationFunc::class.java.simpleName,
            "checkPermission: before request, ${getPermissionStatus(activity)}",
        )
        // The two permissions are requested together, and the result is handled on the main
        // thread, where the dialogs and location calls below must run.
        val disposable = request(activity, *PERMISSIONS).subscribeOn(AndroidSchedulers.mainThread()).subscribe({
            Logger.debug(
                GeoLocationFunc::class.java.simpleName,
                "checkPermission: request result=$it, ${getPermissionStatus(activity)}",
            )
            if (it) {
                // 授权成功
                performLocate(activity, data, callback)
            } else if (hasLocationPermission(activity)) {
                // A false result can still come with one permission held, for example coarse
                // granted and fine refused. hasLocationPermission accepts either one, so locating
                // goes ahead.
                performLocate(activity, data, callback)
            } else {
                // checkIfGpsOpen has already sent its own error and shown the system-settings
                // dialog when the location manager is missing or location is off. Only when
                // location is on does this branch send "permission denied" and show the
                // app-settings dialog, so the callback is never called twice.
                if (checkIfGpsOpen(activity, data, callback)) {
                    callbackResult(
                        false,
                        JSONObject().apply {
                            put("errorCode", 10001)
                            put("errorMessage", "permission denied")
                        },
                        callback,
                        "permission",
                    )
                    // 两个权限都未授予完成返回
                    showErrorDialog(
                        getAppOpenMessage(data),
                        OaTransitionTracker::trackAppPopupShow,
                        combineActions(
                            this::openLocationPermission,
                            OaTransitionTracker::trackAppPopupClick,
                        ),
                    )
                }
            }
        }, {
            // Errors from the permission request also end in a callback. errorType is "permission"
            // only when a SecurityException came while neither location permission is held;
            // otherwise it is "unknown".
            Logger.errorThrowable(
                GeoLocationFunc::class.java.simpleName,
                "checkPermission: request error",
                it,
            )
            it.printStackTrace()
            callbackResult(
                false,
                JSONObject().apply {
                    put("errorCode", -3)
                    put("errorMessage", it.message)
                },
                callback,
                if (it is java.lang.SecurityException && !hasLocationPermission(activity)) "permission" else "unknown"
            )
            showErrorDialog(
                getAppOpenMessage(data),
                OaTransitionTracker::trackAppPopupShow,
                combineActions(
                    this::openLocationPermission,
                    OaTransitionTracker::trackAppPopupClick,
                ),
            )
        })

        // The subscription is tracked so that it is disposed together with any location work when
        // the activity goes away.
        disposables.add(disposable)
        // The observer is only attached for AppCompatActivity hosts. Each call adds its own
        // observer, which removes itself after ON_DESTROY.
        if (activity is AppCompatActivity) {
            activity.lifecycle.addObserver(
                object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            performRelease()
                            source.lifecycle.removeObserver(this)
                        }
                    }
                },
            )
        }
    }

    /**
     * Set when a locate coroutine starts, so that performRelease can remove the listener from the
     * same manager.
     */
    private var locationManager: LocationManager? = null
    /**
     * Points at the listener of the most recent requestLocationUpdates call and is cleared as soon
     * as that listener is removed.
     */
    private var locationListener: LocationListener? = null
    /**
     * The running locate coroutine. performLocate cancels it before starting a new one, so at most
     * one locate runs at a time.
     */
    private var job: Job? = null

    /**
     * Builds the list of providers to try, with network first, then GPS, then any other enabled
     * provider, and never the passive provider. For example, if getProviders returns [gps,
     * passive, fused] and network is disabled, the result is [gps, fused]. Every lookup is wrapped
     * so that a throwing provider is left out instead of failing the request.
     */
    @SuppressLint("MissingPermission")
    private fun getEnabledProviders(lm: LocationManager): List<String> {
        val providers = try {
            lm.getProviders(true)
        } catch (e: Throwable) {
            emptyList()
        }
        val preferred = listOf(
            LocationManager.NETWORK_PROVIDER,
            LocationManager.GPS_PROVIDER,
        )
        return (preferred + providers)
            .filter { it != LocationManager.PASSIVE_PROVIDER }
            .distinct()
            .filter { provider ->
                try {
                    lm.isProviderEnabled(provider)
                } catch (e: Throwable) {
                    false
                }
            }
    }

    /**
     * Suspends until the first fix from any of the providers arrives. A single listener is
     * registered on all of them, with zero minimum time and distance and callbacks on the main
     * looper. The caller's timeout cancels this coroutine, and the cancellation handler
     * unregisters the listener.
     */
    @SuppressLint("MissingPermission")
    private suspend fun requestLocationUpdates(lm: LocationManager, providers: List<String>): Location? {
        return suspendCancellableCoroutine { continuation ->
            val listeners = ArrayList<LocationListener>()

            // Unregisters this call's listener from every provider. The shared field is cleared
            // only while it still refers to this call's listener, so a newer request's listener is
            // not forgotten.
            fun removeAllUpdates() {
                listeners.forEach { lm.removeUpdates(it) }
                val current = locationListener
                if (current != null && listeners.contains(current)) {
                    locationListener = null
                }
            }

            val listener = object : LocationListener {
                override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {
                    Logger.debug(
                        GeoLocationFunc::class.java.simpleName,
                        "onStatusChanged-->$provider"
                    )
                }

                override fun onProviderEnabled(provider: String) {
                    Logger.debug(
                        GeoLocationFunc::class.java.simpleName,
                        "onProviderEnabled-->$provider"
                    )
                }

                override fun onProviderDisabled(provider: String) {
                    Logger.debug(
                        GeoLocationFunc::class.java.simpleName,
                        "onProviderDisabled-->$provider"
                    )
                }

                // The first fix from any provider wins. Updates are removed before resuming so
                // that later fixes from other providers are not delivered.
                override fun onLocationChanged(location: Location) {
                    Logger.debug(
                        GeoLocationFunc::class.java.simpleName,
                        "updateLocation: provider=${location.provider}, accuracy=${location.accuracy}, ageMs=${getLocationAgeMs(location)}"
                    )
                    removeAllUpdates()

                    // After a timeout the continuation is already cancelled, and resuming it again
                    // would throw, so late fixes are ignored.
                    if (continuation.isActive) {
                        continuation.resume(location)
                    }
                }
            }

            locationListener = listener
            listeners.add(listener)

            // If a provider fails to register, the failure is logged and the remaining providers
            // are still tried. If none registers, the call only ends through the caller's timeout.
            providers.forEach { provider ->
                try {
                    lm.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
                    Logger.debug(GeoLocationFunc::class.java.simpleName, "updateLocation: provider registered=$provider")
                } catch (t: Throwable) {
                    Logger.errorThrowable(
                        GeoLocationFunc::class.java.simpleName,
                        "requestLocationUpdates failed: $provider",
                        t,
                    )
                }
            }

            continuation.invokeOnCancellation {
                removeAllUpdates()
            }
        }
    }

    /**
     * Returns true when either fine or coarse location is granted, so coarse alone is enough to
     * locate.
     */
    private fun hasLocationPermission(context: Context): Boolean {
        return PERMISSIONS.any { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Clamped at zero, so a fix whose timestamp is ahead of the device clock reports an age of 0
     * instead of a negative value.
     */
    private fun getLocationAgeMs(location: Location): Long {
        return (System.currentTimeMillis() - location.time).coerceAtLeast(0L)
    }

    /**
     * Picks the fallback fix among the cached fixes of the given providers. With A(time=1000,
     * accuracy=50), B(time=1000, accuracy=10) and C(time=900, accuracy=5), B wins: A and B are
     * tied on time, and B has the smaller accuracy radius. A fix without accuracy is ranked as if
     * its radius were Float.MAX_VALUE. Returns null when no provider has a cached fix.
     */
    @SuppressLint("MissingPermission")
    private fun getLastKnownBestLocation(lm: LocationManager, providers: List<String>): Location? {
        val candidates = providers.mapNotNull { provider ->
            try {
                lm.getLastKnownLocation(provider)
            } catch (e: Throwable) {
                null
            }
        }
        Logger.debug(
            GeoLocationFunc::class.java.simpleName,
            "getLastKnownLocation: candidates=${candidates.map { "${it.provider}:${getLocationAgeMs(it)}ms" }}"
        )
        // 最新的优先，时间相同时精度高的优先
        val location = candidates.minWithOrNull(
            compareByDescending<Location> { it.time }
                .thenBy { if (it.hasAccuracy()) it.accuracy else Float.MAX_VALUE }
        )
        Logger.debug(
            GeoLocationFunc::class.java.simpleName,
            "getLastKnownLocation: selected=${location?.provider}, accuracy=${location?.accuracy}, ageMs=${location?.let { getLocationAgeMs(it) }}"
        )
        return location
    }

    /**
     * Opens the system location-source settings. A failing start, for example when no activity
     * handles the intent, is swallowed.
     */
    private fun openLocation() {
        val fragment = getActivity() ?: return
        try {
            fragment.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        } catch (e: Throwable) {
        }
    }

    /**
     * Opens this app's details page in system settings, where the user can grant the location
     * permission.
     */
    private fun openLocationPermission() {
        val fragment = getActivity()
        val activity = fragment?.activity ?: return
        try {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.parse("package:${activity.applicationContext.packageName}")
                },
            )
        } catch (e: Throwable) {
        }
    }

    /**
     * Runs the given actions in the order passed. This lets one dialog button first open settings
     * and then call the tracker's click hook.
     */
    private fun combineActions(vararg functions: () -> Unit): () -> Unit = {
        functions.forEach {
            it()
        }
    }

    /**
     * Undoes everything this object may have started for the destroyed activity: the locate job,
     * the permission subscription and the registered listener. Without a current listener it
     * returns before touching the location manager.
     */
    @SuppressLint("MissingPermission")
    private fun performRelease() {
        Logger.debug(GeoLocationFunc::class.java.simpleName, "performRelease: cancel location request")
        job?.cancel()
        job = null

        // Disposing a CompositeDisposable also disposes every subscription added to it afterwards.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }

        locationManager?.removeUpdates(locationListener ?: return)
        locationListener = null
    }

    /**
     * Used only in log messages, to record both permission states before and after the request.
     */
    private fun getPermissionStatus(context: Context): String {
        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        return "fine=$fine, coarse=$coarse"
    }

    /**
     * Starts the actual locate. If the location manager is missing, it reports -4. If location is
     * off or no provider is enabled, it reports 10000 with errorType "permission" when location is
     * off and "location" otherwise. Each of these errors also shows the system-settings dialog.
     */
    @SuppressLint("MissingPermission")
    private fun performLocate(context: Context, data: JSONObject?, callback: JsCallback?) {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

        if (lm == null) {
            Logger.error(GeoLocationFunc::class.java.simpleName, "performFunc: location manager is null")
            callbackResult(
                false,
                JSONObject().apply {
                    put("errorCode", -4)
                    put("errorMessage", "failed to require the location service")
                },
                callback,
                "location"
            )
            showErrorDialog(
                getSystemOpenMessage(data),
                OaTransitionTracker::trackSystemPopupShow,
                combineActions(
                    this::openLocation,
                    OaTransitionTracker::trackSystemPopupClick,
                ),
            )
            return
        }

        // The provider list is computed once and then used both for the live request and for the
        // cached-fix fallback.
        val enabledProviders = getEnabledProviders(lm)
        val locationEnabled = LocationManagerCompat.isLocationEnabled(lm)
        Logger.debug(
            GeoLocationFunc::class.java.simpleName,
            "performFunc: locationEnabled=$locationEnabled, providers=$enabledProviders",
        )

        if (!locationEnabled || enabledProviders.isEmpty()) {
            callbackResult(
                false,
                JSONObject().apply {
                    put("errorCode", 10000)
                    put("errorMessage", "the Location service is unable to use, please try it later")
                },
                callback,
                if (!locationEnabled) "permission" else "location"
            )
            showErrorDialog(
                getSystemOpenMessage(data),
                OaTransitionTracker::trackSystemPopupShow,
                combineActions(
                    this::openLocation,
                    OaTransitionTracker::trackSystemPopupClick,
                ),
            )
            return
        }

        // Cancelling the previous job unregisters its listener through the cancellation handler
        // before the new job starts.
        job?.cancel()
        // The coroutine runs on Main because the listeners are registered on the main looper and
        // the callback and toast touch the UI.
        job = GlobalScope.launch(Dispatchers.Main) {
            locationManager = lm
            // withTimeoutOrNull returns null after 10000 ms. That null is what switches to the
            // cached-fix fallback below.
            val location = withTimeoutOrNull(10000L) {
                // 超时10s后改用最后已知的位置
                requestLocationUpdates(lm, enabledProviders)
            }
            val valid = if (location != null) {
                Logger.debug(
                    GeoLocationFunc::class.java.simpleName,
                    "performFunc: location received from update, provider=${location.provider}, accuracy=${location.accuracy}, ageMs=${getLocationAgeMs(location)}"
                )
                location
            } else {
                Logger.debug(
                    GeoLocationFunc::class.java.simpleName,
                    "performFunc: update timeout after 10000ms, trying last known location"
                )
                getLastKnownBestLocation(lm, enabledProviders)
            }
            // The return value of callbackLocation is not used here; the callback has already been
            // told the outcome.
            callbackLocation(valid, context, lm, callback)
            // Cleared only on normal completion. A cancelled job is dropped by performRelease or
            // replaced by the next performLocate.
            job = null
        }
    }

    /**
     * Builds the JSON string sent to the page. Success looks like
     * {"success":true,"data":{"longitude":..,"latitude":..}}. On failure the fields of result are
     * merged flat, as in {"success":false,"errorCode":10001,"errorMessage":"permission
     * denied","errorType":"permission"}. errorType is left out on success.
     */
    private fun callbackResult(isSuccess: Boolean, result: JSONObject?, callback: JsCallback?, errorType: String = "unknown"){
        callback?.onCallBack(JSONObject().also {
            it["success"] = isSuccess
            if (isSuccess){
                it["data"] = result
            } else {
                if (result != null) {
                    it.putAll(result)
                }
                it["errorType"] = errorType
            }
        }.toJSONString())
    }

    /**
     * Checks the location service and the permission again after the wait, because either could
     * have changed during the up to 10 seconds. Returns true only when coordinates were sent.
     */
    private fun callbackLocation(location: Location?, context: Context, lm: LocationManager, callback: JsCallback?): Boolean {
        val locationEnabled = LocationManagerCompat.isLocationEnabled(lm)
        val hasPermission = hasLocationPermission(context)
        // Only when the service is on and a permission is held does the location decide between
        // success and the -5 "location" error, which also shows a toast.
        return if (locationEnabled && hasPermission) {
            // 定位服务已打开，并且授予权限了
            if (location != null) {
                Logger.debug(
                    GeoLocationFunc::class.java.simpleName,
                    "callbackLocation: success, provider=${location.provider}, accuracy=${location.accuracy}, ageMs=${getLocationAgeMs(location)}"
                )
                callbackResult(
                    true,
                    JSONObject().apply {
                        put("longitude", location.longitude)
                        put("latitude", location.latitude)
                    },
                    callback
                )
                true
            } else {
                Logger.error(GeoLocationFunc::class.java.simpleName, "callbackLocation: location is null")
                callbackResult(
                    false,
                    JSONObject().apply {
                        put("errorCode", -5)
                        put(
                            "errorMessage",
                            "fail to get the location information, please try it later",
                        )
                    },
                    callback,
                    "location"
                )
                ToastUtil.showShortText(R.string.lbs_error_refresh.toResStr())
                false
            }
        } else {
            callbackResult(
                false,
                JSONObject().apply {
                    // When both checks fail, the disabled location service takes precedence: the
                    // code is 10000 rather than 10001. errorType is "permission" in both cases.
                    put("errorCode", if (locationEnabled) 10001 else 10000)
                    put(
                        "errorMessage",
                        if (locationEnabled) "permission denied" else "the Location service is unable to use, please try it later",
                    )
                },
                callback,
                "permission"
            )
            false
        }
    }

    /**
     * Returns true only when a location manager exists and the location service is on. On false it
     * has already sent the error and shown the system-settings dialog, so callers must not report
     * again.
     */
    @SuppressLint("MissingPermission")
    private fun checkIfGpsOpen(context: Context, data: JSONObject?, callback: JsCallback?): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

        if (lm == null) {
            Logger.error(GeoLocationFunc::class.java.simpleName, "checkIfGpsOpen: location manager is null")
            callbackResult(
                false,
                JSONObject().apply {
                    put("errorCode", -4)
                    put("errorMessage", "failed to require the location service")
                },
                callback,
                "location"
            )
            showErrorDialog(
                getSystemOpenMessage(data),
                OaTransitionTracker::trackSystemPopupShow,
                combineActions(
                    this::openLocation,
                    OaTransitionTracker::trackSystemPopupClick,
                ),
            )
            return false
        }

        // Here the enabled providers only go into the log; whether locating can go ahead depends
        // on the service switch alone.
        val enabledProviders = getEnabledProviders(lm)
        val locationEnabled = LocationManagerCompat.isLocationEnabled(lm)
        Logger.debug(
            GeoLocationFunc::class.java.simpleName,
            "checkIfGpsOpen: locationEnabled=$locationEnabled, providers=$enabledProviders",
        )
        if (!locationEnabled) {
            callbackResult(
                false,
                JSONObject().apply {
                    put("errorCode", 10000)
                    put("errorMessage", "the Location service is unable to use, please try it later")
                },
                callback,
                "permission"
            )
            showErrorDialog(
                getSystemOpenMessage(data),
                OaTransitionTracker::trackSystemPopupShow,
                combineActions(
                    this::openLocation,
                    OaTransitionTracker::trackSystemPopupClick,
                ),
            )
            // 未打开GPS
            return false
        }

        return true
    }

    /**
     * Shows the dialog in the fragment's child fragment manager and then calls showFunc. When no
     * fragment is available, neither happens. hideFunc is what the confirm button runs.
     */
    private fun showErrorDialog(message: String, showFunc: () -> Unit, hideFunc: () -> Unit){
        val fragment = getActivity() ?: return
        ErrorDialog.show(fragment.childFragmentManager, message, hideFunc).let {
            showFunc.invoke()
        }
    }

    /**
     * Uses the page-supplied "appOpenMessage" when it is non-blank, and otherwise the built-in
     * no-permission text.
     */
    private fun getAppOpenMessage(data: JSONObject?): String = data?.getString("appOpenMessage").takeIf { !it.isNullOrBlank() }
        ?: R.string.lbs_error_message_no_permission.toResStr()

    /**
     * Uses the page-supplied "systemOpenMessage" when it is non-blank, and otherwise the built-in
     * location-off text.
     */
    private fun getSystemOpenMessage(data: JSONObject?): String = data?.getString("systemOpenMessage").takeIf { !it.isNullOrBlank() }
        ?: R.string.lbs_error_message_no_location.toResStr()

    private fun requestPermissions(context: Context, vararg ss: String, emitter: ObservableEmitter<Boolean>) {
        // The first lambda emits true and the second emits false. Each one then completes the
        // emitter, so a subscriber sees one value per request.
        b_2.f(context).b().d(arrayOf(*ss)).a {
            emitter.onNext(true)
            emitter.onComplete()
        }.b {
            emitter.onNext(false)
            emitter.onComplete()
        }.start()
    }

    /**
     * A centered confirm dialog with a title, a message, a cancel button that only closes it, and
     * a confirm button that closes it and then runs the callback.
     */
    class ErrorDialog : BaseCenterDialog() {

        companion object {
            val KEY_TITLE = "KEY_TITLE"
            val KEY_MESSAGE = "KEY_MESSAGE"
            val KEY_CANCEL = "KEY_CANCEL"
            val KEY_CONFIRM = "KEY_CONFIRM"

            /**
             * Only the message is put in the arguments. Title and button texts keep their resource
             * defaults unless a caller adds the other keys. The callback is held in a field, not
             * in the bundle.
             */
            fun show(fm: FragmentManager, message: String, callback: () -> Unit): ErrorDialog {
                val arguments = bundleOf(
                    KEY_MESSAGE to message,
                )
                return ErrorDialog().apply {
                    setCallback(callback)
                    setArguments(arguments)
                }.also {
                    it.show(fm, "error")
                }
            }
        }

        /**
         * This layout is bound through ConfirmDialogBinding in initView, so it must contain the
         * title, message and two button views used in onStart.
         */
        override fun getLayoutId(): Int = R.layout.dialog_lbs_error

        private var binding: ConfirmDialogBinding? = null

        private var callback: (() -> Unit)? = null

        /**
         * Defaults that apply when the matching argument key is absent.
         */
        private var title: String? = R.string.lbs_error_title.toResStr()
        private var message: String? = null
        private var cancelText: String? = R.string.later.toResStr()
        private var confirmText: String? = R.string.go_open.toResStr()

        fun setCallback(callback: (() -> Unit)?) {
            this.callback = callback
        }

        override fun initView(view: View?) {
            super.initView(view)
            view?.let { binding = ConfirmDialogBinding.bind(it) }
        }

        /**
         * Texts and click handlers are applied on each start from the arguments. Nothing is bound
         * when initView received no view or when arguments are missing.
         */
        override fun onStart() {
            super.onStart()
            arguments?.let {
                if (it.containsKey(KEY_TITLE)) {
                    title = it.getString(KEY_TITLE)
                }
                // The message is read without a key check; a missing key leaves it null.
                message = it.getString(KEY_MESSAGE)
                if (it.containsKey(KEY_CANCEL)) {
                    cancelText = it.getString(KEY_CANCEL)
                }
                if (it.containsKey(KEY_CONFIRM)) {
                    confirmText = it.getString(KEY_CONFIRM)
                }

                binding?.let { dialogBinding ->
                    dialogBinding.tvTitle.text = title
                    dialogBinding.tvMessage.text = message
                    dialogBinding.btnCancel.text = cancelText
                    dialogBinding.btnCancel.onMultiClickWithDefaults {
                        dismiss()
                    }

                    dialogBinding.btnConfirm.text = confirmText
                    // The dialog is dismissed before the callback runs, so the settings screen
                    // opens over a closed dialog.
                    dialogBinding.btnConfirm.onMultiClickWithDefaults {
                        dismiss()
                        callback?.invoke()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Both permissions are requested together, and holding either one counts as permission to
         * locate.
         */
        val PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }
}

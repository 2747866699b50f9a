/*
 * Collects three device signals at once (the current location, the SIM operator codes and whether
 * a VPN is up) and flattens them into ordered string maps. collectRestrictionParams starts one
 * coroutine per signal and waits for all three. The location path passes a feature gate and a
 * permission check. It then returns the newest cached fix, or waits up to 2.5 s for a fresh single
 * update. The operator path reads the active subscriptions first and falls back to the default SIM
 * operator string. The permissionRequested flag is shared by all calls on this singleton, so the
 * permission dialog is offered at most once per process.
 */
package com.dordevo.common.mainland

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.hs.kmp.biz.mainland.MainlandCheckStatusManager
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object AndroidMainlandRestrictionParamProvider {
    data class LocationValue(
        val longitude: String,
        val latitude: String
    )

    data class MobileOperatorValue(
        val mcc: String,
        val mnc: String
    )

    /**
     * isLocationPermissionGranted uses any(), so coarse location alone is enough to count as
     * granted.
     */
    private val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    // The permission dialog is shown at most once
    private var permissionRequested = false

    /**
     * The location lookup runs on the caller's dispatcher and the other two on IO. Because of
     * coroutineScope, a failure in one lookup cancels the others. The operator and VPN lookups
     * catch their own exceptions, so they yield null or "N" instead of failing.
     */
    suspend fun collectRestrictionParams(context: Context): MainlandRestrictionParamValues = coroutineScope {
        val appContext = context.applicationContext
        val locationDeferred = async { collectLocation(context = context) }
        val mobileOperatorDeferred = async(Dispatchers.IO) { resolveMobileOperator(context = appContext) }
        val vpnStatusDeferred = async(Dispatchers.IO) { checkVpnActive(context = appContext) }

        val location = locationDeferred.await()
        val mobileOperator = mobileOperatorDeferred.await()
        val vpn = vpnStatusDeferred.await()

        MainlandRestrictionParamValues(
            longitude = location?.longitude,
            latitude = location?.latitude,
            mcc = mobileOperator?.mcc,
            mnc = mobileOperator?.mnc,
            vpn = vpn
        )
    }

    /**
     * Both public builders delegate to the same buildParamMap, so any change to it changes both
     * maps.
     */
    fun buildH5ParamMap(params: MainlandRestrictionParamValues): Map<String, String> {
        return buildParamMap(params = params)
    }

    fun buildOrderParamMap(params: MainlandRestrictionParamValues): Map<String, String> {
        return buildParamMap(params = params)
    }

    /**
     * linkedMapOf keeps the insertion order longitude, latitude, mcc, mnc, vpn, and missing values
     * become empty strings. For example, with no location, no SIM and no VPN the map is
     * {"longitude": "", "latitude": "", "mcc": "", "mnc": "", "vpn": "N"}.
     */
    private fun buildParamMap(params: MainlandRestrictionParamValues): Map<String, String> {
        return linkedMapOf(
            "longitude" to (params.longitude.orEmpty()),
            "latitude" to (params.latitude.orEmpty()),
            "mcc" to (params.mcc.orEmpty()),
            "mnc" to (params.mnc.orEmpty()),
            "vpn" to params.vpn
        )
    }

    /**
     * Each gate (feature flag, permission, service, enabled provider) returns null rather than
     * throwing, so the caller gets a null location.
     */
    private suspend fun collectLocation(context: Context): LocationValue? {
        if (!MainlandCheckStatusManager.isLbsCheckEnabled()) {
            return null
        }

        val hasPermission = ensureLocationPermission(context = context)
        if (!hasPermission) {
            return null
        }

        val locationManager = context.applicationContext
            .getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return null

        val gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        if (!gpsProviderEnabled && !networkProviderEnabled) {
            return null
        }

        val cachedLocation = getBestLastKnownLocation(locationManager = locationManager)
        if (cachedLocation != null) {
            // Refresh the location in the background while the cached one is returned
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                requestSingleLocation(locationManager = locationManager)
            }
            return cachedLocation.toLocationValue()
        }

        val freshLocation = requestSingleLocation(locationManager = locationManager)
        return freshLocation?.toLocationValue()
    }

    /**
     * The flag is set before the dialog is shown. Every later call made while permission is still
     * missing returns false without asking again, even if the user only dismissed the dialog.
     */
    private suspend fun ensureLocationPermission(context: Context): Boolean {
        if (isLocationPermissionGranted(context = context)) {
            return true
        }

        if (permissionRequested) {
            return false
        }
        permissionRequested = true

        // The dialog is started on the main thread. The coroutine stays suspended until
        // AndPermission invokes one of the two callbacks.
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
            AndPermission
                .with(context)
                .runtime()
                .permission(LOCATION_PERMISSIONS)
                .onGranted(object : Action<List<String>> {
                    override fun onAction(data: List<String>) {
                        // The isActive guard prevents a second resume or a resume after
                        // cancellation, which would throw. The granted path re-reads the real
                        // permission state instead of trusting the callback data.
                        if (continuation.isActive) {
                            continuation.resume(isLocationPermissionGranted(context = context))
                        }
                    }
                })
                .onDenied(object : Action<List<String>> {
                    override fun onAction(data: List<String>) {
                        if (continuation.isActive) {
                            continuation.resume(false)
                        }
                    }
                })
                .start()
            }
        }
    }

    /**
     * Only enabled providers are queried. The newest fix wins, and on equal times the smaller
     * accuracy radius wins. For example, a network fix and a GPS fix both at time 1000, with
     * accuracy 30 and 5, resolve to the GPS fix.
     */
    private fun getBestLastKnownLocation(locationManager: LocationManager): Location? {
        return locationManager
            .getProviders(true)
            .asSequence()
            .mapNotNull { provider ->
                getLastKnownLocationOrNull(
                    locationManager = locationManager,
                    provider = provider
                )
            }
            .sortedWith(compareByDescending<Location> { it.time }.thenBy { it.accuracy })
            .firstOrNull()
    }

    private fun getLastKnownLocationOrNull(
        locationManager: LocationManager,
        provider: String
    ): Location? {
        // A provider whose lookup throws, for example with a SecurityException, is treated as
        // having no fix and is skipped.
        return runCatching {
            locationManager.getLastKnownLocation(provider)
        }.getOrNull()
    }

    private fun isLocationPermissionGranted(context: Context): Boolean {
        return LOCATION_PERMISSIONS.any { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * The subscription lookup is tried first, and the SIM operator string is used only when it
     * yields null. An exception from either lookup makes the whole result null.
     */
    private fun resolveMobileOperator(context: Context): MobileOperatorValue? {
        return runCatching {
            getSubscriptionMobileOperator(context = context)
                ?: getSimMobileOperator(context = context)
        }.getOrNull()
    }

    private fun getSubscriptionMobileOperator(context: Context): MobileOperatorValue? {
        // SubscriptionManager and activeSubscriptionInfoList need API 22, so older devices go
        // straight to the SIM fallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return null
        }

        val subscriptionManager = context.getSystemService(
            Context.TELEPHONY_SUBSCRIPTION_SERVICE
        ) as? SubscriptionManager ?: return null

        val subscriptionInfoList = runCatching {
            subscriptionManager.activeSubscriptionInfoList
        }.getOrNull().orEmpty()

        if (subscriptionInfoList.isEmpty()) {
            return null
        }

        // distinct() relies on OperatorCode data-class equality, so two subscriptions with the
        // same mcc and mnc collapse into one entry.
        val operatorCodes = subscriptionInfoList
            .mapNotNull { subscriptionInfo ->
                getSubscriptionOperatorCode(subscriptionInfo = subscriptionInfo, context = context)
            }
            .distinct()

        if (operatorCodes.isEmpty()) {
            return null
        }

        // Only the first code's MCC is kept, while all distinct MNCs are joined with "-". For
        // example, dual SIMs 460/00 and 460/01 give mcc "460" and mnc "00-01".
        val mcc = operatorCodes.first().mcc
        val mncSet = operatorCodes.map { it.mnc }.distinct()
        val mnc = mncSet.joinToString(separator = "-")
        return MobileOperatorValue(
            mcc = mcc,
            mnc = mnc
        )
    }

    private fun getSimMobileOperator(context: Context): MobileOperatorValue? {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            ?: return null
        val operatorCode = parseOperatorCode(operator = telephonyManager.simOperator)
            ?: return null
        return MobileOperatorValue(mcc = operatorCode.mcc, mnc = operatorCode.mnc)
    }

    /**
     * Three sources are tried in order: a per-subscription TelephonyManager (API 24+), the string
     * MCC/MNC fields (API 29+), and finally the deprecated integer fields. The first complete pair
     * wins.
     */
    private fun getSubscriptionOperatorCode(
        subscriptionInfo: SubscriptionInfo,
        context: Context
    ): OperatorCode? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val subscriptionTelephonyManager = (
                context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                )
                ?.createForSubscriptionId(subscriptionInfo.subscriptionId)
            parseOperatorCode(operator = subscriptionTelephonyManager?.simOperator)?.let { operatorCode ->
                return operatorCode
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val mccString = subscriptionInfo.mccString
            val mncString = subscriptionInfo.mncString
            if (!mccString.isNullOrBlank() && !mncString.isNullOrBlank()) {
                return OperatorCode(mcc = mccString, mnc = mncString)
            }
        }

        // The integer form drops leading zeros, so an MNC stored as 1 yields "1". The MCC must be
        // positive and the MNC non-negative to be used.
        val mccString = subscriptionInfo.mcc.takeIf { it > 0 }?.toString()
        val mncString = subscriptionInfo.mnc.takeIf { it >= 0 }?.toString()
        if (!mccString.isNullOrBlank() && !mncString.isNullOrBlank()) {
            return OperatorCode(mcc = mccString, mnc = mncString)
        }

        return null
    }

    private fun checkVpnActive(context: Context): String {
        return runCatching {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return "N"
            // On API 23+ every network is checked for a VPN transport. Older versions ask for the
            // legacy TYPE_VPN network info. Any exception or a missing service yields "N".
            val hasVpn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cm.allNetworks.any { network ->
                    cm.getNetworkCapabilities(network)
                        ?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
                }
            } else {
                @Suppress("DEPRECATION")
                cm.getNetworkInfo(ConnectivityManager.TYPE_VPN)?.isConnectedOrConnecting == true
            }
            if (hasVpn) "Y" else "N"
        }.getOrDefault("N")
    }

    /**
     * The first three characters are the MCC and the rest is the MNC. For example, "46001" gives
     * 460/01 and "310260" gives 310/260. Null or strings shorter than 5 characters give null.
     */
    private fun parseOperatorCode(operator: String?): OperatorCode? {
        if (operator == null || operator.length < 5) {
            return null
        }
        return OperatorCode(
            mcc = operator.substring(0, 3),
            mnc = operator.substring(3)
        )
    }

    /**
     * Both enabled providers are asked at once, and whichever reports first supplies the result.
     * The list order only sets the order in which they are registered.
     */
    private suspend fun requestSingleLocation(locationManager: LocationManager): Location? {
        val providers = listOf(
            LocationManager.NETWORK_PROVIDER,
            LocationManager.GPS_PROVIDER
        ).filter { provider ->
            runCatching {
                locationManager.isProviderEnabled(provider)
            }.getOrDefault(false)
        }

        if (providers.isEmpty()) {
            return null
        }

        // When the 2500 ms elapse, the inner coroutine is cancelled. invokeOnCancellation then
        // removes the listeners and the function returns null.
        return withTimeoutOrNull(2_500) {
            withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                val listeners = mutableListOf<LocationListener>()

                fun removeAllUpdates() {
                    listeners.forEach { listener ->
                        runCatching { locationManager.removeUpdates(listener) }
                    }
                }

                providers.forEach { provider ->
                    val listener = object : LocationListener {
                        @Deprecated("Deprecated in API 29")
                        override fun onStatusChanged(
                            provider: String?,
                            status: Int,
                            extras: Bundle?
                        ) {
                        }

                        override fun onProviderEnabled(provider: String) {
                        }

                        override fun onProviderDisabled(provider: String) {
                        }

                        override fun onLocationChanged(location: Location) {
                            if (continuation.isActive) {
                                // Unregistering on the first fix stops the other provider's
                                // pending request from calling back later.
                                removeAllUpdates()
                                continuation.resume(location)
                            }
                        }
                    }

                    // A request that throws is skipped. The listener is recorded only after a
                    // successful request, so removeAllUpdates touches only registered listeners.
                    runCatching {
                        locationManager.requestSingleUpdate(
                            provider,
                            listener,
                            Looper.getMainLooper()
                        )
                        listeners.add(listener)
                    }
                }

                // If no provider accepted a request, this resumes with null at once instead of
                // waiting out the timeout.
                if (listeners.isEmpty() && continuation.isActive) {
                    continuation.resume(null)
                }

                continuation.invokeOnCancellation {
                    removeAllUpdates()
                }
            }
            }
        }
    }

    /**
     * Coordinates use Double.toString, so 116.397 becomes "116.397".
     */
    private fun Location.toLocationValue(): LocationValue {
        return LocationValue(
            longitude = longitude.toString(),
            latitude = latitude.toString()
        )
    }

    /**
     * Holds one source's MCC/MNC pair before the pairs are merged into a MobileOperatorValue.
     */
    private data class OperatorCode(
        val mcc: String,
        val mnc: String
    )
}

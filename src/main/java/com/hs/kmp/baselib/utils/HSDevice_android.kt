/*
 * Gives the Android implementation of HSDevice as a stateless anonymous object. App data is read
 * through the context from AndroidConfig, device data from Build, and the network address from
 * Java's NetworkInterface. Each value is read again on every call.
 */
package com.hs.kmp.baselib.utils

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.baselib.coverage.findSystemLanguage
import com.hs.kmp.baselib.logger.HSKLog
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.LinkedList
import java.util.TimeZone

internal fun getDevice(): HSDevice {
    return object : HSDevice {
        override fun getOriginImei(): String? {
            // getOriginImei() yields a function, and the second pair of parentheses invokes it on
            // every call.
            return AndroidConfig.getOriginImei()()
        }

        @SuppressLint("HardwareIds")
        override fun getImei(): String? {
            return AndroidConfig.getImei()()
        }

        override fun packageName(): String {
            val context = AndroidConfig.getAppContext()
            return context.applicationContext.packageName
        }

        override fun appVersion(): String {
            val context = AndroidConfig.getAppContext()
            val packageName = context.applicationContext.packageName
            try {
                val packageManager = context.packageManager
                // A missing versionName gives "". Any lookup failure, such as an unknown package,
                // also gives "" after a warning is logged.
                return packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionName
                    ?: ""
            } catch (e: Exception) {
                HSKLog.w("HSDevice", "获取版本号失败")
                return ""
            }
        }

        override fun platformName(): String {
            return "Android"
        }

        override fun platformType(): String {
            return "1"
        }

        override fun platformVersion(): String {
            return Build.VERSION.RELEASE
        }

        /**
         * deviceType, deviceModel and modelNumber all return Build.MODEL, while deviceName returns
         * the brand.
         */
        override fun deviceType(): String {
            return Build.MODEL
        }

        override fun deviceModel(): String {
            return Build.MODEL
        }

        override fun deviceName(): String {
            return Build.BRAND
        }

        @Throws(SocketException::class)
        override fun deviceIpAddress(): String {
            // Collects the addresses of interfaces that are up and not loopback. addFirst reverses
            // the discovery order, so the last address found is tried first.
            val deviceAddresses = NetworkInterface.getNetworkInterfaces()
            val addressList: LinkedList<InetAddress> = LinkedList<InetAddress>()
            while (deviceAddresses.hasMoreElements()) {
                var networkInterface = deviceAddresses.nextElement()
                if (networkInterface.isUp && !networkInterface.isLoopback) {
                    val addressEnum = networkInterface.getInetAddresses()
                    while (addressEnum.hasMoreElements()) {
                        val inetAddress: InetAddress = addressEnum.nextElement()
                        addressList.addFirst(inetAddress)
                    }
                }
            }
            var ipAddress: String? = ""
            // Text containing ':' is an IPv6 address, so only IPv4 addresses match. A null
            // hostAddress maps to 0 and fails the < 0 test, and "" is returned when nothing
            // matches.
            val optional = addressList.firstOrNull { item ->
                !item.isLoopbackAddress && (item.hostAddress?.indexOf(':') ?: 0) < 0
            }

            if (optional != null) {
                ipAddress = optional.hostAddress
            }
            return ipAddress ?: ""
        }

        override fun modelNumber(): String {
            return Build.MODEL
        }

        override fun systemPreferredLanguage(): String {
            return findSystemLanguage(AndroidConfig.getAppContext())
        }

        override fun systemTimeZone(): String {
            // Returns the default zone id of the JVM, such as "Asia/Hong_Kong", rather than an
            // offset.
            return TimeZone.getDefault().id
        }
    }
}

/*
 * Forwards analytics events to the AppsFlyer provider obtained from ProviderHub and builds a user
 * identifier from the logged-in uid. Each BranchIoOnEvent overload checks the enabled flag, then
 * calls the matching appsFlyerOnEvent overload; when the provider lookup returns null the event is
 * silently dropped. getUserid derives a five-character suffix from the uid, stores it in randowNum
 * and appends it. As a Kotlin object, its fields are process-wide state shared by every caller.
 */
package com.draledor.stock.tool

import android.content.Context
import router.ProviderHub

object BranchIoTool {


    /**
     * 用户是否 可以events
     */
    private var enabled = true

    /**
     * 用户id
     */
    private var userid: String = ""
    /**
     * Default suffix until getUserid succeeds or setRandowNum is called.
     */
    private var randowNum: String = "99999"

    /**
     * 触发event
     */
    @JvmStatic
    fun BranchIoOnEvent(
        context: Context,
        eventName: String,
        des: String,
    ) {
        if (enabled) {
            ProviderHub.getAppsFlyerProvider()?.appsFlyerOnEvent(
                context,
                eventName,
                des
            )
        }
    }

    @JvmStatic
    fun getUserid(): String {
        // A null uid, a non-numeric uid, or a product shorter than five characters (for example
        // uid "0") throws and is caught, returning an empty string and leaving randowNum
        // unchanged.
        try {
            val uid = ProviderHub.getUserinfoProvider().uid!!
            // For uid "12": 12 * 9999 = 119988, the first five characters are "11998", and the
            // returned id is "1211998"; a product that overflows Long goes negative and keeps its
            // minus sign.
            randowNum = (uid.toLong() * 9999).toString().substring(0, 5)
            return uid + randowNum
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun getRandowNum(): String {
        // Reflects the most recent successful getUserid call or the last setRandowNum value,
        // whichever came later.
        return randowNum
    }

    @JvmStatic
    fun setRandowNum(value: String) {
        randowNum = value
    }

    @JvmStatic
    fun setUserid(value: String) {
        userid = value
    }

    /**
     * 触发事件，带一组属性
     *
     * @param propertyName  （key）
     * @param propertyValue（value）
     */
    @JvmStatic
    fun BranchIoOnEvent(
        context: Context,
        eventName: String,
        des: String,
        propertyName: String,
        propertyValue: String
    ) {
        if (enabled) {
            ProviderHub.getAppsFlyerProvider()?.appsFlyerOnEvent(
                context,
                eventName,
                des,
                propertyName,
                propertyValue
            )
        }
    }


    /**
     * 触发事件，带多组属性
     */
    @JvmStatic
    fun BranchIoOnEvent(
        context: Context,
        eventName: String,
        des: String,
        vararg nameValues: MutableList<String?>
    ) {
        if (enabled) {
            // nameValues is passed as one array, not spread with *, so the provider receives all
            // lists together in a single argument.
            ProviderHub.getAppsFlyerProvider()?.appsFlyerOnEvent(
                context,
                eventName,
                des, nameValues
            )
        }
    }

    /**
     * 触发事件，带多组属性
     */
    @JvmStatic
    fun BranchIoOnEvent(
        context: Context,
        eventName: String,
        des: String,
        keyValues: MutableMap<String?, String?>
    ) {
        if (enabled) {
            ProviderHub.getAppsFlyerProvider()
                ?.appsFlyerOnEvent(context, eventName, des, keyValues)
        }
    }

}

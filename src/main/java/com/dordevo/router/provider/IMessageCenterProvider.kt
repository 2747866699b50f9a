package com.dordevo.router.provider

import android.app.Activity
import android.content.Context
import android.os.Bundle

interface IMessageCenterProvider : IModuleProvider {
    fun startMessageCenter(context: Context?, from: String?)

    fun handleInAppMessage(msgId: String?, inAppMsgChannel: String?)

    /** Reports a click on the community's interactive messages (its source and button). */
    fun track(clickSource: String?, buttonName: String?)

    /**
     * Unlike the other methods, this needs a non-null Activity and an explicit routerPath.
     */
    fun gotoMessagePage(activity: Activity, routerPath:String,bundle:Bundle?)
}

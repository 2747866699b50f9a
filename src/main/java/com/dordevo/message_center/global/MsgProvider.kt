/*
 * Serves the message centre to other modules through the router. The open calls forward to
 * MessageCenterUI.start or MessageListActivity.start, and the tracking calls forward to
 * MessageTracker. init does nothing, attach applies ModuleProviderDefaults' default binding, and
 * getWebToNative offers no ShareChecker.
 */
package com.dordevo.message_center.global

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.launch.ModuleProviderDefaults
import app.track.message.MessageTracker
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.message_center.MessageCenterUI
import com.dordevo.message_center.MessageListActivity
import com.dordevo.router.provider.IMessageCenterProvider
import moduleroute.ModuleRouteParam
import share2.ShareChecker

/**
 * The message centre's provider: opens the centre, one message list, and reports in-app message taps.
 */
@Route(path = "/message_center/provider")
class MsgProvider : IMessageCenterProvider {

    override fun init(context: Context?) {}

    override fun attach(param: ModuleRouteParam?) {
        ModuleProviderDefaults.bindDefault(this, param)
    }

    override fun getWebToNative(fragment: Fragment?): ShareChecker? = null

    override fun startMessageCenter(context: Context?, from: String?) {
        MessageCenterUI.start(context, from)
    }

    override fun handleInAppMessage(msgId: String?, inAppMsgChannel: String?) {
        MessageTracker.trackInAppMsgClick(msgId, inAppMsgChannel)
    }

    override fun track(clickSource: String?, buttonName: String?) {
        MessageTracker.trackCommunityClick(clickSource, buttonName)
    }

    /** "/platform/messageCenter" opens the list of the bundle's message type; "/message/commentList" the centre. */
    override fun gotoMessagePage(activity: Activity, routerPath: String, bundle: Bundle?) {
        if (routerPath == "/platform/messageCenter") {
            // The type is read as an Int. A missing key, or a value of another type, gives null,
            // which MessageListActivity.start receives as is.
            MessageListActivity.start(activity, bundle?.get(MessageListActivity.EXTRA_MESSAGE_TYPE) as? Int)
        } else {
            // Any path other than "/platform/messageCenter" opens the centre, with no "from"
            // value.
            MessageCenterUI.start(activity, null)
        }
    }
}

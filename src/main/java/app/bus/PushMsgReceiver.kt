/*
 * Forwards ParsedInt events from EventBus to onReceived on the main thread, dropping null events
 * and calls with a null callback.
 */
package app.bus

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PushMsgReceiver(private var onReceived: ((ParsedInt) -> Unit)?) {

    //接收推送消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePushMsg(bus: ParsedInt?) {
        bus?.let { onReceived?.invoke(it) }
    }
}

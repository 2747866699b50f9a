/*
 * Forwards each non-null ChangeEvent from EventBus to an optional lambda on the main thread. It
 * receives events only while registered with an EventBus.
 */
package app.bus.event

import event.ChangeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * EventBus 订阅器，在主线程接收变更事件
 */
class ChangeBusSubscriber(private var onChanged: ((ChangeEvent) -> Unit)?) {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChanged(bus: ChangeEvent?) {
        bus ?: return
        onChanged?.invoke(bus)
    }
}

/*
 * Relays SwitchLV2Util outcomes to the SwitchView's switch listener, one listener call per outcome
 * with any message passed along; absent listeners are skipped.
 */
package com.hs.quotes.common.exchange

class SwitchViewForwarder(val view: SwitchView) : SwitchLV2Util.SwitchLV2Callback {
    override fun onRejected(msg: String?) {
        view.onSwitchListener?.run {
            onSwitchSuccess(msg)
        }
    }

    override fun onSuccess() {
        view.onSwitchListener?.run {
            onSwitchCancel()
        }
    }

    override fun onError(msg: String?) {
        view.onSwitchListener?.run {
            onSwitchFailed(msg)
        }
    }

}

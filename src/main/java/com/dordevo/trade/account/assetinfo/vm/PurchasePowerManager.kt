package com.dordevo.trade.account.assetinfo.vm

/**
 * Whether buying power counts quotes (the account's unified buying power), as the trade server last
 * reported it through the trade mode or the account's buying power info.
 */
class PurchasePowerManager private constructor() {

    /** The account's unified buying power info arrived; open means quote purchase is on. */
    fun notifyUnifyPowerChanged(open: Boolean) {
        showQuotePurchase = open
    }

    companion object {
        @JvmStatic
        val instance: PurchasePowerManager by lazy { PurchasePowerManager() }

        @Volatile
        private var showQuotePurchase = false

        @JvmStatic
        fun setPurchasePowerFlag(enabled: Boolean) {
            showQuotePurchase = enabled
        }

        @JvmStatic
        fun isShowQuotePurchase(): Boolean = showQuotePurchase
    }
}

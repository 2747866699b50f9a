package commondata

import com.draledor.stock.tool.FeatureFlags

/**
 * The account's switches as UserinfoProvider.getAccountInfo hands them out: a new holder each call,
 * all on except dark mode; sound and dark mode can't be changed through it.
 */
class CommonDataDefaultOwner : FeatureFlags {
    private var autoRefresh = true
    private var vibrate = true
    private var notify = true

    override fun isAutoRefreshEnabled(): Boolean = autoRefresh

    override fun setAutoRefreshEnabled(enabled: Boolean) {
        autoRefresh = enabled
    }

    override fun isSoundEnabled(): Boolean = true

    override fun isVibrateEnabled(): Boolean = vibrate

    override fun setVibrateEnabled(enabled: Boolean) {
        vibrate = enabled
    }

    override fun isNotifyEnabled(): Boolean = notify

    override fun setNotifyEnabled(enabled: Boolean) {
        notify = enabled
    }

    override fun isDarkModeEnabled(): Boolean = false
}

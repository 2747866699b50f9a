package com.dordevo.app_core.loading

import com.dordevo.common.utils.PreferenceStore
import com.dordevo.lib.basekit.utils.isEnabled

/**
 * Encapsulates first-user flag detection.
 */
class FirstUserStatus {

    companion object {
        /**
         * True when the SharedPrefs flag HSZQfirstuser is not enabled.
         */
        fun hasFirstUserFlag(): Boolean {
            // A missing value is also not enabled, so it yields true.
            val firstUser = PreferenceStore.getDefault().getString("HSZQfirstuser")
            // True means a first-time user, without consent recorded.
            return !firstUser.isEnabled()
        }
    }
}

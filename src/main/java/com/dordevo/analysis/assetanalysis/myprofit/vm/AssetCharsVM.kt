/*
 * Stores and reads the selected tab of the asset charts screen in preferences named after the
 * current user's hsNo, so each user keeps their own tab; reading needs no VM instance.
 */
package com.dordevo.analysis.assetanalysis.myprofit.vm

import android.app.Application
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.dordevo.lib.basekit.utils.SpUtils
import router.ProviderHub

class AssetCharsVM(application: Application) : LoadDataVM(application) {

    fun saveTabIndex(tabIndex: Int) {
        userPrefs().putInt("assetCharsTabIndex", tabIndex)
    }

    companion object TabIndexStore {

        private fun userPrefs(): SpUtils {
            return SpUtils.getByName("analysisAssetChars_${ProviderHub.getUserinfoProvider().hsNo}")
        }

        /**
         * Returns tab 0 when nothing has been saved for this user.
         */
        fun getTabIndex() = userPrefs().getInt("assetCharsTabIndex", 0)
    }
}

/*
 * Stores the server's dynamic buy and sell flags for conditional orders in user settings, then
 * pushes them to the view model, buy first and then sell.
 */
package com.dordevo.trade.setting

import com.draledor.network.rx.ResultObserver
import user.settings.UserSettings

class ConditionConfigObserver(
    private val settings: UserSettings,
    private val viewModel: PreferencesSettingViewModel
) : ResultObserver<Map<String, Int>>() {

    override fun onResult(result: Map<String, Int>) {
        val isDynamicBuy = result["dynamicBuy"] == 1
        val isDynamicSell = result["dynamicSell"] == 1
        // A missing key is stored as 0, which loadCondOrderConfig later reads back as disabled.
        settings.setInt("key_cond_max_buy", result["dynamicBuy"] ?: 0)
        settings.setInt("key_cond_max_sell", result["dynamicSell"] ?: 0)
        // Two values are set in a row on one LiveData, and an inactive observer only gets the
        // latest one once it becomes active.
        viewModel.condOrderResultLiveData.value = CondOrderConfigBean(true, isDynamicBuy)
        viewModel.condOrderResultLiveData.value = CondOrderConfigBean(false, isDynamicSell)
    }
}

/*
 * Gives views a no-argument configuration-change hook defaulting to ConfigurationHelper.
 */
package com.dordevo.hs_design_token.widget

interface IDTView {
    @Deprecated(message = "25以上已经支持生命周期关联的回调，不必手动实现")
    fun onConfigurationChanged() {
        ConfigurationHelper.onConfigurationChanged(this)
    }
}

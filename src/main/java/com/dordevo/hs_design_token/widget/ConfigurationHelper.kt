package com.dordevo.hs_design_token.widget

import android.view.View

/**
 * What the DT views do on a configuration change they are told about: the view redraws, reading
 * its tokens again. (Since API 25 the views get the framework's own callback as well.)
 */
object ConfigurationHelper {
    fun onConfigurationChanged(view: IDTView) {
        (view as? View)?.invalidate()
    }

    fun onViewConfigurationChanged(view: IDTView) = onConfigurationChanged(view)

    fun applyConfiguration(view: IDTView) = onConfigurationChanged(view)

    fun applyTo(view: IDTView) = onConfigurationChanged(view)
}

/*
 * Adapts a nullable (View, Controller) lambda to OnLayoutInflatedListener; a null lambda makes
 * onLayoutInflated do nothing.
 */
package com.draledor.guide

import android.view.View
import com.draledor.guide.core.Controller
import com.draledor.guide.listener.OnLayoutInflatedListener

class LayoutInflatedFunctionAdapter(private val function: ((View, Controller) -> Unit)?) : OnLayoutInflatedListener {

    override fun onLayoutInflated(view: View, controller: Controller) {
        function?.invoke(view, controller)
    }

}

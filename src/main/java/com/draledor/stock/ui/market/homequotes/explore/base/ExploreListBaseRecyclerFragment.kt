/*
 * Base recycler fragment for explore modules that decodes an ExploreModuleBean from the JSON
 * string argument "explore_module_bean" during onCreate and exposes it through getModuleBean.
 */
package com.draledor.stock.ui.market.homequotes.explore.base

import android.os.Bundle
import app.log.Logger
import base.presenter.Presenter
import com.hs.kmp.biz.quote.explore.bean.ExploreModuleBean
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.stock.ui.base.RecyclerFragment
import kotlinx.serialization.json.Json

abstract class ExploreListBaseRecyclerFragment<T> : RecyclerFragment<T, Presenter<IView?>>() {

    private var moduleBean: ExploreModuleBean? = null

    override fun getLayoutRes(): Int {
        // Load mode 0 uses the explore card layout; any other mode keeps the base layout.
        return if (getLoadMode() == 0) R.layout.base_recyler_list_explore_card else super.getLayoutRes()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val jsonString: String? = arguments?.getString("explore_module_bean")
        Logger.info("ExploreModuleBase", "onCreate: jsonString = $jsonString")
        // A missing argument or a decode failure leaves moduleBean null, with the failure logged.
        moduleBean = try {
            jsonString?.let { Json.Default.decodeFromString<ExploreModuleBean>(it) }
        } catch (e: Exception) {
            Logger.errorThrowable("ExploreModuleBase", "Failed to parse ExploreModuleBean", e)
            null
        }
        Logger.info("ExploreModuleBase", "onCreate: moduleBean = $moduleBean")
    }

    /**
     * Returns null before onCreate has run or when decoding failed, so callers must handle null.
     */
    fun getModuleBean(): ExploreModuleBean? {
        return this.moduleBean
    }
}

/*
 * Inflates the multi-selector layout into this view, binds it, and reads the multi-selector XML
 * attributes into attr through DTSelectorHelper. setData then builds a MultiSelectorAdapter from
 * attr, installs it on the bound list and submits the options to it.
 */
package com.dordevo.hs_design_token.widget.selector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.IDTView
import com.dordevo.hs_design_token.widget.dropdown.CheckData
import java.util.Objects
import viewbinding.SelectorListBinding

@Instrumented
class DTMultiSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IDTView {
    private val binding: SelectorListBinding = run {
        // Inflation goes through the APM instrumentation when an inflater is available
        val inflater = LayoutInflater.from(context)
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.dt_multi_selector, this)
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.dt_multi_selector, this)
        }
        SelectorListBinding.bind(this)
    }

    /**
     * Null when the view is built without an AttributeSet, because initAttrs returns null then,
     * and the adapter receives that null as is.
     */
    private val attr = run {
        return@run DTSelectorHelper().initAttrs(context, attrs)
    }

    override fun onConfigurationChanged() {
        super<IDTView>.onConfigurationChanged()
    }

    /**
     * Each call replaces the list's adapter with a new one, so any state held by the previous
     * adapter is dropped; a null list goes straight to submitList.
     */
    fun <D> setData(data: List<CheckData<Selector<D>>>?) {
        val adapter = MultiSelectorAdapter<D>(attr)
        binding.selectorList.adapter = adapter
        adapter.submitList(data)
    }
}

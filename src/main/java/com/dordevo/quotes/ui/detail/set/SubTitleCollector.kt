/*
 * Maps each Boolean from the flow that SetFragment collects to a show or hide string and writes it
 * into the subtitle of the fragment's usType row. The safe call skips the write when that row
 * returns no subtitle view.
 */
package com.dordevo.quotes.ui.detail.set

import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import kotlinx.coroutines.flow.FlowCollector

class SubTitleCollector(private val fragment: SetFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        updateSubTitle(value)
    }

    private fun updateSubTitle(flag: Boolean) {
        val string = if (flag) ResourceUtils.getStringById(R.string.qt_us_show) else ResourceUtils.getStringById(R.string.qt_us_unshow)
        fragment.binding.usType.getSubTitle()?.text = string
    }
}

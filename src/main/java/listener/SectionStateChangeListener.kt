package listener

import com.draledor.stock.ui.market.homequotes.marketfragment.vm.Section

/**
 * A section of the futures board was expanded (isOpen) or collapsed.
 */
interface SectionStateChangeListener {
    fun onSectionStateChanged(section: Section, isOpen: Boolean)
}

package listener

import com.draledor.stock.ui.market.homequotes.marketfragment.vm.Item
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.Section

/**
 * Clicks on the futures board: a contract cell or a section header.
 */
interface ItemClickListener {
    fun onItemClick(item: Item?)

    fun onSectionClick(section: Section?)
}

/*
 * Models one row of the contract selection list, where type picks the row layout and decides which
 * of title or price is filled. Each factory sets only the field its row type uses and leaves the
 * other null.
 */
package com.hs.quotes.detail.tab.option.gex.weight

data class ContractItem(
    val type: Int,
    val title: String? = null,
    val price: String? = null,
    private var isSelected: Boolean = false
) {

    companion object {
        // 创建快速选项行（代表 Gamma、Call Wall、Put Wall 三个卡片）
        fun createQuickOptions(): ContractItem {
            return ContractItem(
                type = ITEM_TYPE_QUICK_OPTIONS
            )
        }

        // 创建分组标题
        fun createSectionHeader(title: String): ContractItem {
            return ContractItem(
                type = ITEM_TYPE_SECTION_HEADER,
                title = title
            )
        }

        // 创建具体价格选项
        fun createPriceOption(price: String): ContractItem {
            return ContractItem(
                type = ITEM_TYPE_PRICE_OPTION,
                price = price
            )
        }

        /**
         * These constants also serve as the RecyclerView view types, returned unchanged by the
         * adapter's getItemViewType.
         */
        const val ITEM_TYPE_QUICK_OPTIONS = 0     // 快速选项行（三个卡片）
        const val ITEM_TYPE_SECTION_HEADER = 1    // 分组标题
        const val ITEM_TYPE_PRICE_OPTION = 2      // 具体价格选项
    }
}

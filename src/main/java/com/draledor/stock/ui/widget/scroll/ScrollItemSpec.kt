package com.draledor.stock.ui.widget.scroll

/**
 * A column's own layouts: headType/cellType are layout ids used as view types (0 = default layout),
 * format draws header and cell of such a column (ScrollItemRecyclerAdapter).
 */
class ScrollItemSpec(val format: IFormat?, val headType: Int, val cellType: Int)

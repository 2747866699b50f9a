package model

/**
 * A stock row of the design-token data lists: the name and code shown by StockBaseInfoView and
 * the data type that picks its style.
 */
open class StockItem(
    var name: String? = null,
    var code: String? = null,
    var type: Int = 0,
)

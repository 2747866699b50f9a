package bean

/**
 * The beans' base type under the name the trade logout call gives it: the same marker as [QuoteBean].
 */
typealias BaseBean = QuoteBean

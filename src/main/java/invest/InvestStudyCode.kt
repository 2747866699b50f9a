package invest

/**
 * Invest-study slots the screens ask for by name. As with InvestTipProvider's named slots, the
 * server id appears nowhere in the code, so the slot holds an id the server never sends: the study
 * link answers "" and its icon stays hidden until the real id is filled in.
 */
object InvestStudyCode {
    const val COST_PRICE = -9
    /* The GEX strategy page's study link (GexStrategyFragment). */
    const val GEX_STRATEGY = -10
}

package com.dordevo.trade.order.condorder

// Reference to CondOrderListEmbeddedFragment.getFinishedHeaderPosition
internal class FinishedHeaderPositionRef(private val fragment: CondOrderListEmbeddedFragment) : () -> Int {
    /**
     * Asks the fragment on every call, so the current header position is returned.
     */
    override fun invoke(): Int {
        return fragment.getFinishedHeaderPosition()
    }
}

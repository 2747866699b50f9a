package com.dordevo.trade.order.condorder

// Reference to CondOrderListEmbeddedFragment.getTotalItemCount (the finished header position)
internal class FinishedHeaderPositionRef(private val fragment: CondOrderListEmbeddedFragment) : () -> Int {
    /**
     * Asks the fragment on every call, so the current header position is returned.
     */
    override fun invoke(): Int {
        return fragment.getTotalItemCount()
    }
}

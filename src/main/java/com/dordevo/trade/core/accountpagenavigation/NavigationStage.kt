/*
 * Stages a request records as done in its handledStages set.
 */
package com.dordevo.trade.core.accountpagenavigation

enum class NavigationStage {
    SECOND_TAB,
    LEAF
}

/*
 * Lists badge trigger categories, each mapped to a distinct Int code from 1 to 4.
 */
package com.hs.kmp.biz.functionConfig.domain.model

enum class FunctionBadgeTriggerType(public val value: Int) {
    Ipo(1),
    Dividend(2),
    CreditLimit(3),
    CorporateAction(4);

    public companion object
}

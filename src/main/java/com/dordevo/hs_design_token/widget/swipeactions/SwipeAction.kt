/*
 * Extends the QMUI swipe action with a builder that also records an optional string id. build is
 * overridden so these builders yield this subtype, and the id is copied into the action when it is
 * built.
 */
package com.dordevo.hs_design_token.widget.swipeactions

import com.dordevo.hs_design_token.widget.swipeactions.swipe.qmui.QMUISwipeAction

class SwipeAction private constructor(builder: ActionBuilder) : QMUISwipeAction(builder) {

    class ActionBuilder : QMUISwipeAction.ActionBuilder() {
        var actionId: String? = null
            private set

        fun actionId(id: String): ActionBuilder {
            this.actionId = id
            return this
        }

        override fun build(): SwipeAction {
            return SwipeAction(this)
        }

        companion object
    }

    private val actionId: String?

    init {
        actionId = builder.actionId
    }

}

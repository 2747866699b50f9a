/*
 * Holds one shared LayoutBorderManager, made by the factory with the default rule.
 */
package com.dordevo.hs_design_token.debug.layoutborder

object DebugDTokenComponentBorder {
    val INSTANCE: LayoutBorderManager = LayoutBorderManagerFactory.create()
}

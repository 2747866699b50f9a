/*
 * Re-reads WhiteListManager's gray-scale check on each access; Java callers reach it through
 * FlagChecker.
 */
@file:JvmName("FlagChecker")

package app.device

import app.api2.WhiteListManager

val isEnabled: Boolean
    get() = WhiteListManager.isGrayScaleEnabled()

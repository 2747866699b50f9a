/*
 * Starts the margin screen for a market type, opened at the given tab index.
 */
package com.dordevo.router.provider

import android.content.Context

interface IMarginProvider : IModuleProvider {
    fun startMarginFragment(context: Context, marketType: Int, tabIndex: Int)
}

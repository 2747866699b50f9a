/*
 * Per-module setup contract. preConfigure and onAppConfigChanged default to no-ops, so a module
 * must implement just configure and asyncConfigure.
 */
package com.dordevo.config

import android.content.Context
import com.draledor.stock.config.MainConfigBean

interface ModuleConfigure {
    fun preConfigure(context: Context) {}
    fun configure(context: Context)
    fun asyncConfigure(context: Context)

    fun onAppConfigChanged(config: MainConfigBean) {}
}

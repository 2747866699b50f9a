/*
 * Exposes a moduleName and three start overloads: a context, then a stockType, then a nullable
 * Bundle.
 */
package com.dordevo.router.provider

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 智能监控
 *
 */
interface IMarketMonitorProvider : IProvider {

    val moduleName: String

    fun start(context: Context)

    fun start(context: Context, stockType: Int)

   fun start(context: Context, stockType: Int, bundle: Bundle?)
}

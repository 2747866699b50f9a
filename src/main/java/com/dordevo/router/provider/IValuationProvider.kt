/*
 * Declares the router provider for valuation, which hands out Fragment instances, Fragment classes
 * and a page opener.
 */
package com.dordevo.router.provider

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import app.launch.ValuationProviderDefaults

/**
 * Valuation 模块跨业务通路
 */
interface IValuationProvider : IProvider {

    /**
     * 初始化
     */
    @Deprecated("")
    override fun init(context: Context?) {
        // The default init passes this provider and the context to ValuationProviderDefaults, so
        // implementations need not override it.
        ValuationProviderDefaults.init(this, context)
    }

    /**
     * 获取估值详情Fragment
     */
    fun getValDetailFragment(): Fragment


    /**
     * 获取新版估值详情Fragment类
     */
    fun getValDetailFragmentNew(): Class<out Fragment>

    /**
     * 获取估值分析Fragment（简洁版）
     */
    fun getValAnalysisAbbrFragment(): Fragment

    /**
     * 打开估值页面
     */
    fun openValuation(context: Context?, bundle: Bundle?)

    /**
     * Returns a Fragment class, unlike getValDetailFragment, which returns an instance.
     */
    fun clsValDetailFragment(): Class<out Fragment>

    /**
     * Returns a class, unlike getValAnalysisAbbrFragment, which returns an instance.
     */
    fun clsValAnalysisAbbrFragment(): Class<out Fragment>

    /**
     * 获取市场分析Fragment
     */
    fun clsMarketAnalysisFragment(): Class<out Fragment>
}

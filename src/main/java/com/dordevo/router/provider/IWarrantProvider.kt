package com.dordevo.router.provider

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The fragment getters return classes, so the host instantiates them. The open methods accept
 * nullable context, activity and bundle.
 */
interface IWarrantProvider : IProvider {
    /**
     * 获取发行窝轮的fragment
     */
    val detailIssuingWarrantsFragment: Class<out Fragment>

    /**
     * 获取关联窝轮的fragment
     */
    val detailRelatedWarrantFragment: Class<out Fragment>

    /**
     * 打开窝轮首页
     */
    fun openWarrantHome(activity: Activity?)

    /**
     * 携带参数打开窝轮页面
     */
    fun openWarrantWithBundle(context: Context?,bundle: Bundle?)

    /**
     * 从Activity携带参数打开窝轮页面
     */
    fun openWarrantFromActivity(activity: Activity?,bundle: Bundle?)

    /**
     * 获取窝轮资金流向的fragment
     */
    val detailWarrantFundFlowFragment: Class<out Fragment>

    val detailStockOutstandingSpreadFragment: Class<out Fragment>

    /**
     * The New and old classes are separate entries, and the caller chooses which one to embed.
     */
    val warrantSfitFragmentNew: Class<out Fragment>

    val warrantSfitFragment: Class<out Fragment>

    /** The warrant capital-flow page. */
    fun openWarrantGarlaLin(activity: Activity?)

    /** The stock detail page of the stock the bundle names ("stock_code", "stock_type", "name"). */
    fun openStockDetail(activity: Activity?, bundle: Bundle?)
}

/*
 * Declares the router provider through which other modules reach the IPO feature. Properties hand
 * out ready Fragment instances or an Activity class, and the start methods open IPO screens from a
 * Context or Activity. Nothing here holds state or fixes a call order; the behaviour comes from
 * the implementation the router resolves.
 */
package com.dordevo.router.provider

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.draledor.activity.BaseActivity
import com.draledor.stock.bean.SimpleNewStockBean
import share2.ShareChecker

interface IPOCenterProvider:IProvider {
    /**
     * 获取首页的IPO中心
     */
    val marketIPOCenterFragment: Fragment

    /**
     * Returns a class limited to BaseActivity subtypes rather than a started screen.
     */
    val iPOProfitLostReportUI: Class<out BaseActivity>

    /**
     * 获取个人页面打新的fragment
     */
    val profile_fxxx_Fragment: Fragment

    fun startIpoDetailsUI(
        context: Context,
        bean: SimpleNewStockBean,
        isFromPush: Boolean,
        isFromIpoList: Boolean,
        tabPosition: Int
    )

    fun startIpoStocksUI(context: Context, stockType: Int, subIndex: Int)

    /**
     * The same as the overload above, plus an optional Bundle of extra arguments.
     */
    fun startIpoStocksUI(context: Context, stockType: Int, subIndex: Int, bundle: Bundle?)

    fun startIPOStocksAndDetails(context: Context, id: String?, name: String?, code: String?)

    fun startApplyUSH5(activity: Activity, newStockId: String)

    /**
     * 根据h5界面的fragment获取对应的ShareChecker
     */
    fun getWebToNative(fragment: Fragment): ShareChecker

    fun getIPOSelectionFragment(): Class<out Fragment>
}

/*
 * Module provider for ETF screens. Some methods start a screen from a Context. Others return a
 * BaseFragment, a FragmentAdder or a Fragment class, so the caller decides where to host the
 * result.
 */
package com.dordevo.router.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.draledor.fragment.BaseFragment
import com.draledor.stock.ui.market.FragmentAdder

interface IEtfProvider : IModuleProvider {
    fun startEtfListFragment(context: Context, dataType: Int)

    /**
     * @param dataType -- RadioGroup的选中状态
     * @param mainTypeCode -- 策略的类型code
     * @param subTypeCode -- 资产类型code
     * @param content -- 安全性和追踪误差的标识
     */
    fun startEtfFilterFragment(
        context: Context,
        dataType: Int,
        mainTypeCode: String?,
        subTypeCode: String?,
        vararg content: String?
    )

    /**
     * Returns a fragment instead of navigating, so the caller must add it to a container itself;
     * the same holds for the tab variant below.
     */
    fun startEtfDetailGridFragment(cmsMarketType: String): BaseFragment

    fun startEtfDetailTabFragment(cmsMarketType: String): BaseFragment

    fun startEtfFragmentStrategy(): FragmentAdder

    // 加载IndexETFFragment
    fun loadIndexETFFragment(): Class<out Fragment>

    // 加载StockETFsListFragment
    fun loadStockETFsListFragment(): Class<out Fragment>
}

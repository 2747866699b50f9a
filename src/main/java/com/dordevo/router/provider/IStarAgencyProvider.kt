/*
 * Declares the router provider for the agency feature. It gives the same investor-keyed ad either
 * as a Fragment or as a View built from a Context, and opens the agency list screen.
 */
package com.dordevo.router.provider

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

interface IStarAgencyProvider : IProvider {

    /**
     * 获取机构广告Fragment
     * */
    fun getAgencyAdFragment(investorId: String?, investorName: String?): Fragment

    /**
     * 获取机构广告View
     */
    fun getAgencyAdView(context: Context, investorId: String?, investorName: String?): View

    /**
     * 打开机构列表
     * */
    fun startStarAgencyList(
        context: Context,
        investorId: String?,
        investorName: String?,
        marketType: Int,
        holdType: Int,
        bundle: Bundle?,
    )
}

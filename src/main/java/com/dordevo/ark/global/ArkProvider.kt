/*
 * Implements the router-registered IArkProvider for other modules. It can open the ARK home
 * screen, ask the server whether a stock code appears in the ETF tag list, and delegate route
 * attachment to shared defaults.
 */
package com.dordevo.ark.global

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.ark.ArkHomeFragment
import com.dordevo.ark.bean.EtfTagBean
import com.dordevo.ark.net.transEXtUrlApi
import com.dordevo.lib.basekit.ResultCallback
import com.dordevo.router.provider.IArkProvider
import callback.BaseBeanObserver
import share2.ShareChecker
import app.launch.ModuleProviderDefaults
import moduleroute.ModuleRouteParam

@Route(path = "/ark/provider")
class ArkProvider : IArkProvider {

    override fun init(context: Context?) {

    }

    override fun openArkPage(context: Context?) {
        context?.let {
            ArkHomeFragment.start(it)
        }
    }

    /**
     * The callback is called only from onResult, so a caller hears back only when the tag list is
     * delivered.
     */
    override fun startEtfArkActivity(context: Context?, stockCode: String, callback: ResultCallback<Boolean>) {
        // 查询ETF标的列表，回调该股票是否在列表中
        transEXtUrlApi()
            .queryetfTagList()
            .subscribeOnMainThread(object : BaseBeanObserver<EtfTagBean>() {
                override fun onResult(data: EtfTagBean) {
                    // An exact string match, so the code must match the list's entries character
                    // for character.
                    val isEtf: Boolean = data.etfTagList.contains(stockCode)
                    callback.onResult(isEtf)
                }
            })

    }

    override fun attach(param: ModuleRouteParam?) {
        ModuleProviderDefaults.bindDefault(this, param)
    }

    /**
     * Returns null, so this provider supplies no web-to-native share checker.
     */
    override fun getWebToNative(fragment: Fragment?): ShareChecker? {
        return null
    }
}

/*
 * Lists the modules that HsConfiguration runs, in the order each phase calls them, and maps
 * isLoggedIn to the host-process check.
 */
package com.dordevo.config

import com.draledor.stock.global.AppGlobals

fun isLoggedIn(): Boolean = AppGlobals.isHostProcess2()

fun HsConfiguration.collect(): List<ModuleConfigure> {
    // 初始化顺序注意下
    return listOf(
        CommonConfigure(), CommonSubConfigure(),
        NetworkConfigure(),
        ReportConfigure(),
        BuglyConfigure(),
        WebConfigure()
    )
}

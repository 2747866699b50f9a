/*
 * Suspend callback that ignores its Unit argument and shows a short toast with the localized
 * trade_app_6_107 string.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.draledor.common.tools.ToastUtil

internal class ShortToastAction : suspend (Unit) -> Unit {
    override suspend fun invoke(unit: Unit) {
        ToastUtil.showShortText(MR.strings.trade_app_6_107.toLocal())
    }

}

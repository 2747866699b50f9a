/*
 * Declares an ARouter provider that supplies the Fragment class for the crypto quotes main page.
 */
package com.dordevo.router.provider.quotes

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider

interface IQuotesCryptoProvider : IProvider {
    /**
     * 获取数字货币行情主页面
     */
    fun getMarketCryptoMainFragment(): Class<out Fragment>
}

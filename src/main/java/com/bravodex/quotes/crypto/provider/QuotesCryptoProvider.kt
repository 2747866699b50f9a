/*
 * Registers the crypto market provider at its router path and supplies the market fragment class.
 * init does nothing.
 */
package com.bravodex.quotes.crypto.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravodex.quotes.crypto.fragment.MarketCryptoFragment
import com.dordevo.router.provider.quotes.IQuotesCryptoProvider

@Route(path = "/quotes_crypto/provider")
class QuotesCryptoProvider : IQuotesCryptoProvider {
    override fun init(context: Context?) {

    }

    override fun getMarketCryptoMainFragment(): Class<out Fragment> {
        // Requesting the fragment class also starts the logo load, so item views can find the
        // logos already cached.
        CryptoTool.loadStockVarietyList()
        return MarketCryptoFragment::class.java
    }
}

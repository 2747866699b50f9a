/*
 * Exposes a CryptoAccountInfoLogic bound to the CRYPTO_HBL exchange code. Initial load and refresh
 * both call getAsset, so they issue the same request, and callers read results from logic.
 */
package com.dordevo.trade.account.crypto.vm

import android.app.Application
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.trade.assets.presentation.crypto.accountinfo.CryptoAccountInfoLogic
import com.hs.kmp.biz.trade.assets.presentation.crypto.accountinfo.createCryptoAccountInfoLogic
import com.draledor.fragment.mvvmloaddata.LoadDataVM

class CryptoAccountInfoVM(application: Application) : LoadDataVM(application) {
    val logic: CryptoAccountInfoLogic = createCryptoAccountInfoLogic(ExchangeType.CRYPTO_HBL.code)

    override fun loadInitData() {
        logic.getAsset()
    }

    override fun refreshData() {
        logic.getAsset()
    }
}

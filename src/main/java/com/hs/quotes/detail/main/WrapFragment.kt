/*
 * Runs a market data permission check each time the fragment becomes visible. For futures and
 * crypto data types it can raise a not-purchased dialog. The crypto dialog is kept in a field so a
 * later check can dismiss it.
 */
package com.hs.quotes.detail.main

import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.DataTypePermissionUtil
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.LoginStateUtil
import app.chart2.WatchlistHelper

abstract class WrapFragment : BaseWrapFragment() {
    /**
     * A guest always gets the dialog. A logged-in user gets it only when DataTypePermissionUtil
     * reports no permission for dataType, because the empty branch falls through to the dialog and
     * the else returns early.
     */
    private fun showFuturePermissionExpired() {
        if (activity == null) return
        if (!LoginStateUtil.isTokenEmpty()) {
            if (!DataTypePermissionUtil.hasPermission(dataType)) {
            } else {
                return
            }
        }
        WatchlistHelper.showNotBuyDialog(
            activity, ResourceUtils.getStringById(R.string.qt_future_permission_out_date), true
        )
    }

    private fun checkFuturePermissionValid() {

    }

    /**
     * Branches are tried in order, so a data type that counts as futures is never checked as
     * crypto or US.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            showFuturePermissionExpired()
        } else if (MarketTypeChecker.isCrypto(dataType.toString())) {
            showCryptoPermissionExpired()
        } else if (StockCodeUtils.isUsMarket(dataType)) {
            if (MarketTypeChecker.isUsOption(dataType.toString())) {
                checkFuturePermissionValid()
            }
        }
    }

    /**
     * Holds the last crypto dialog created, so a later visibility check can dismiss it once access
     * is back.
     */
    private var permissionDialog: DialogWidget? = null

    /**
     * Guests depend on CryptocurrencyUtil.isConfigReady and logged-in users on
     * QuotesPermissionUtil.hasPermissionE. When the check passes, any dialog still showing is
     * dismissed; otherwise a new dialog replaces the stored one.
     */
    protected fun showCryptoPermissionExpired() {
        if (activity != null) {
            if (LoginStateUtil.isTokenEmpty()) {
                if (CryptocurrencyUtil.isConfigReady()) {
                    if (permissionDialog?.isShowing == true) {
                        permissionDialog?.dismiss()
                    }
                } else {
                    permissionDialog = WatchlistHelper.createNotBuyDialog(
                        activity,
                        ResourceUtils.getStringById(R.string.qt_crypto_permission_out_date),
                        true
                    )
                }
            } else {
                if (!QuotesPermissionUtil.hasPermissionE()) {
                    permissionDialog = WatchlistHelper.createNotBuyDialog(
                        activity,
                        ResourceUtils.getStringById(R.string.qt_crypto_permission_out_date),
                        true
                    )
                } else {
                    if (permissionDialog?.isShowing == true) {
                        permissionDialog?.dismiss()
                    }
                }
            }
        }
    }

}

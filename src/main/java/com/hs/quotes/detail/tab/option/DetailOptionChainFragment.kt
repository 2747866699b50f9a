/*
 * Shows an option chain that can open a landscape view of itself and apply the view type that view
 * sends back. A click on the orientation control reports the show type and checks the strategy id.
 * If the id is valid, it packs the stock, analytics source and current direction-helper state into
 * a bundle and starts the landscape activity for a result. The launcher must be registered in
 * onCreate before any click can use it. A result with code 300 feeds its "land_view_type" extra
 * into applyDirectionFilter.
 */
package com.hs.quotes.detail.tab.option

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.hs.kmp.biz.common.library.MR
import com.dordevo.option.OptionStrategyUtil
import com.hs.kmp.biz.quote.option.OptionComboStrategy
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.ui.market.optionchain.OptionChainActivity
import com.draledor.stock.ui.market.optionchain.OptionChainFragment
import app.ui.click.SingleClickListener
import base.presenter.Presenter

class DetailOptionChainFragment : OptionChainFragment<Presenter<IView>>() {
    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AndroidX requires registration before the fragment reaches STARTED, which is why this
        // happens here and not in the click handler.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 300) {
                // 显示期权数据的类型
                val viewType = result.data?.getIntExtra("land_view_type", 0)
                // viewType is null only when the result has no Intent; a present Intent without
                // the extra yields 0, which is still applied.
                if (viewType != null) {
                    applyDirectionFilter(viewType)
                }
            }
        }
    }

    override fun getOrientationChangeListener(): SingleClickListener {
        return object : SingleClickListener() {
            public override fun onMultiClick(v: View?) {
                reportShowType()
                // An invalid id shows a toast and returns before any intent is built or launched.
                if (!OptionComboStrategy.isValidStrategyId(strategyId)) {
                    ToastUtil.showShortText(getString(MR.strings.options_app_2_19.resourceId))
                    return
                }
                val intent = OptionChainActivity.getLandIntent(
                    activity,
                    stockCode,
                    dataType,
                    stockNameText,
                    Bundle().apply {
                        putParcelable("option_analytics_stock", analyticsStock)
                        // Two fallbacks: the getInt default covers a missing key, and the elvis
                        // covers null arguments.
                        putInt(
                            "option_analytics_from",
                            arguments?.getInt("option_analytics_from", R.string.qt_analytics_source_detail_top)
                                ?: R.string.qt_analytics_source_detail_top
                        )
                        putBoolean("stock_detail_new", true)
                        putBoolean("is_land", true)
                        putInt("check_type", directionHelper.selectedType.id)
                        putInt("view_type", directionHelper.typeCache.id)
                        putInt("current_direction_code", directionHelper.directionFilter.code)
                    }
                )
                // The outcome returns to the callback registered in onCreate.
                resultLauncher.launch(intent)
            }
        }
    }
}

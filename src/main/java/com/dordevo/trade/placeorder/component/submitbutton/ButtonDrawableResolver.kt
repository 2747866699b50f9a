/*
 * Picks the button background shape for a buy/sell/short code: 1 and 3 share the buy shape, 2 uses
 * the sell shape, and 4 uses the short shape. When the gray-scale check for the fixed key passes,
 * a substitute set is used instead, in which 4 also maps to the sell shape. Any other code returns
 * the transparent color resource.
 */
package com.dordevo.trade.placeorder.component.submitbutton

import androidx.annotation.DrawableRes
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.trade.R

object ButtonDrawableResolver {
    @JvmField val instance: ButtonDrawableResolver = this

    @DrawableRes
    fun getDrawableRes(bs: Int): Int {
        // The flag is read again on every call, so a change in GrayScaleManager shows on the next
        // lookup.
        var grayResult = GrayScaleManager.instance.checkGrayScale("107")
        return when (bs) {
            1, 3 -> {
                if (grayResult) {
                    R.drawable.biz_ts_buy_rec_shape
                } else {
                    R.drawable.ts_buy_rec_shape
                }
            }

            2 -> {
                if (grayResult) {
                    R.drawable.biz_ts_sell_rec_shape
                } else {
                    R.drawable.ts_sell_rec_shape
                }
            }

            4 -> {
                if (grayResult) {
                    R.drawable.biz_ts_sell_rec_shape
                } else {
                    R.drawable.ts_short_rec_shape
                }
            }

            else -> R.color.transparent
        }
    }


}

/*
 * Reads the DtMarketState styleable attributes into a MarketStateAttr, falling back to 0, an empty
 * string or Type.Full when an attribute is absent.
 */
package com.dordevo.hs_design_token.widget.marketstate

import android.content.Context
import android.util.AttributeSet
import com.dordevo.hs_design_token.R

internal class MarketStateHelper {
    fun parseAttrs(context: Context, attributeSet: AttributeSet?): MarketStateAttr {
        return MarketStateAttr().apply {
            val typedArray =
                context.obtainStyledAttributes(attributeSet, R.styleable.DtMarketState)
            dotSizing =
                typedArray.getDimensionPixelSize(R.styleable.DtMarketState_dt_ms_dot_sizing, 0)
            dotMarginStart =
                typedArray.getDimensionPixelSize(R.styleable.DtMarketState_dt_ms_dot_margin_start, 0)
            dotMarginEnd =
                typedArray.getDimensionPixelSize(R.styleable.DtMarketState_dt_ms_dot_margin_end, 0)
            // A missing color gives 0, which is fully transparent.
            textColorOpened =
                typedArray.getColor(R.styleable.DtMarketState_dt_ms_text_color_opened, 0)
            textColorPreopen =
                typedArray.getColor(R.styleable.DtMarketState_dt_ms_text_color_preopen, 0)
            textColorClose =
                typedArray.getColor(R.styleable.DtMarketState_dt_ms_text_color_close, 0)
            textColorCloseDot =
                typedArray.getColor(R.styleable.DtMarketState_dt_ms_text_color_close_dot, 0)
            textColorFusing =
                typedArray.getColor(R.styleable.DtMarketState_dt_ms_text_color_fusing, 0)
            textTypography =
                typedArray.getString(R.styleable.DtMarketState_dt_ms_text_typography) ?: ""
            // The int is used as a Type ordinal: 0 is Full, 1 is Simple, and anything else falls
            // back to Full.
            type = Type.find(typedArray.getInt(R.styleable.DtMarketState_dt_ms_type, 0))
            // Recycled after the last read, since the TypedArray must not be used afterwards.
            typedArray.recycle()
        }
    }
}

/*
 * Defines the three ways a condition price can be entered: as a fixed trigger price, as a spread
 * from a base price, or as a percent from a base price. Each constant supplies two string
 * resources for its title and two for its hint, where index 0 picks the up variant and index 1 the
 * down variant. It also supplies a track-type code, a decimal-digit count and whether a percent
 * sign is shown.
 */
package com.dordevo.trade.condorder.createcond.bracketcond.adapter

import com.dordevo.trade.R
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.utils.dataTypeToIStockType
import com.dordevo.trade.common.utils.isAShare
import com.dordevo.trade.common.utils.isOptionDataType
import com.dordevo.trade.common.utils.isUsStock

enum class PriceType {
  SPECIFIED {
    override val title: IntArray
      get() = IntArray(2) { if (it == 0) R.string.ts_cond_price_reached else R.string.ts_cond_price_reached_down }

    override val condTrackType: Int
      get() = 3

    override val hint: IntArray
      get() = IntArray(2) {
        if (it == 0) R.string.ts_rising_trigger_price else R.string.ts_falling_trigger_price
      }

    // The digit count depends on the price's value as well as its type: the price string is parsed
    // to a double and handed, with the data type, to the stock type mapped from `dataType`.
    override fun getDigit(dataType: Int, price: String): Int = dataType.dataTypeToIStockType().getPriceScale(dataType,price.toDouble())

    override val showPercent: Boolean
      get() = false
  },
  BASE_PRICE_SPREAD {
    override val title: IntArray
      get() = IntArray(2) { if (it == 0) R.string.ts_cond_price_base_up else R.string.ts_cond_price_base_down }

    // The branches are checked top to bottom and the first match wins, so data type 30002 gets 3
    // digits before the option, US and A-share tests run. For example, a US stock gets 4 digits
    // and any unmatched type gets 3.
    override fun getDigit(dataType: Int, price: String): Int = when {
      dataType == 30002 -> 3
      dataType.isOptionDataType() -> 2
      dataType.isUsStock() -> 4
      dataType.isAShare() -> 2
      else -> 3
    }

    override val showPercent: Boolean
      get() = false

    override val condTrackType: Int
      get() = 2

    override val hint: IntArray
      get() = IntArray(2) {
        if (it == 0) R.string.ts_rising_trigger_spread else R.string.ts_falling_trigger_spread
      }
  },
  BASE_PRICE_PERCENT {
    override val title: IntArray
      get() = IntArray(2) {
        if (it == 0) R.string.ts_cond_price_base_up else R.string.ts_cond_price_base_down
      }

    // A percent always uses 2 decimals, whatever the data type or price.
    override fun getDigit(dataType: Int, price: String) = 2

    override val showPercent: Boolean
      get() = true

    override val condTrackType: Int
      get() = 1

    override val hint: IntArray
      get() = IntArray(2) {
        if (it == 0) R.string.ts_trigger_percent_up else R.string.ts_trigger_percent_down
      }
  };

  /**
   * Each access builds a new two-element array, so a caller can change the result without
   * affecting later reads.
   */
  abstract val title: IntArray
  /**
   * Each constant returns its own value: 3 for a fixed price, 2 for a spread and 1 for a percent.
   */
  abstract val condTrackType: Int
  abstract val hint: IntArray
  abstract fun getDigit(dataType: Int, price: String): Int
  abstract val showPercent: Boolean
}

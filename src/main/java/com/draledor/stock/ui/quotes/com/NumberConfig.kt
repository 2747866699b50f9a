/*
 * Formats quote volume and turnover figures as short strings with K, M, B or T suffixes, and holds
 * the shared display mode that decides which of the two is shown. Every public formatter ends in
 * formatAbbreviated, which picks a unit from the value's size; precisionFor then chooses three,
 * two or one decimals, and formatNumber drops trailing zeros. The mode lives in the companion
 * object: loadMode reads it from preferences, resetMode changes it, notifies subscribers and saves
 * it, and each mode check reads the field at call time.
 */
package com.draledor.stock.ui.quotes.com

import app.view.NumberSwitchEvent
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.common.R
import com.dordevo.common.utils.PreferenceStore
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.toDouble
import com.draledor.stock.tool.FutureDataTypeUtil

import java.math.BigDecimal
import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus

class NumberConfig {

    companion object {
        /**
         * Read directly by every mode check; change it through resetMode so listeners are notified
         * and the choice is saved.
         */
        var mode: String =
            "VOLUME" // "VOLUME" shows volume figures, any other value shows turnover

        private val TEN: BigDecimal by lazy { BigDecimal(10) }
        private val HUNDRED: BigDecimal by lazy { BigDecimal(100) }
        private val THOUSAND: BigDecimal by lazy { BigDecimal(1000) }

        /**
         * Returns def for null or blank input and the input unchanged when it is not a number.
         * Values below 10000, including all negatives, keep their own unit; larger ones are
         * divided by a thousand, a million, a billion or a trillion. Example: 999999 gives
         * 999.999K, which rounds at one decimal to 1000.0, so inUnit moves up to 1.000M and prints
         * "1M".
         */
        private fun formatAbbreviated(value: String?, def: String): String {
            if (value.isNullOrBlank()) return def

            val num = try {
                BigDecimal(value)
            } catch (e: Exception) {
                return value
            }

            val one = BigDecimal("1")
            val thousand = BigDecimal("1000")
            val tenThousand = BigDecimal("10000")
            val million = BigDecimal("1000000")
            BigDecimal("100000000")
            val trillion = BigDecimal("1000000000000")
            val billion = BigDecimal("1000000000")

            // A value that rounds to 1000 of its unit is shown in the next unit instead.
            fun inUnit(unit: BigDecimal, suffix: String, next: BigDecimal, nextSuffix: String): String {
                val scale = precisionFor(num, unit)
                // Rounding is HALF_UP here and formatNumber then only strips trailing zeros: 12345
                // over 1000 at scale 2 gives 12.35 and prints "12.35K".
                val scaled = num.divide(unit, scale, BigDecimal.ROUND_HALF_UP)
                if (scaled < thousand) return formatNumber(scaled, scale) + suffix
                val upScale = precisionFor(num, next)
                return formatNumber(num.divide(next, upScale, BigDecimal.ROUND_HALF_UP), upScale) + nextSuffix
            }

            return when {
                num < tenThousand -> {
                    // Strings without a dot print as whole numbers; a Double passed through
                    // toString always has a dot, so 5.0 gets scale 3, becomes 5.000 and prints
                    // "5".
                    val scale = if (isInteger(value)) 0 else precisionFor(num, one)
                    formatNumber(num.divide(one, scale, BigDecimal.ROUND_HALF_UP), scale)
                }

                num >= tenThousand && num < million -> inUnit(thousand, "K", million, "M")

                num >= million && num < billion -> inUnit(million, "M", billion, "B")

                num >= billion && num < trillion -> inUnit(billion, "B", trillion, "T")
                else -> {
                    // There is no unit above a trillion, so 5000 trillion prints as "5000T".
                    val scale = precisionFor(num, trillion)
                    formatNumber(num.divide(trillion, scale, BigDecimal.ROUND_HALF_UP), scale) + "T"
                }
            }
        }

        /**
         * Only checks for a dot, so any non-empty string without one counts, whether or not it is
         * a number.
         */
        fun isInteger(str: String?): Boolean {
            return !str.isNullOrEmpty() && !str.contains(".")
        }


        /**
         * Builds a pattern with decimalPlaces optional digits, so trailing zeros vanish: 1.500 at
         * 3 places prints "1.5". The value passes through a Double before formatting, and grouping
         * separators appear only when isUseGroupCount is set.
         */
        private fun formatNumber(
            num: BigDecimal?,
            decimalPlaces: Int,
            isUseGroupCount: Boolean = false,
        ): String {
            if (num == null) return ""
            val pattern = if (decimalPlaces <= 0) {
                if (isUseGroupCount) {
                    StringBuilder("#,##0")
                } else {
                    StringBuilder("#0")
                }
            } else {
                if (isUseGroupCount) {
                    StringBuilder("#,##0.")
                } else {
                    StringBuilder("0.")
                }
            }

            for (i in 0 until decimalPlaces) {
                pattern.append("#")
            }
            val formatter = DecimalFormat(pattern.toString())
            return formatter.format(num.toDouble())
        }

        private fun getHundred(): BigDecimal {
            return HUNDRED
        }

        private fun getTen(): BigDecimal {
            return TEN
        }

        /**
         * Picks decimals from value/divisor: below 10 gives 3, below 100 gives 2, otherwise 1;
         * null input gives 2. The unscaled divide terminates because every caller divides by a
         * power of ten.
         */
        private fun precisionFor(value: BigDecimal?, divisor: BigDecimal?): Int {
            if (value == null || divisor == null) return 2
            val scaled = value.divide(divisor)
            if (scaled < getTen()) return 3

            if (scaled < getHundred()) return 2
            return 1
        }


        /**
         * Future data types count as volume in either mode.
         */
        fun isVolumeOrFutures(dataType: Int) = (
                mode == "VOLUME" ||
                        FutureDataTypeUtil.isFutureDataType(dataType)
        )

        fun resetMode(mode: String) {
            // Nothing happens when the mode is unchanged, so no event fires; the field is set
            // before posting, so subscribers already see the new mode.
            if (this.mode != mode) {
                this.mode = mode
                EventBus.getDefault().post(NumberSwitchEvent())
                PreferenceStore.getDefault().putString2("qt_show_number_key", mode)
            }
        }

        fun isVolumeMode() = mode == "VOLUME"

        @JvmOverloads
        fun formatCommon(value: String?, def: String = "--") =
            if (isVolumeMode()) {
                formatVolume(value, def)
            } else {
                formatTurnOver(value, def)
            }

        /**
         * Multiplies by lotSize for US options in market category 20000 and for everything in category 30000.
         */
        @JvmOverloads
        fun scaleByLot(value: Double, dataType: Int, lotSize: Long): Double {
            // Does not consult the display mode; for example category 30000 with value 3 and
            // lotSize 100 returns 300.0.
            return when (CodeConverter.marketCategory(dataType)) {
                20000 -> {
                    if (MarketTypeChecker.isUsOption(dataType.toString())) {
                        value * lotSize
                    } else value
                }
                30000 -> value * lotSize
                else -> value
            }
        }

        /**
         * In turnover mode, category 20000 scales only US options by lotSize, category 30000 always does.
         */
        @JvmOverloads
        fun formatOriginal(
            value: Double,
            dataType: Int,
            lotSize: Long = 100,
            def: String = "--"
        ): String {
            // In volume mode, categories 20000 and 30000 format the value unscaled; other
            // categories follow formatCommon.
            return when (CodeConverter.marketCategory(dataType)) {
                20000 -> {
                    if (isVolumeMode()) {
                        formatVolume(value.toString(), def)
                    } else {
                        if (MarketTypeChecker.isUsOption(dataType.toString())) {
                            formatTurnOver((value * lotSize).toString(), def)
                        } else {
                            formatTurnOver(value.toString(), def)
                        }
                    }
                }
                30000 -> {
                    if (isVolumeMode()) {
                        formatVolume(value.toString(), def)
                    } else {
                        formatTurnOver((value * lotSize).toString(), def)
                    }
                }
                else -> {
                    formatCommon(value.toString())
                }
            }
        }

        @JvmOverloads
        fun formatOriginal(
            price: String?,
            volume: String?,
            dataType: Int,
            lotSize: Long = 100,
            def: String = "--",
        ): String {
            // Volume mode and future data types format the volume; otherwise turnover is price
            // times volume. Example: price 2.5, volume 400, lotSize 100, a category 30000 type
            // that is not a future, turnover mode: the product 1000 is scaled to 100000 and
            // printed "100K".
            return if (isVolumeMode() || FutureDataTypeUtil.isFutureDataType(
                    dataType
                )
            ) {
                if (volume.isNullOrEmpty()) return "--"
                formatOriginal(volume.toDouble(), dataType, lotSize, def)
            } else {
                if (price.isNullOrEmpty()) {
                    "--"
                } else {
                    formatOriginal(
                        DecimalUtils.product((price.toDouble()), volume.toDouble()),
                        dataType,
                        lotSize,
                        def
                    )
                }
            }
        }

        @JvmOverloads
        fun formatTurnOver(turnOver: String?, def: String = "--"): String {
            return formatAbbreviated(turnOver, def)
        }

        @JvmOverloads
        fun formatVolume(volume: String?, def: String = "--"): String {
            return formatAbbreviated(volume, def)
        }

        fun getVolText(): String {
            // The label follows the mode; the !! throws if the resource lookup returns null.
            return if (isVolumeMode()) ResourceUtils.getStringById(R.string.cm_volume)!! else ResourceUtils.getStringById(
                R.string.cm_turnOver
            )!!
        }

        fun formatForMode(volume: String?, turnOver: String?, dataType: Int): String? {
            // Each branch uses the default "--" for missing input.
            return if (isVolumeOrFutures(dataType)) formatVolume(volume) else formatTurnOver(
                turnOver
            )
        }

        fun loadMode() {
            // Falls back to "VOLUME" when nothing was saved; the field is assigned directly, so no
            // NumberSwitchEvent is posted.
            mode = PreferenceStore.getDefault().getString("qt_show_number_key", "VOLUME")
        }
    }
}

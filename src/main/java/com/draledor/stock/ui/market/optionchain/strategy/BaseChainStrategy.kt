/*
 * Combines single-leg option quotes into one quote for a multi-leg option strategy, and holds the
 * shared arithmetic for it. Subclasses supply the per-strategy parts: the buy/sell side of each
 * leg, the trade count of each leg, and how to walk the option chain. getCombineCallPullList calls
 * combineOptions over and over to cut the chain into combined items. composeOptions fills one
 * combined OptionChainItem: it joins the legs' names, codes and strikes, sums prices and Greeks
 * with each leg's count and sign, takes the smallest volumes, and then derives the mid price and
 * implied volatility. The companion also has separate change-percentage formulas for two-leg,
 * butterfly and iron butterfly combinations, which work from last-price and percent-change
 * strings.
 */
package com.draledor.stock.ui.market.optionchain.strategy

import android.util.Log
import app.log.Logger
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.stock.bean.market.OptionChainBaseBean
import com.draledor.stock.bean.market.OptionChainItem
import com.draledor.stock.ext.toFloat
import com.draledor.stock.ui.market.optionchain.util.divide
import com.draledor.stock.ui.market.optionchain.util.formatNumber
import com.draledor.stock.ui.market.optionchain.util.toFloatOrNaN
import com.draledor.stock.ui.market.optionchain.util.valid
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

abstract class BaseChainStrategy(var stockCode: String, val isSameDirection: Boolean = true) {
    @Instrumented
    companion object {
        /**
         * Pairs one buy/sell side with one call/put side. productDirections builds these pairs
         * index by index.
         */
        class CombineOptionDirection(val buySell: String, val callPut: String)

        /**
         * 获取行权价 去除最后可能的.0或.00部分
         * eg: 1700.00 ==> 1700 , 342.30 ==> 342.3 , 231.02 ==> 231.02 , 356.23 ==> 356.23
         */
        fun getPriceExcludeZero(price: String): String {

            try {
                // Empty input is returned as it is, before any parsing.
                if (price.isEmpty()) return price
                val strikePrice = price.toFloat()
                val roundPrice = strikePrice.roundToInt()

                // A whole value such as "1700.00" equals its rounded Int, so the Int's text "1700"
                // is returned with no decimal part.
                if (strikePrice.compareTo(roundPrice.toFloat()) == 0) {

                    return roundPrice.toString()
                }

                // Walks back from the end over '0' characters. For "342.30" the walk skips the
                // last '0', stops on '3' and keeps "342.3". "231.02" stops at once and is kept
                // whole.
                val index = price.indexOf(".")
                if (index != -1) {
                    var len = price.length
                    while (true) {
                        if (price[--len] != '0') {
                            // Stopping on the dot means only zeros followed it, so the dot is
                            // dropped as well.
                            if (len == index) len--
                            return price.substring(0, len + 1)
                        }
                    }
                }
            } catch (e: Exception) {
            }

            /**
             * Any exception raised above ends here, and the original text is returned unchanged.
             */
            return price
        }

        /**
         * 按下标将买卖方向与看涨/看跌方向逐一组合，
         * 如：1个方向Buy,Call和另一个方向Sell,Put
         * 两个列表为空或长度不一致时返回空列表
         */
        fun productDirections(
            buySells: List<String>,
            callPuts: List<String>
        ): List<CombineOptionDirection> {
            // Lists of different sizes give an empty list, not a partial pairing.
            if (buySells.isEmpty() || callPuts.isEmpty() || buySells.size != callPuts.size) return emptyList()

            val result = mutableListOf<CombineOptionDirection>()
            for (i in buySells.indices) {
                result.add(CombineOptionDirection(buySells[i], callPuts[i]))
            }
            return result
        }

        fun initBaseOptionChainItem(
            optionChainItem: OptionChainItem,
            vararg items: OptionChainItem
        ) {
            // With no legs the target is left untouched. This also keeps the trims below, which
            // cut off a trailing separator, from running on empty builders.
            if (items.isEmpty()) return
            val secName = StringBuilder()
            val secCode = StringBuilder()
            val price4Legs = StringBuilder()
            val price = StringBuilder()
            val impliedVolatility = StringBuilder()
            val oneLegsList = mutableListOf<String>()

            // Names and implied volatilities are joined with "|", codes with "," and strikes with
            // "/". getCodes later splits the combined code on the same comma.
            items.forEachIndexed { index, baseOptionItem ->
                secName.append(baseOptionItem.securityName).append("|")
                secCode.append(baseOptionItem.securityCode).append(",")
                price.append(getPriceExcludeZero(baseOptionItem.strikePrice)).append("/")
                impliedVolatility.append(baseOptionItem.impliedVolatility).append("|")

                // 四腿策略 需要兼容上下行 计算长度 ，生成上下组合的信息
                if (items.size == 4) {
                    //换行分隔上腿和下腿
                    if (index == 2)
                        // In a four-leg strategy the first two strikes form the upper line and the
                        // last two the lower line. Strikes "100.00","105","110","115.50" become
                        // "100/105/" then a line break and "110/115.5/", and the final "/" is
                        // trimmed below.
                        price4Legs.append(System.lineSeparator())
                    price4Legs.append(getPriceExcludeZero(baseOptionItem.strikePrice))
                        .append("/")
                }
                // Each leg is also kept whole as a JSON string, so the combined item still carries
                // its single legs.
                oneLegsList.add(FastJsonInstrumentation.toJSONString(baseOptionItem))
            }

            // Each joined field drops its last separator. Strikes "100.00" and "105.50" end as
            // "100/105.5".
            optionChainItem.securityName = secName.substring(0, secName.length - 1).toString()
            optionChainItem.securityCode = secCode.substring(0, secCode.length - 1).toString()
            optionChainItem.strikePrice = price.substring(0, price.length - 1).toString()
            if (price4Legs.isNotEmpty()) {
                optionChainItem.setStockPrice4Legs(
                    price4Legs.substring(0, price4Legs.length - 1).toString())
            }
            optionChainItem.combinedImpliedVolatility =
                impliedVolatility.substring(0, impliedVolatility.length - 1).toString()
            // The in/out-of-the-money flag is taken from the first leg only.
            optionChainItem.flagInOut = items[0].flagInOut
            optionChainItem.oneLegsList = oneLegsList
        }

        /**
         * 计算组合的隐含波动率：各腿隐含波动率取平均值
         */
        fun getCombineImpliedVolatility(vararg items: OptionChainItem): String {
            // Averages the legs' implied volatilities. If any leg holds text that Float.parseFloat
            // rejects, such as "--", the whole result is "--".
            try {
                var avgRes = 0F
                items.forEach { item ->
                    avgRes += java.lang.Float.parseFloat(item.impliedVolatility)
                }
                return (avgRes / items.size).formatNumber()
            } catch (e: Exception) {
                return "--"
            }
        }

        /**
         * 购买看涨(SecurityCode中的C)、看跌(SecurityCode中的P)
         */
        @JvmStatic
        fun getCombineCodes(chainItem: OptionChainItem): List<String> {
            // The last 'C' in the code is swapped for 'P', so a code "XC100" gives the list
            // ["XC100", "XP100"]: the code itself first, then its put counterpart.
            val index = chainItem.securityCode.lastIndexOf('C')
            val preCodes = if (index == -1) "" else chainItem.securityCode.substring(0, index)
            val backCodes = if (index == -1) "C" else "P"
            val first = preCodes + backCodes + chainItem.securityCode.substring(index + 1)
            return listOf(chainItem.securityCode, first)
        }

        /**
         * 组合策略不展示的单腿参数统一置为 --
         */
        fun initGreekLetterParameters(optionChainItem: OptionChainItem) {
            // composeOptions calls this before it sets the combined implied volatility, so
            // impliedVolatility is "--" here only briefly and is then replaced.
            optionChainItem.intrinsicValue = "--"
            optionChainItem.timeValue = "--"
            optionChainItem.premium = "--"
            optionChainItem.impliedVolatility = "--"
        }

        //组合策略的中间价是bid1Price和ask1Price取平均值，小于等于最近成交再最小单位加1
        @JvmStatic
        fun getCombineMidPrice(ask1Price: String, bid1Price: String, lastPrice: String): String {
            try {
                // A missing or "--" bid or ask gives "--". Any exception gives "--" as well.
                if (!ask1Price.isNullOrEmpty() && !bid1Price.isNullOrEmpty() && ask1Price != "--" && bid1Price != "--") {
                    // The mid price is the plain average, so the order of the two price arguments
                    // does not change it.
                    val midPriceFloat = (ask1Price.toFloat() + bid1Price.toFloat()) / 2
                    val midPriceStr = midPriceFloat.toString()
                    val bit = midPriceStr.indexOf(".")
                    //只保留1位小数
                    if (bit > midPriceStr.length - 3) {
                        return midPriceFloat.formatNumber()
                    }
                    // With three or more decimals the mid price is moved onto the 0.01 grid. For
                    // ask 1.25 and bid 1.20 the mid is 1.225, so ceil(122.5) = 123.
                    if (bit < midPriceStr.length - 3) {
                        // With no usable last price, the first price argument stands in as the
                        // reference for choosing the direction.
                        val lastPriceFloat: Float = if (lastPrice.isNullOrEmpty() || lastPrice == "--") {
                            ask1Price.toFloat()
                        } else {
                            lastPrice.toFloat()
                        }
                        val scaleNum = 0.01
                        val midPriceTempFloat = (Math.ceil(midPriceFloat / scaleNum))
                        val midPrice: Float
                        // The mid price rounds up when the last price is above it. In the example,
                        // a last price of 1.30 gives 1.23.
                        if (lastPriceFloat > midPriceFloat) {
                            midPrice = (midPriceTempFloat * scaleNum).toFloat()
                            return midPrice.formatNumber()
                        }
                        // Otherwise the mid price takes the tick below the ceiling, so the example
                        // gives 1.22. It never goes below 0.01, which is returned when the ceiling
                        // is one tick.
                        if (midPriceTempFloat == 1.0) {
                            return "0.01"
                        } else {
                            midPrice = ((midPriceTempFloat - 1) * scaleNum).toFloat()
                            return midPrice.formatNumber()
                        }
                    }
                    // With exactly two decimals, for example 1.25 from 1.30 and 1.20, the float's
                    // own text is returned.
                    return midPriceStr
                }

                return "--"
            }catch (e:Exception){
                return "--"
            }
        }
        //加权相加
        @JvmStatic
        fun accumulateWeighted(source: Float, target: Float, ratio: Int, symbol: Int): Float {
           // A NaN leg value makes the result NaN. Once the running total is NaN, float arithmetic
           // keeps it NaN for the later legs too.
           return if (source.isNaN() || target == Float.NaN){
                Float.NaN
            }else{
               // ratio is the leg's trade count and symbol is +1 for a buy or -1 for a sell.
               // Adding a sold leg of 2 at 0.5 to 3.0 gives 3.0 - 1.0 = 2.0.
               target + source * ratio * symbol
           }
        }

        /**
         * 期权链铁蝶式组合涨跌
         * 计算公式：涨跌幅 = (第二腿看涨涨跌额 + 第二腿看跌涨跌额 - 第一腿涨跌额 - 第三腿涨跌额) / (第二腿看涨昨收 + 第二腿看跌昨收 - 第一腿昨收 - 第三腿昨收) * 100
         * 仅仅要传入根据 最新价 及 涨跌 （0.57 => 57） 计算
         */
        @JvmStatic
        @JvmOverloads
        fun getOptionChainIronButterflyChg(
            firstLastPriceStr: String?,
            firstChgStr: String?,
            secondCallLastPriceStr: String?,
            secondCallChgStr: String?,
            secondPutLastPriceStr: String?,
            secondPutChgStr: String?,
            thirdLastPriceStr: String?,
            thirdChgStr: String?
        ): String {
            try {
                /**
                 * 第一腿最新价
                 */
                val firstLastPrice = firstLastPriceStr.toFloat()
                /**
                 * 第一腿涨跌
                 */
                val firstChg = firstChgStr.toFloat()
                /**
                 * 第二腿看涨最新价
                 */
                val secondCallLastPrice = secondCallLastPriceStr.toFloat()
                /**
                 * 第二腿看涨涨跌
                 */
                val secondCallChg = secondCallChgStr.toFloat()
                /**
                 * 第二腿看跌最新价
                 */
                val secondPutLastPrice = secondPutLastPriceStr.toFloat()
                /**
                 * 第二腿看跌涨跌
                 */
                val secondPutChg = secondPutChgStr.toFloat()
                /**
                 * 第三腿最新价
                 */
                val thirdLastPrice = thirdLastPriceStr.toFloat()
                /**
                 * 第三腿涨跌
                 */
                val thirdChg = thirdChgStr.toFloat()
                //根据涨跌和最新价计算昨收
                val firstPreClosePrice = firstLastPrice / (firstChg / 100 + 1)
                // Each previous close is worked back from the last price and the percent change:
                // last 1.10 with change 10 gives 1.10 / 1.1 = 1.0.
                val secondCallPreClosePrice = secondCallLastPrice / (secondCallChg / 100 + 1)
                val secondPutPreClosePrice = secondPutLastPrice / (secondPutChg / 100 + 1)
                val thirdPreClosePrice = thirdLastPrice / (1 + thirdChg / 100)
                //计算分子
                val firstNumerator = firstLastPrice - firstPreClosePrice
                // Each numerator term is the leg's absolute change, which is last price minus
                // previous close.
                val secondCallNumerator = secondCallLastPrice - secondCallPreClosePrice
                val secondPutNumerator = secondPutLastPrice - secondPutPreClosePrice
                val thirdNumerator = thirdLastPrice - thirdPreClosePrice
                //计算分母
                val denominator =
                    secondCallPreClosePrice + secondPutPreClosePrice - firstPreClosePrice - thirdPreClosePrice
                // The two middle legs count positive and the wings count negative. When they
                // cancel exactly the change is reported as "0.00" instead of being divided by
                // zero.
                if (denominator.compareTo(0f) == 0) return "0.00"
                //计算组合的涨跌幅
                val optionStrategyChg =
                    (secondCallNumerator + secondPutNumerator - firstNumerator - thirdNumerator) / denominator * 100
                return optionStrategyChg.formatNumber()
            } catch (e: Exception) {
                Logger.debug("BaseStrategy", Log.getStackTraceString(e))

                return "--"
            }
        }

        /**
         * 期权链两腿组合涨跌
         * 计算公式：涨跌幅 = (第一腿涨跌额 ± 第二腿涨跌额) / (第一腿昨收 ± 第二腿昨收) * 100，plus 为 true 时取加号
         * 仅仅要传入根据 最新价 及 涨跌 （0.57 => 57） 计算
         */
        @JvmStatic
        @JvmOverloads
        fun getOptionChainChg(
            firstLastPriceStr: String?,
            firstChgStr: String?,
            secondLastPriceStr: String?,
            secondChgStr: String?,
            plus: Boolean = false
        ): String {
            try {
                /**
                 * 第一腿最新价
                 */
                val firstLastPrice = firstLastPriceStr.toFloat()
                /**
                 * 第一腿涨跌
                 */
                val firstChg = firstChgStr.toFloat()
                /**
                 * 第二腿最新价
                 */
                val secondLastPrice = secondLastPriceStr.toFloat()
                /**
                 * 第二腿涨跌
                 */
                val secondChg = secondChgStr.toFloat()
                //根据涨跌和最新价计算昨收
                val firstPreClosePrice = firstLastPrice / (1 + firstChg / 100)
                // Example: leg one last 2.2 with change 10 has a close of 2.0, and leg two last
                // 0.9 with change -10 has a close of 1.0.
                val secondPreClosePrice = secondLastPrice / (1 + secondChg / 100)
                //计算分子
                val firstNumerator = firstLastPrice - firstPreClosePrice
                val secondNumerator = secondLastPrice - secondPreClosePrice
                //计算组合的涨跌幅
                val optionStrategyChg =
                    if (plus) {
                        (firstNumerator + secondNumerator) / (firstPreClosePrice + secondPreClosePrice) * 100
                    } else {
                        val denominator = firstPreClosePrice - secondPreClosePrice
                        // Only the difference form checks for zero. Continuing the example, the
                        // changes 0.2 and -0.1 give (0.2 + 0.1) / (2.0 - 1.0) * 100 = 30.
                        if (denominator.compareTo(0f) == 0) return "0.00"
                        (firstNumerator - secondNumerator) / denominator * 100
                    }
                return optionStrategyChg.formatNumber()
            } catch (e: Exception) {
                return "--"
            }
        }

        /**
         * 期权链蝶式组合涨跌
         * 计算公式：涨跌幅 = (第一腿涨跌额 + 第三腿涨跌额 - 2 * 第二腿涨跌额) / (第一腿昨收 + 第三腿昨收 - 2 * 第二腿昨收) * 100
         * 仅仅要传入根据 最新价 及 涨跌 （0.57 => 57） 计算
         */
        @JvmStatic
        @JvmOverloads
        fun getOptionChainChg(
            firstLastPriceStr: String?,
            firstChgStr: String?,
            secondLastPriceStr: String?,
            secondChgStr: String?,
            thirdLastPriceStr: String?,
            thirdChgStr: String?
        ): String {
            try {
                /**
                 * 第一腿最新价
                 */
                val firstLastPrice = firstLastPriceStr.toFloat()
                /**
                 * 第一腿涨跌
                 */
                val firstChg = firstChgStr.toFloat()
                /**
                 * 第二腿最新价
                 */
                val secondLastPrice = secondLastPriceStr.toFloat()
                /**
                 * 第二腿涨跌
                 */
                val secondChg = secondChgStr.toFloat()
                /**
                 * 第三腿最新价
                 */
                val thirdLastPrice = thirdLastPriceStr.toFloat()
                /**
                 * 第三腿涨跌
                 */
                val thirdChg = thirdChgStr.toFloat()
                //根据涨跌和最新价计算昨收
                val firstPreClosePrice = firstLastPrice / (1 + firstChg / 100)
                val secondPreClosePrice = secondLastPrice / (1 + secondChg / 100)
                val thirdPreClosePrice = thirdLastPrice / (1 + thirdChg / 100)
                //计算分子
                val firstNumerator = firstLastPrice - firstPreClosePrice
                val secondNumerator = secondLastPrice - secondPreClosePrice
                val thirdNumerator = thirdLastPrice - thirdPreClosePrice
                //计算分母
                val denominator: Float

                    // The body leg is weighted by 2 against the two wings, so this is zero when
                    // the closes are evenly spaced, and that case returns "0.00".
                    denominator = firstPreClosePrice + thirdPreClosePrice - 2 * secondPreClosePrice

                if (denominator.compareTo(0f) == 0) return "0.00"
                //计算蝶式组合的涨跌幅
                val optionStrategyChg =
                    (firstNumerator + thirdNumerator - 2 * secondNumerator) / denominator * 100
                return optionStrategyChg.formatNumber()
            } catch (e: Exception) {
                Logger.debug("BaseStrategy", Log.getStackTraceString(e))

                return "--"
            }
        }
    }

    /**
     * 基础系数
     */
    var scale: Float = 0F

    /**
     * 获取最小单位
     */
    open fun getDefaultCount(): Int = -1

    /**
     * 当前策略代码是否支持
     */
    abstract fun isSupported():Boolean

    /**
     * 按各腿的买卖方向与交易数量，将单腿行情合成为组合行情
     * @param optionChainItem 组合期权实体类，合成结果写入这个对象
     * @param items 组成组合的单腿期权
     * @param fromCoverage 为 true 时不重新初始化组合的名称、代码、行权价等基础信息
     * @return 传入的 optionChainItem
     */
    fun composeOptions(
        optionChainItem: OptionChainItem,
        items: Array<OptionChainItem>,
        fromCoverage: Boolean = false
    ): OptionChainItem {
        // Empty items skip all composition, and the target is returned unchanged.
        if (items.isNotEmpty()) {
            // fromCoverage keeps the name, code and strike text already on the target, and only
            // quotes and Greeks are recomputed.
            if (!fromCoverage) {
                initBaseOptionChainItem(optionChainItem, *items)
            }
            // The sides and counts are looked up by leg index. Subclasses must return at least one
            // entry per leg. Each count must be integer text, because a failed toInt is not caught
            // in this method.
            val buySell = getBuySell(items[0].optionType == "C")
            val optionTradeCounts = getOptionTradeCounts()
            var rho = 0F
            // The volume fields start at Float.MAX_VALUE because they take the minimum over the
            // legs. Price and Greek sums start at zero.
            var ask1Vol = Float.MAX_VALUE
            var delta = 0F
            var gamma = 0F
            var preClosePrice = 0F
            var highPrice = 0F
            var lowPrice = 0F
            var vega = 0F
            var theta = 0F
            var bid1Price = 0F
            var ask1Price = 0F
            var lastPrice = 0F
            var highAndLow = 0F
            var bid1Vol = Float.MAX_VALUE
            var volume = Float.MAX_VALUE
            var openInterest = Float.MAX_VALUE
            for (i in items.indices) {
                // 买入为正向累加，卖出为反向累加
                val symbol = if (buySell[i] == "B") 1 else -1
                val tradeCount = optionTradeCounts[i].toInt()
                val legBid1Price = items[i].bid1Price.toFloatOrNaN()
                val legAsk1Price = items[i].ask1Price.toFloatOrNaN()
                val legHighPrice = items[i].highPrice.toFloatOrNaN()
                val legLowPrice = items[i].lowPrice.toFloatOrNaN()
                lastPrice = accumulateWeighted(items[i].lastPrice.toFloatOrNaN(), lastPrice, tradeCount, symbol)
                // 卖出腿的买一/卖一、最高/最低互换
                bid1Price = accumulateWeighted(if (symbol > 0) legBid1Price else legAsk1Price, bid1Price, tradeCount, symbol)
                ask1Price = accumulateWeighted(if (symbol > 0) legAsk1Price else legBid1Price, ask1Price, tradeCount, symbol)
                preClosePrice = accumulateWeighted(items[i].preClosePrice.toFloatOrNaN(), preClosePrice, tradeCount, symbol)
                highPrice = accumulateWeighted(if (symbol > 0) legHighPrice else legLowPrice, highPrice, tradeCount, symbol)
                lowPrice = accumulateWeighted(if (symbol > 0) legLowPrice else legHighPrice, lowPrice, tradeCount, symbol)
                delta = accumulateWeighted(items[i].delta.toFloatOrNaN(), delta, tradeCount, symbol)
                gamma = accumulateWeighted(items[i].gamma.toFloatOrNaN(), gamma, tradeCount, symbol)
                highAndLow = accumulateWeighted(items[i].highAndLow.toFloatOrNaN(), highAndLow, tradeCount, symbol)
                rho = accumulateWeighted(items[i].rho.toFloatOrNaN(), rho, tradeCount, symbol)
                vega = accumulateWeighted(items[i].vega.toFloatOrNaN(), vega, tradeCount, symbol)
                theta = accumulateWeighted(items[i].theta.toFloatOrNaN(), theta, tradeCount, symbol)
                // Open interest and volume are the smallest across the legs, since the combination
                // needs every leg. kotlin.math.min returns NaN if either value is NaN.
                openInterest = min(openInterest, items[i].openInterest.toFloatOrNaN())
                volume = min(volume, items[i].originalVolume.toFloatOrNaN())
                val legBid1Vol = items[i].bid1Vol.toFloatOrNaN()
                // Leg quote sizes are divided by the leg's trade count, so 10 lots at a count of 2
                // support 5 combinations. On a sold leg the bid size limits the combined ask size,
                // and the ask size limits the combined bid size.
                if (symbol > 0) {
                    bid1Vol = min(bid1Vol, legBid1Vol / optionTradeCounts[i].toInt())
                } else {
                    ask1Vol = min(ask1Vol, legBid1Vol / optionTradeCounts[i].toInt())
                }
                val legAsk1Vol = items[i].ask1Vol.toFloatOrNaN()
                if (symbol > 0) {
                    ask1Vol = min(ask1Vol, legAsk1Vol / optionTradeCounts[i].toInt())
                } else {
                    bid1Vol = min(bid1Vol, legAsk1Vol / optionTradeCounts[i].toInt())
                }
            }
            optionChainItem.bid1Price = bid1Price.formatNumber()
            optionChainItem.ask1Price = ask1Price.formatNumber()
            // A size below one full combination is shown as "0".
            optionChainItem.bid1Vol = if (bid1Vol < 1F) "0" else bid1Vol.valid(true, 0)
            optionChainItem.ask1Vol = if (ask1Vol < 1F) "0" else ask1Vol.valid(true, 0)
            optionChainItem.lastPrice = lastPrice.formatNumber()
            optionChainItem.highAndLow = highAndLow.formatNumber()
            optionChainItem.preClosePrice = preClosePrice.formatNumber()
            optionChainItem.highPrice = highPrice.formatNumber()
            optionChainItem.lowPrice = lowPrice.formatNumber()
            optionChainItem.openInterest = openInterest.valid(false)
            optionChainItem.volume = volume.valid(false)
            optionChainItem.gamma = gamma.formatNumber(3)
            optionChainItem.delta = delta.formatNumber(3)
            optionChainItem.rho = rho.formatNumber(3)
            optionChainItem.vega = vega.formatNumber(3)
            optionChainItem.theta = theta.formatNumber(3)
            initGreekLetterParameters(optionChainItem)
            // Runs after the three strings above are set, because it reads them back from the
            // target.
            optionChainItem.midPrice = getCombineMidPrice(
                optionChainItem.bid1Price,
                optionChainItem.ask1Price,
                optionChainItem.lastPrice
            )
            // The high-low range is expressed against the absolute previous close, because with
            // sold legs the summed close can be negative.
            optionChainItem.highAndLowLimit = (highAndLow * 100).divide(abs(preClosePrice))
            // Overwrites the "--" set by initGreekLetterParameters with the average of the legs'
            // own volatilities.
            optionChainItem.impliedVolatility = getCombineImpliedVolatility(*items)
        }
        return optionChainItem
    }

    /**
     * 获取当前操作方向的代码：C or P
     * @param isCall true=Call | false=Put
     * @return 看涨(SecurityCode中的C)、看跌(SecurityCode中的P)
     */
    open fun getCallPutCombination(isCall: Boolean):String = ""

    /**
     * 获取交易代码
     */
    open fun getCodes(chainItem: OptionChainItem): List<String> =
        chainItem.securityCode.split(",")

    /**
     * 获取组合
     * @param data 期权链的数据列表
     * @return 单腿策略的各个数据
     */
    open fun getCombineCallPullList(data: List<OptionChainItem>): List<OptionChainItem> {
        val result = mutableListOf<OptionChainItem>()
        var index = 0
        // Each call to combineOptions must return a cursor beyond the one it received; otherwise
        // this loop does not end. Every call adds one combined item.
        while (index < data.size) {
            val item = OptionChainItem()
            index = combineOptions(item, data, index)
            result.add(item)
        }
        return result
    }

    /**
     * 第一腿 + 第二腿 操作方向 组合交易行情
     * @param target 组合期权实体类，能追加单腿期权的数据到这个对象
     * @param data 期权链行情数据
     * @param index 从期权链数据中指定下标开始处理
     * @return 处理完成时的游标，传递给下次调用
     */
    open fun combineOptions(target: OptionChainItem, data: List<OptionChainItem>, index: Int): Int = -1

    /**
     * 获取买卖方向
     * @param isCall 是否是看涨，如：变比策略有些是和本来方向相反的
     */
    open fun getBuySell(isCall:Boolean) = emptyList<String>()

    /**
     * 获取操作的交易数量
     */
    open fun getOptionTradeCounts():List<String> = emptyList()

    /**
     * 获取单腿期权组合时两个操作方向 如：Buy,Call  Buy,Put  Sell,Call  Sell,Put
     * 具体的图表展示方向+成交方向 [CombineOptionDirection]
     */
    open fun getOptionDirections(isCall: Boolean):List<CombineOptionDirection> = emptyList()

    /**
     * 基础行情内容，默认返回 null
     */
    open fun getCombineBaseOptions(data: List<OptionChainBaseBean.BaseLineListBean>): OptionChainBaseBean.BaseLineListBean? {
        return null
    }
}

/*
 * Computes chart indicators over a list of arbitrary items, reading the needed fields through
 * caller-supplied selector lambdas (Bollinger bands, ARBR, CCI, DMA, EMV, KDJ, MTM, OBV, PSY, RSI,
 * VR, WR, MACD, SAR and a multi-cycle average). All working values are local to each call, so the
 * functions can be called in any order. `ma` (simple moving average) and `ema` are the shared
 * building blocks that BBI, BOLL, CCI, DMA, MTM, OBV and MACD feed their intermediate series into.
 * Most results line up index for index with the input, but ARBR, EMV and OBV skip bars with
 * missing fields and can return shorter lists.
 */
package com.hs.kmp.biz.quote.math

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

object KCalculate {

    /**
     * Builds one simple moving average per entry of maCycle and passes those lists, the input size
     * and the largest cycle to BaseCalculate.calculateAverageOfLists, which produces the result.
     */
    fun <T> bbi(
        data: List<T>,
        maCycle: List<Int>,
        valueSelector: (T) -> Double?,
    ): List<Double?> {
        // This guard also keeps the `max()` call below from throwing on an empty cycle list.
        if (maCycle.isEmpty() || data.isEmpty()) {
            return data.map { null }
        }
        val maxCycle = maCycle.max()
        val maData = maCycle.map { item ->
            ma(data, item, valueSelector)
        }
        return BaseCalculate.calculateAverageOfLists(data.size, maData, maxCycle)
    }

    /**
     * Returns the middle band (a simple moving average), the upper band and the lower band, each k
     * standard deviations away from the middle.
     */
    fun <T> boll(
        data: List<T>,
        maCycle: Int,
        k: Int,
        valueSelector: (T) -> Double?,
    ): Triple<List<Double?>, List<Double?>, List<Double?>> {
        val dataDouble: List<Double?> = data.map { valueSelector(it) }
        val maData: List<Double?> = KCalculate.ma(data = dataDouble, ma = maCycle) { it }
        val standardDeviation = mutableListOf<Double?>()
        dataDouble.forEachIndexed { index, _ ->
            val windowData = dataDouble.subList(max(0, index - maCycle + 1), index + 1).filterNotNull()
            // `ma` gives null before the first full window and at missing values, so the
            // deviation, and with it both bands, stays null there.
            val mean = maData[index] ?: run {
                standardDeviation.add(null)
                return@forEachIndexed
            }
            // This is the population deviation, divided by the number of values present. For
            // example, window [1, 2, 3] with mean 2 gives sqrt((1+0+1)/3) ≈ 0.816, so k = 2 gives
            // bands of about 3.633 and 0.367.
            standardDeviation.add(
                sqrt(windowData.map { (it - mean).pow(2) }.average())
            )
        }
        val boolUpper = maData.mapIndexed { index, value ->
            val stdDev = standardDeviation.getOrNull(index)
            if (value == null || stdDev == null) null else value + k * stdDev
        }
        val boolLower = maData.mapIndexed { index, value ->
            val stdDev = standardDeviation.getOrNull(index)
            if (value == null || stdDev == null) null else value - k * stdDev
        }

        return Triple(maData, boolUpper, boolLower)
    }

    /**
     * Returns AR, which sums high minus open against open minus low, and BR, which sums each bar's
     * range above and below the previous close, both over the last `days` bars and scaled by 100.
     */
    fun <T> calculateARBR(
        data: List<T>,
        days: Int,
        valueSelectorHigh: (T) -> Double?,
        valueSelectorLow: (T) -> Double?,
        valueSelectorOpen: (T) -> Double?,
        valueSelectorClose: (T) -> Double?
    ): Pair<List<Double>, List<Double>> {
        val arValues = mutableListOf<Double>()
        val brValues = mutableListOf<Double>()
        val highOpen = mutableListOf<Double>()
        val openLow = mutableListOf<Double>()
        val highClose = mutableListOf<Double>()
        val closeLow = mutableListOf<Double>()

        for (i in data.indices) {
            // A bar with any missing field is skipped outright, so the output lists can be shorter
            // than the input and no longer align with it by index.
            val high = valueSelectorHigh(data[i]) ?: continue
            val low = valueSelectorLow(data[i]) ?: continue
            val open = valueSelectorOpen(data[i]) ?: continue
            val close = valueSelectorClose(data[i]) ?: continue
            // BR compares high and low with the previous bar's close, or the same bar's close when
            // there is none, and each part is floored at 0.
            val previousClose = (if (i > 0) valueSelectorClose(data[i - 1]) else null) ?: close
            val maxValue = maxOf(0.0, high - previousClose)
            val minValue = maxOf(0.0, previousClose - low)
            highOpen.add(high - open)
            openLow.add(open - low)
            highClose.add(maxValue)
            closeLow.add(minValue)

            // Before `days` bars have been collected, the whole history so far is used. The four
            // parallel lists grow together, so the slices always cover the same bars.
            val slice = if (i < days) highOpen.take(i + 1) else highOpen.takeLast(days)
            val ySlice = if (i < days) openLow.take(i + 1) else openLow.takeLast(days)
            val sSlice = if (i < days) highClose.take(i + 1) else highClose.takeLast(days)
            val gSlice = if (i < days) closeLow.take(i + 1) else closeLow.takeLast(days)

            // A zero denominator gives 0 instead of dividing. For example, high−open sums of 2+1
            // over open−low sums of 1+1 give AR = 3/2×100 = 150.
            val arValue =
                if (ySlice.sum() == 0.0) 0.0 else (slice.sum() / ySlice.sum()) * 100
            val brValue =
                if (gSlice.sum() == 0.0) 0.0 else (sSlice.sum() / gSlice.sum()) * 100
            arValues.add(arValue)
            brValues.add(brValue)
        }
        return Pair(arValues, brValues)
    }

    /**
     * Computes CCI from the typical price (high+low+close)/3, its n-bar simple average and the
     * mean absolute deviation around that average.
     */
    fun <T> calculateCCI(
        data: List<T>,
        n: Int,
        valueSelectorHigh: (T) -> Double?,
        valueSelectorLow: (T) -> Double?,
        valueSelectorClose: (T) -> Double?,
    ): List<Double?> {
        val cciList = mutableListOf<Double?>()
        val tpList = data.map { item ->
            val high = valueSelectorHigh(item)
            val low = valueSelectorLow(item)
            val close = valueSelectorClose(item)
            if (high != null && low != null && close != null) {
                (high + low + close) / 3
            } else {
                null
            }
        }
        // The identity selector lets the generic `ma` run over the typical-price list, which
        // already holds the values.
        val maList = KCalculate.ma(tpList, n) { identityForCci(it) }

        for (i in tpList.indices) {
            val tp = tpList[i]
            if (tp == null) {
                cciList.add(null)
                continue
            }
            val startIndex = max(0, i - n + 1)
            val subList = tpList.subList(startIndex, i + 1).filterNotNull()
            // A value is produced only when the last n typical prices are all present. A gap
            // anywhere in the window makes the result null.
            if (subList.size < n) {
                cciList.add(null)
                continue
            }

            val ma = maList[i] ?: continue
            // With typical prices [10, 11, 12] and n = 3, the average is 11 and the mean deviation
            // is 2/3, so CCI = (12−11)/(2/3)/0.015 = 100. If every price in the window is equal,
            // the deviation is 0 and the division yields a non-finite double.
            val md = subList.map { abs(it - ma) }.average()
            val cci = (tp - ma) / md / 0.015
            cciList.add(cci)
        }
        return cciList
    }

    /**
     * Returns its argument unchanged so that `ma` can run over an already-computed list.
     */
    private fun identityForCci(value: Double?): Double? {
        return value
    }

    /**
     * Returns DIF (short average minus long average of the selected value) and a simple moving
     * average of DIF over maCycle.
     */
    fun <T> calculateDMA(
        data: List<T>,
        shortCycle: Int,
        longCycle: Int,
        maCycle: Int,
        valueSelector: (T) -> Double?
    ): Pair<List<Double?>, List<Double?>> {
        val prices = data.map(valueSelector)
        val dmaList = mutableListOf<Double?>()
        val ma = mutableListOf<Double?>()

        for (i in prices.indices) {
            // The first longCycle entries stay null, one more than a full long window would need.
            if (i < longCycle) {
                dmaList.add(null)
                continue
            }
            // Both windows end at i. For i ≥ longCycle the start index stays non-negative only
            // while shortCycle ≤ longCycle + 1. Missing values are dropped, and an empty window
            // averages to NaN.
            val shortPrices = prices.subList(i - shortCycle + 1, i + 1).filterNotNull()
            val longPrices = prices.subList(i - longCycle + 1, i + 1).filterNotNull()
            val dma = shortPrices.average() - longPrices.average()
            dmaList.add(dma)
        }

        // `ma` treats the leading nulls as zero in its running sum, so its first outputs cover
        // partly empty windows.
        val maList = KCalculate.ma(dmaList, maCycle) { identityForDma(it) }
        for (i in prices.indices) {
            val dif = if (i < longCycle) null else dmaList[i]
            // The first DIFMA is hidden until the window is entirely real DIF values. With
            // longCycle = 3 and maCycle = 2, `ma` gives DIF[3]/2 at index 3, which is masked, and
            // (DIF[3]+DIF[4])/2 at index 4, which is kept.
            val difma = if (i < longCycle + maCycle - 1) null else maList[i]
            dmaList[i] = dif
            ma.add(difma)
        }
        return Pair(dmaList, ma)
    }

    private fun identityForDma(value: Double?): Double? {
        return value
    }

    /**
     * Returns a short average of EMV and a longer average of that short series, not the raw EMV
     * values.
     */
    fun <T> calculateEMV(
        data: List<T>,
        n: Int,
        maCycle: Int,
        valueSelectorHigh: (T) -> Double?,
        valueSelectorLow: (T) -> Double?,
        valueSelectorVolume: (T) -> Double?,
    ): Pair<List<Double?>, List<Double?>> {
        val emvList = mutableListOf<Double>()
        val volumeList = mutableListOf<Double>()
        val dmhList = mutableListOf<Double>()
        val maShortList = mutableListOf<Double?>()
        val maLongList = mutableListOf<Double?>()

        // Bars missing high, low or volume add nothing to any list, so the outputs can be shorter
        // than the input.
        for (i in data.indices) {
            val high = valueSelectorHigh(data[i]) ?: continue
            val low = valueSelectorLow(data[i]) ?: continue
            val volume = valueSelectorVolume(data[i]) ?: continue

            val dmh = high - low
            volumeList.add(volume)
            dmhList.add(dmh)
            // The previous bar's high and low are read but not used in the result.
            val previous = if (i > 0) data[i - 1] else null
            if (previous != null) valueSelectorHigh(previous)
            if (previous != null) valueSelectorLow(previous)

            // Before n bars exist, both means are taken over the bars seen so far. After that,
            // they cover the last n entries.
            var dmShortMean = volumeList.takeLast(n).sum() / n
            if (i < n) {
                dmShortMean = volumeList.take(i + 1).sum() / (i + 1)
            }

            var dmLongMean = dmhList.takeLast(n).sum() / n
            if (i < n) {
                dmLongMean = dmhList.take(i + 1).sum() / (i + 1)
            }

            // EMV scales the bar's range against the average range and the bar's volume against
            // the average volume. For example, average volume 1000, volume 500, range 2 and
            // average range 4 give 1000/500×100×2/4 = 100. Zero volume gives an infinite value.
            val emv = if (dmh == 0.0 || dmLongMean == 0.0) 0.0 else {
                dmShortMean / volume * 100 * dmh / dmLongMean
            }
            emvList.add(emv)

            // The short average starts only once i reaches n. The long average starts at i = 2n−2
            // and averages the last maCycle short values, skipping nulls.
            val shortValue = if (i >= n) emvList.takeLast(n).average() else null
            maShortList.add(shortValue)

            val longValue =
                if (i >= n * 2 - 2) maShortList.takeLast(maCycle).filterNotNull().average() else null
            maLongList.add(longValue)
        }
        return Pair(maShortList, maLongList)
    }

    /**
     * Returns K, D and J, where K and D are plain averages over the last kCycle and dCycle values
     * rather than recursive smoothing.
     */
    fun <T> calculateKDJ(
        data: List<T>,
        rsvCycle: Int,
        kCycle: Int,
        dCycle: Int,
        valueSelectorHigh: (T) -> Double?,
        valueSelectorLow: (T) -> Double?,
        valueSelectorClose: (T) -> Double?,
    ): Triple<List<Double?>, List<Double?>, List<Double?>> {
        val highList = data.map { valueSelectorHigh(it) }
        val lowList = data.map { valueSelectorLow(it) }
        val closeList = data.map { valueSelectorClose(it) }
        val rsvList = mutableListOf<Double?>()
        val kList = mutableListOf<Double?>()
        val dList = mutableListOf<Double?>()
        val jList = mutableListOf<Double?>()

        for (i in data.indices) {
            val startIndex = (i - rsvCycle + 1).coerceAtLeast(0)
            val highsInRange = highList.subList(startIndex, i + 1).filterNotNull()
            val lowsInRange = lowList.subList(startIndex, i + 1).filterNotNull()
            val closeValue = closeList[i]

            // An empty high or low window or a missing close makes all four series null at this
            // index, so gaps carry through K, D and J.
            if (highsInRange.isEmpty() || lowsInRange.isEmpty() || closeValue == null) {
                rsvList.add(null)
                kList.add(null)
                dList.add(null)
                jList.add(null)
                continue
            }

            val highestHigh = highsInRange.maxOrNull() ?: 0.0
            val lowestLow = lowsInRange.minOrNull() ?: 0.0
            // A flat window (highest equals lowest) gives an RSV of 0 instead of dividing by zero.
            val rsvValue = if (highestHigh == lowestLow) {
                0.0
            } else {
                ((closeValue - lowestLow) / (highestHigh - lowestLow) * 100)
            }
            rsvList.add(rsvValue)

            // For example, RSVs [20, 50, 80] with kCycle = 3 give K = 50. A window holding only
            // nulls averages to NaN, and takeIf turns that into null.
            val kSlice = if (i < kCycle) rsvList.take(i + 1) else rsvList.takeLast(kCycle)
            val kValue = kSlice.filterNotNull().average().takeIf { it.isFinite() }
            kList.add(kValue)

            val dSlice = if (i < dCycle) kList.take(i + 1) else kList.takeLast(dCycle)
            val dValue = dSlice.filterNotNull().average().takeIf { it.isFinite() }
            dList.add(dValue)

            // For example, K = 60 and D = 50 give J = 3×60 − 2×50 = 80.
            val jValue = if (kValue == null || dValue == null) null else (3 * kValue - 2 * dValue)
            jList.add(jValue)
        }
        return Triple(kList, dList, jList)
    }

    /**
     * Returns momentum (close minus the close n bars earlier) and its simple moving average over
     * maCycle.
     */
    fun <T> calculateMTM(
        data: List<T>,
        n: Int,
        maCycle: Int,
        valueSelector: (T) -> Double?
    ): Pair<List<Double?>, List<Double?>> {
        val mtmList = mutableListOf<Double?>()
        val maList = mutableListOf<Double?>()

        for (i in data.indices) {
            val closeValue = valueSelector(data[i])
            if (closeValue == null) {
                mtmList.add(null)
                maList.add(null)
                continue
            }
            val pastValue = if (i >= n) valueSelector(data[i - n]) else null
            // A momentum of 0 is recorded when fewer than n bars precede this one or when the
            // earlier close is missing.
            val mtm = if (pastValue != null) closeValue - pastValue else 0.0
            mtmList.add(mtm)
        }

        val maMtmList = KCalculate.ma(mtmList, maCycle) { identityForMtm(it) }
        // The placeholder nulls added in the first loop are discarded, and the list is rebuilt to
        // the length of mtmList.
        maList.clear()
        for (i in mtmList.indices) {
            val mtm = mtmList.getOrNull(i)
            // The first average shown is at index maCycle. For maCycle = 3, indices 0 to 2 stay
            // null.
            val maMtm = if (i >= maCycle) maMtmList.getOrNull(i) else null
            maList.add(maMtm)
        }
        return Pair(mtmList, maList)
    }

    /**
     * Returns the running on-balance volume and its simple moving average. Bars missing close or
     * volume add no entry, so both lists can be shorter than the input.
     */
    fun <T> calculateOBV(
        data: List<T>,
        maCycle: Int,
        valueSelectorPrice: (T) -> Double?,
        valueSelectorVolume: (T) -> Double?
    ): Pair<List<Double?>, List<Double?>> {
        val obvList = mutableListOf<Double?>()
        val obvListPlot = mutableListOf<Double?>()
        val maList = mutableListOf<Double?>()

        var obv = 0.0
        for (i in data.indices) {
            val close = valueSelectorPrice(data[i]) ?: continue
            val volume = valueSelectorVolume(data[i]) ?: continue
            val previousClose = if (i > 0) valueSelectorPrice(data[i - 1]) else null
            obv = when {
                // Any bar whose previous close is missing, including the first bar, restarts the
                // total at 0. For example, closes 10, 11, 11, 9 with volumes 100, 200, 300, 400
                // give 0, 200, 200, −200.
                previousClose == null -> 0.0
                close > previousClose -> obv + volume
                close < previousClose -> obv - volume
                else -> obv
            }
            obvList.add(obv)
            obvListPlot.add(obv)
        }

        // The moving average is masked until index maCycle, so its first value covers maCycle real
        // entries.
        val maObv = KCalculate.ma(obvList, maCycle) { identityForObv(it ?: 0.0) }
        for (i in obvList.indices) {
            maList.add(if (i >= maCycle) maObv.getOrNull(i) else null)
        }
        return Pair(obvListPlot, maList)
    }

    private fun identityForMtm(value: Double?): Double? {
        return value
    }

    private fun identityForObv(value: Double): Double? {
        return value
    }

    /**
     * Returns the percentage of up bars over the last n bars, with a simple average of that
     * percentage over maCycle.
     */
    fun <T> calculatePSY(
        data: List<T>,
        n: Int,
        maCycle: Int,
        valueSelector: (T) -> Double?
    ): Pair<List<Double?>, List<Double?>> {
        val psyList = mutableListOf<Double?>()
        val maList = mutableListOf<Double?>()
        val prices = mutableListOf<Double>()
        for (i in data.indices) {
            val price = valueSelector(data[i])
            if (price == null) {
                // `prices` actually stores 1.0 for an up bar and 0.0 otherwise. A missing price
                // still adds a 0.0 so that the window counts bars, not values.
                prices.add(0.0)
                psyList.add(null)
                maList.add(null)
                continue
            }
            val previousPrice = if (i > 0) valueSelector(data[i - 1]) else null
            val up = if (previousPrice != null && price > previousPrice) 1.0 else 0.0
            prices.add(up)

            // The divisor is always n, so early values stay low until n bars exist. For example, 3
            // up bars in the last 12 with n = 12 give 25.
            val psy = (prices.takeLast(n).sum() * 100.0) / n
            psyList.add(psy)
            val maPsy = if (i >= maCycle - 1) {
                psyList.takeLast(maCycle).filterNotNull().average()
            } else {
                null
            }
            maList.add(maPsy)
        }
        return Pair(psyList, maList)
    }

    /**
     * Computes RSI from plain averages of gains and losses over the last rsiType bars, not from
     * recursive smoothing.
     */
    fun <T> calculateRSI(
        data: List<T>,
        rsiType: Int,
        valueSelector: (T) -> Double?
    ): List<Double?> {
        val gains = mutableListOf<Double>()
        val losses = mutableListOf<Double>()
        val rsi = mutableListOf<Double?>()

        for (i in data.indices) {
            val current = valueSelector(data[i])
            if (current == null) {
                // Zero placeholders keep the gain and loss windows counting bars across gaps in
                // the input.
                gains.add(0.0)
                losses.add(0.0)
                rsi.add(null)
                continue
            }

            val previous = if (i > 0) valueSelector(data[i - 1]) else null
            val gain = if (previous != null) max(current - previous, 0.0) else 0.0
            val loss = if (previous != null) max(previous - current, 0.0) else 0.0

            gains.add(gain)
            losses.add(loss)

            rsi.add(
                if (i >= rsiType) {
                    val gainAverage = gains.takeLast(rsiType).average()
                    val lossAverage = losses.takeLast(rsiType).average()
                    // When there are no losses, the result is 100 if any gain exists and 0 if the
                    // window is flat. For example, average gain 2 and average loss 1 give 100 −
                    // 100/3 ≈ 66.67.
                    if (lossAverage == 0.0) {
                        if (gainAverage > 0.0) 100.0 else 0.0
                    } else {
                        100.0 - 100.0 / (1 + gainAverage / lossAverage)
                    }
                } else {
                    null
                }
            )
        }
        return rsi
    }

    /**
     * Computes VR by sorting each bar's selected value into up, down or flat according to its
     * change from the previous bar's value, then comparing the sums over the last n bars.
     */
    fun <T> calculateVR(
        data: List<T>,
        n: Int,
        maCycle: Int,
        valueSelector: (T) -> Double?
    ): Pair<List<Double?>, List<Double?>> {
        // These are reassigned on every bar and carry nothing from one bar to the next.
        var upVolume = 0.0
        var downVolume = 0.0
        var flatVolume = 0.0
        val upVolumes = mutableListOf<Double>()
        val downVolumes = mutableListOf<Double>()
        val flatVolumes = mutableListOf<Double>()
        val vr = mutableListOf<Double?>()
        val maList = mutableListOf<Double?>()

        for (i in data.indices) {
            val volume = valueSelector(data[i])
            // A missing value adds nothing to the three sum lists, so later windows skip that bar.
            if (volume == null) {
                vr.add(null)
                maList.add(null)
                continue
            }

            val previousVolume = if (i > 0) valueSelector(data[i - 1]) else null
            // The first bar, and any bar after a missing value, counts as flat.
            val change = if (previousVolume != null) volume - previousVolume else 0.0

            upVolume = if (change > 0) volume else 0.0
            downVolume = if (change < 0) volume else 0.0
            flatVolume = if (change == 0.0) volume else 0.0

            upVolumes.add(upVolume)
            downVolumes.add(downVolume)
            flatVolumes.add(flatVolume)

            val upVolumeSum =
                if (i < n) upVolumes.take(i + 1).sum() else upVolumes.takeLast(n).sum()
            val downVolumeSum =
                if (i < n) downVolumes.take(i + 1).sum() else downVolumes.takeLast(n).sum()
            val flatVolumeSum =
                if (i < n) flatVolumes.take(i + 1).sum() else flatVolumes.takeLast(n).sum()

            // With no down volume, VR is fixed at 100. For example, up 300, down 100 and flat 50
            // give (600+50)×100/(200+50) = 260.
            val vrValue = if (downVolumeSum != 0.0) {
                (2 * upVolumeSum + flatVolumeSum) * 100 / (2 * downVolumeSum + flatVolumeSum)
            } else 100.0
            vr.add(vrValue)

            if (i >= maCycle - 1) {
                maList.add(vr.takeLast(maCycle).filterNotNull().average())
            } else {
                maList.add(null)
            }
        }
        return Pair(vr, maList)
    }

    /**
     * Computes Williams %R: how far the close sits below the highest high of the last `days` bars,
     * as a percentage of that window's range.
     */
    fun <T> calculateWR(
        data: List<T>,
        days: Int,
        valueSelectorHigh: (T) -> Double?,
        valueSelectorLow: (T) -> Double?,
        valueSelectorClose: (T) -> Double?
    ): List<Double> {
        val wrValues = mutableListOf<Double>()
        for (i in data.indices) {
            val startIndex = max(0, i - days + 1)
            val range = data.subList(startIndex, i + 1)
            val highMax = range.map { valueSelectorHigh(it) }.filterNotNull().maxOrNull()
            val lowMin = range.map { valueSelectorLow(it) }.filterNotNull().minOrNull()
            val currentClose = valueSelectorClose(data[i])

            // A missing close, an empty window or a flat range gives 0. For example, high 20, low
            // 10 and close 12 give (20−12)×100/10 = 80.
            val value = if (highMax != null && lowMin != null && currentClose != null &&
                highMax != lowMin
            ) {
                (highMax - currentClose) * 100 / (highMax - lowMin)
            } else {
                0.0
            }
            wrValues.add(value)
        }
        return wrValues
    }

    /**
     * Computes an exponential average with weight 2/(days+1), seeded with the first item's raw
     * value.
     */
    fun <T> ema(
        data: List<T>,
        days: Int,
        valueSelector: (T) -> Double?,
    ): List<Double?> {
        val result = MutableList<Double?>(data.size) { null }
        var preAvgPrice: Double? = null

        data.forEachIndexed { index, item ->
            var current = valueSelector(item) ?: return@forEachIndexed
            if (index != 0) {
                val previous = preAvgPrice ?: return@forEachIndexed
                // For example, days = 12, a previous average of 10 and a current value of 13 give
                // (26 + 11×10)/13 ≈ 10.46.
                current = (2 * current + (days - 1) * previous) / (days + 1)
            }
            result[index] = current
            preAvgPrice = current
        }
        return result
    }

    /**
     * Computes a simple moving average with a running sum. After each index, sum holds the
     * non-null values among the last ma items, and the divisor is always ma.
     */
    fun <T> ma(
        data: List<T>,
        ma: Int,
        valueSelector: (T) -> Double?,
    ): List<Double?> {
        if (ma < 1 || data.isEmpty()) {
            return data.map { null }
        }
        var sum = 0.0
        val result = MutableList<Double?>(data.size) { null }
        data.forEachIndexed { index, item ->
            val current: Double = valueSelector(item) ?: run {
                if (index >= ma) sum -= valueSelector(data[index - ma]) ?: 0.0
                result[index] = null
                return@forEachIndexed
            }
            when {
                index < ma - 1 -> {
                    sum += current
                    result[index] = null
                }
                index == ma - 1 -> {
                    sum += current
                    result[index] = sum / ma
                }
                else -> {
                    // Missing values count as 0. For ma = 3 and values [1, null, 3, 4], index 2
                    // gives 4/3 and index 3 gives (4+4−1)/3 = 7/3.
                    sum = sum + current - (valueSelector(data[index - ma]) ?: 0.0)
                    result[index] = sum / ma
                }
            }
        }
        return result
    }

    /**
     * Returns DIF (short EMA minus long EMA), DEA and the histogram value 2×(DIF−DEA).
     */
    fun <T> macd(
        data: List<T>,
        shortCycle: Int,
        longCycle: Int,
        maCycle: Int,
        valueSelector: (T) -> Double?,
    ): Triple<List<Double?>, List<Double?>, List<Double?>> {
        val shortEma = KCalculate.ema(data, shortCycle, valueSelector)
        val longEma = KCalculate.ema(data, longCycle, valueSelector)
        val dif = shortEma.zip(longEma) { s, l -> if (s != null && l != null) s - l else null }
        // DEA here is a simple moving average of DIF, taken through `ma`, not an exponential one.
        val dea = KCalculate.ma(dif, maCycle) { identityForMacd(it) }
        val macd = dif.zip(dea) { d, e ->
            if (d != null && e != null) 2 * (d - e) else null
        }
        return Triple(dif, dea, macd)
    }

    private fun identityForMacd(value: Double?): Double? {
        return value
    }

    /**
     * Each result pairs the parabolic SAR value with a direction flag: 0 during warm-up and on
     * reversal bars, 1 while rising and −1 while falling.
     */
    fun <T> sar(
        data: List<T>,
        cycle: Int,
        step: Int,
        limit: Int,
        highSelector: (T) -> Double?,
        lowSelector: (T) -> Double?,
        priceSelector: (T) -> Double?,
    ): List<Pair<Double?, Int>> {
        if (cycle < 1 || data.isEmpty()) {
            return data.map { null to 0 }
        }

        val result = mutableListOf<Pair<Double?, Int>>()
        var isUp = false
        // step and limit are given in hundredths, so step = 2 and limit = 20 mean an acceleration
        // of 0.02 capped at 0.2.
        var preAf = step / 100.0
        val af = step / 100.0
        val maxAf = limit / 100.0
        var ep = 0.0
        var sar = 0.0
        val highs = mutableListOf<Double>()
        val lows = mutableListOf<Double>()
        val prices = mutableListOf<Double>()

        data.forEachIndexed { index, item ->
            val high = highSelector(item) ?: 0.0
            val low = lowSelector(item) ?: 0.0
            val price = priceSelector(item) ?: 0.0

            when {
                index < cycle - 1 -> {
                    highs.add(high)
                    lows.add(low)
                    prices.add(price)
                    result.add(null to 0)
                }
                index == cycle - 1 -> {
                    highs.add(high)
                    lows.add(low)
                    prices.add(price)
                    val avgPrice = prices.average()
                    when {
                        // The initial direction is up when the last price is at or above the
                        // window's average price. SAR then starts at the opposite extreme, and EP
                        // at the extreme in the trend's direction.
                        price >= avgPrice -> {
                            isUp = true
                            sar = lows.minOrNull() ?: 0.0
                            ep = highs.maxOrNull() ?: 0.0
                        }
                        else -> {
                            isUp = false
                            sar = highs.maxOrNull() ?: 0.0
                            ep = lows.minOrNull() ?: 0.0
                        }
                    }
                    result.add(sar to 0)
                }
                else -> {
                    // Each bar first moves SAR toward EP by the current factor. For example, SAR
                    // 10, EP 12 and factor 0.02 give 10.04.
                    sar += (ep - sar) * preAf
                    when {
                        // A reversal adds the current bar before taking the new extremes, resets
                        // the factor to its starting step and reports direction 0.
                        isUp && sar > low -> {
                            highs.add(high)
                            lows.add(low)
                            isUp = false
                            sar = highs.maxOrNull() ?: 0.0
                            ep = lows.minOrNull() ?: 0.0
                            preAf = af
                            result.add(sar to 0)
                        }
                        !isUp && sar < high -> {
                            highs.add(high)
                            lows.add(low)
                            isUp = true
                            sar = lows.minOrNull() ?: 0.0
                            ep = highs.maxOrNull() ?: 0.0
                            preAf = af
                            result.add(sar to 0)
                        }
                        isUp -> {
                            // The current high extends EP only when it beats the earlier window's
                            // high. The factor grows only when it also exceeds the previous EP.
                            var newEp = highs.maxOrNull() ?: 0.0
                            if (high > newEp) {
                                if (ep < high) {
                                    preAf += af
                                    if (preAf > maxAf) preAf = maxAf
                                }
                                newEp = high
                            }
                            highs.add(high)
                            lows.add(low)
                            ep = newEp
                            result.add(sar to 1)
                        }
                        else -> {
                            var newEp = lows.minOrNull() ?: 0.0
                            if (low < newEp) {
                                if (ep > low) {
                                    preAf += af
                                    if (preAf > maxAf) preAf = maxAf
                                }
                                newEp = low
                            }
                            highs.add(high)
                            lows.add(low)
                            ep = newEp
                            result.add(sar to -1)
                        }
                    }
                }
            }
            // Dropping the oldest entry leaves cycle−1 earlier bars in the window before the next
            // bar is added.
            if (index >= cycle - 1) {
                highs.removeAt(0)
                lows.removeAt(0)
            }
        }
        return result
    }
}

/*
 * Turns account cards into each opened account's share of total net assets. invoke keeps opened
 * accounts, parses each net asset string, sums the amounts and then picks one of two builders.
 * When no share is a tiny nonzero one below 0.01%, buildAssetDistribution rounds shares to whole
 * units of 1/10,000, and the last positive account takes whatever units remain so the total is
 * exactly 10,000. Otherwise buildRatioDistribution reports tiny shares exactly, rounds the other
 * shares to four decimals, and lets the last share at or above 0.01% absorb the remainder.
 */
package com.hs.kmp.trade.account.accountoverview.domain.usecase

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.trade.account.accountoverview.domain.model.AccountCard
import com.hs.kmp.trade.account.accountoverview.domain.model.AssetDistribution
import kotlin.math.pow
import kotlin.math.roundToInt

class CalculateAssetDistributionUseCase {

    private data class AccountWithAsset(
        val account: AccountCard,
        val assetAmount: Double,
    )

    private data class AccountWithRatio(
        val account: AccountCard,
        val assetAmount: Double,
        val ratio: Double,
    ) {
        /**
         * A ratio at or above 0.0001 is adjustable, one strictly between 0 and 0.0001 is tiny, and
         * exactly 0 is zero; ratios are never negative, so each falls into one of these three
         * cases.
         */
        fun isAboveMinimum(): Boolean = ratio >= MINIMUM_DISPLAY_RATIO

        fun isBelowMinimum(): Boolean = ratio > 0.0 && ratio < MINIMUM_DISPLAY_RATIO

        fun isZero(): Boolean = ratio == 0.0
    }

    /**
     * 计算账户资产分布
     *
     * @param accountCards 账户分类数据列表。
     * @return 账户资产分布列表，包含账户类型、标题、账户号和资产比例。
     * 如果 [accountCards] 为空、数据无效，或总资产不大于 0，则返回空列表。
     */
    operator fun invoke(
        accountCards: List<AccountCard>?,
    ): List<AssetDistribution> {
        // Only opened accounts take part; a null or empty input gives an empty list.
        val validAccounts = accountCards.orEmpty().filter { it.base.isOpened }
        HSKLog.instance.debug(
            TAG,
            "rawData: $validAccounts",
        )

        if (validAccounts.isEmpty()) {
            return emptyList()
        }

        // A null or unparseable amount returns from invoke itself, so one such card empties the
        // whole result, while a negative amount drops only that card.
        val accountsWithAssets = validAccounts.mapNotNull { account ->
            val assetAmount = parseAssetAmount(account.base.netAssetValue)
            when {
                assetAmount == null -> {
                    logSkippedAccount(account)
                    return emptyList()
                }

                assetAmount < 0.0 -> {
                    logSkippedAccount(account)
                    null
                }

                else -> AccountWithAsset(account, assetAmount)
            }
        }

        // Reached when every opened account has a negative amount.
        if (accountsWithAssets.isEmpty()) {
            return emptyList()
        }

        val totalAsset = accountsWithAssets.sumOf { it.assetAmount }
        // A positive total is needed before dividing; for example, if every opened account holds
        // 0, the total is 0 and the result is empty.
        if (totalAsset <= 0.0) {
            return emptyList()
        }

        val accountsWithRatio = accountsWithAssets.map { account ->
            AccountWithRatio(
                account = account.account,
                assetAmount = account.assetAmount,
                ratio = account.assetAmount / totalAsset,
            )
        }

        // Example: amounts 1,000,000 and 50 give ratios of about 0.99995 and 0.00005; the second
        // is tiny, so the ratio builder is chosen.
        val hasAccountsBelowMinimum = accountsWithRatio.any { it.isBelowMinimum() }

        return if (hasAccountsBelowMinimum) {
            buildRatioDistribution(accountsWithRatio)
        } else {
            buildAssetDistribution(accountsWithAssets, totalAsset)
        }
    }

    private fun buildAssetDistribution(
        validAccounts: List<AccountWithAsset>,
        totalAsset: Double,
    ): List<AssetDistribution> {
        // Counts the units already handed out, so later accounts are capped at what is left of
        // 10,000.
        var accumulatedPercentageUnits = 0

        return buildList(validAccounts.size) {
            // lastIndex is the last account with a positive amount, so any zero accounts after it
            // get 0 units. Example: three equal amounts give 3333, 3333 and then 10000 − 6666 =
            // 3334 units.
            validAccounts.forEachIndexed { index, account ->
                val percentageUnits = calculatePercentageUnits(
                    index = index,
                    lastIndex = validAccounts.indexOfLast { it.assetAmount > 0.0 },
                    assetAmount = account.assetAmount,
                    totalAsset = totalAsset,
                    accumulatedPercentageUnits = accumulatedPercentageUnits,
                )
                accumulatedPercentageUnits += percentageUnits

                // Units become a fraction of one: 3334 units give 0.3334.
                add(
                    account.toDistribution(
                        percentageRatio = percentageUnits / PERCENTAGE_BASIS.toDouble(),
                    ),
                )
            }
        }
    }

    /**
     * 处理包含微量资产（&lt; 0.01%）的场景
     * 微量账户显示实际比例，可调节账户分配剩余比例
     */
    private fun buildRatioDistribution(
        accountsWithRatio: List<AccountWithRatio>,
    ): List<AssetDistribution> {
        // Only shares at or above 0.01% absorb rounding, and the last of them takes the remainder.
        val lastAboveMinimumIndex = accountsWithRatio.indexOfLast { it.isAboveMinimum() }

        // No share reaches 0.01%, so each one is reported as its raw ratio.
        if (lastAboveMinimumIndex < 0) {
            return buildList(accountsWithRatio.size) {
                accountsWithRatio.forEach { account ->
                    add(
                        account.toDistribution(
                            percentageRatio = if (account.isZero()) 0.0 else account.ratio,
                        ),
                    )
                }
            }
        }

        // Tiny shares are reported unrounded, so their sum is held back from the remainder.
        var reservedRatio = 0.0
        accountsWithRatio.forEach { account ->
            if (account.isBelowMinimum()) {
                reservedRatio += account.ratio
            }
        }

        var accumulatedAdjustableRatio = 0.0

        return buildList(accountsWithRatio.size) {
            accountsWithRatio.forEachIndexed { index, account ->
                val percentageRatio = when {
                    account.isZero() -> 0.0
                    account.isBelowMinimum() -> account.ratio

                    // Example: ratios 0.41237, 0.5876 and 0.00003 give 0.4124 for the first, then
                    // 1 − 0.00003 − 0.4124 = 0.58757, which rounds to 0.5876 for the second.
                    index == lastAboveMinimumIndex -> {
                        roundToFourDecimals((1.0 - reservedRatio - accumulatedAdjustableRatio).coerceAtLeast(0.0))
                    }

                    else -> {
                        roundToFourDecimals(account.ratio).also {
                            accumulatedAdjustableRatio += it
                        }
                    }
                }

                if (account.isAboveMinimum() && index == lastAboveMinimumIndex) {
                    accumulatedAdjustableRatio += percentageRatio
                }

                add(account.toDistribution(percentageRatio))
            }
        }
    }

    private fun calculatePercentageUnits(
        index: Int,
        lastIndex: Int,
        assetAmount: Double,
        totalAsset: Double,
        accumulatedPercentageUnits: Int,
    ): Int {
        // Never negative, so once rounding has used up all 10,000 units, later shares clamp to 0.
        val remainingUnits = (PERCENTAGE_BASIS - accumulatedPercentageUnits).coerceAtLeast(0)

        return if (index == lastIndex) {
            remainingUnits
        } else {
            val percentageWeight = assetAmount / totalAsset
            (percentageWeight * PERCENTAGE_BASIS)
                .roundToInt()
                .coerceIn(0, remainingUnits)
        }
    }

    private fun logSkippedAccount(account: AccountCard) {
        HSKLog.instance.debug(
            TAG,
            "skip invalid account, type=${account.base.accountType}, " +
                    "accountNo=${account.base.accountNo}, asset=${account.base.netAssetValue}",
        )
    }

    /**
     * Removes thousands separators, so "1,234.5" parses as 1234.5; a null or non-numeric string
     * gives null.
     */
    private fun parseAssetAmount(assetStr: String?): Double? = assetStr
        ?.replace(",", "")
        ?.toDoubleOrNull()

    /**
     * Example: 0.123456 × 10,000 = 1234.56, which rounds to 1235, giving 0.1235.
     */
    private fun roundToFourDecimals(ratio: Double): Double {
        val factor = 10.0.pow(PERCENTAGE_DECIMAL_DIGITS)
        return (ratio * factor)
            .roundToInt() / factor
    }

    /**
     * The amount and the share are sent out as Double.toString text, so a share of 0.3334 becomes
     * "0.3334".
     */
    private fun AccountWithAsset.toDistribution(percentageRatio: Double): AssetDistribution = AssetDistribution(
        accountType = account.base.accountType,
        accountName = account.base.displayTitle,
        accountNo = account.base.accountNo,
        assetAmount = assetAmount.toString(),
        percentage = percentageRatio.toString(),
    )

    private fun AccountWithRatio.toDistribution(percentageRatio: Double): AssetDistribution = AssetDistribution(
        accountType = account.base.accountType,
        accountName = account.base.displayTitle,
        accountNo = account.base.accountNo,
        assetAmount = assetAmount.toString(),
        percentage = percentageRatio.toString(),
    )

    companion object {
        private const val TAG = "AccountOverviewRepositoryImpl-CalculateAssetDistributionUseCase"

        /**
         * 最小显示比例阈值：0.01%
         */
        private const val MINIMUM_DISPLAY_RATIO = 0.0001
        // This is a Double because pow takes a Double exponent; 10^4 matches PERCENTAGE_BASIS.
        private const val PERCENTAGE_DECIMAL_DIGITS: Double = 4.0
        private const val PERCENTAGE_BASIS: Int = 10_000
    }
}

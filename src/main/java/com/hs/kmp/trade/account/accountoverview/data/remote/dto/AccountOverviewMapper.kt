/*
 * Converts account DTOs into domain account cards. toAccount dispatches on the DTO's type flags to
 * one of three builders. Each builder uses createBaseAccount for the type, number, net asset value
 * and currency, then adds its own fields. Unrecognized types are logged and returned as null.
 */
package com.hs.kmp.trade.account.accountoverview.data.remote.dto

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.accountoverview.domain.model.AccountCard
import com.hs.kmp.trade.account.accountoverview.domain.model.BaseAccountDomain
import com.hs.kmp.trade.account.accountoverview.domain.model.CryptoAccountCard
import com.hs.kmp.trade.account.accountoverview.domain.model.FuturesAccountCard
import com.hs.kmp.trade.account.accountoverview.domain.model.SecuritiesAccountCard

object AccountOverviewMapper {

    /**
     * 从 AccountDTO 映射 BaseAccountDomain
     */
    private fun createBaseAccount(dto: AccountDTO, type: AccountType): BaseAccountDomain {
        // The DTO's totalAssetsValue becomes netAssetValue. The accountType comes from the calling
        // builder, not from the DTO, so a card's base type always matches its card class.
        return BaseAccountDomain(
            accountType = type,
            accountNo = dto.accountNo,
            netAssetValue = dto.totalAssetsValue,
            currency = dto.currency
        )
    }

    /**
     * 从 AccountDTO 映射 CryptoAccountCard
     */
    fun toCryptoAccount(dto: AccountDTO): CryptoAccountCard {
        return CryptoAccountCard(
            base = createBaseAccount(dto, AccountType.CRYPTO),
            marketValue = dto.totalMarketValue,
            cash = dto.cash,
            todayProfit = dto.totalTodayProfit
        )
    }

    /**
     * 从 AccountDTO 映射 FuturesAccountCard
     */
    fun toFuturesAccount(dto: AccountDTO): FuturesAccountCard {
        // Unlike the crypto and securities cards, the futures card carries unrealized and realized
        // profit instead of today's profit.
        return FuturesAccountCard(
            base = createBaseAccount(dto, AccountType.FUTURES),
            marketValue = dto.totalMarketValue,
            cash = dto.cash,
            unrealizedProfit = dto.unrealizedProfit,
            realizedProfit = dto.realizedProfit
        )
    }

    /**
     * 从 AccountDTO 映射 SecuritiesAccountCard
     */
    fun toSecuritiesAccount(dto: AccountDTO): SecuritiesAccountCard {
        return SecuritiesAccountCard(
            base = createBaseAccount(dto, AccountType.SECURITY),
            marketValue = dto.totalMarketValue,
            cash = dto.cash,
            todayProfit = dto.totalTodayProfit
        )
    }

    /**
     * 统一映射入口 - 按业务类型从 AccountDTO 映射，未知类型返回 null
     */
    fun toAccount(dto: AccountDTO): AccountCard? {
        // The checks run in the order securities, futures, crypto, so a DTO whose flags match more
        // than one kind becomes the first matching card.
        return when {
            dto.isSecuritiesAccount -> toSecuritiesAccount(dto)
            dto.isFuturesAccount -> toFuturesAccount(dto)
            dto.isCryptoAccount -> toCryptoAccount(dto)
            else -> {
                // Only a debug log records the unknown businessType; the caller receives null
                // rather than an exception.
                HSKLog.d(
                    "AccountOverviewMapper",
                    "未知的业务类型: ${dto.businessType}"
                )
                null
            }
        }
    }
}

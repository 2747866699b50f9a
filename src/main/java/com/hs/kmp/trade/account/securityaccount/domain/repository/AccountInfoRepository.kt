package com.hs.kmp.trade.account.securityaccount.domain.repository

import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType

/**
 * 账户信息只读接口。
 *
 * 供需要感知「该账号是否已开通某交易市场」的业务模块同步读取。
 */
interface AccountInfoRepository {
    /**
     * 判断用户是否开通了 [exchangeType] 对应市场的账户。
     */
    fun isOpenAccount(exchangeType: ExchangeType): Boolean

    /**
     * 判断指定 [StatusType] + [Region] 在用户开通的账户列表中，是否存在【任一匹配】的账号。
     *
     * @return 任一匹配返回 true
     */
    fun isOpenAccount(statusType: StatusType, region: Region?): Boolean

    /**
     * 获取[exchangeType]对应的证券账户
     *
     * @param exchangeType 市场类型
     * @return 该市场对应的证券账户，若未开通对应市场账户则返回null
     */
    fun getAccountId(exchangeType: ExchangeType): String?
}

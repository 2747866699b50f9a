/*
 * Copies a domain FundPosition into a new HoldingListBean.HoldingBean, field by field, for code
 * that works with the bean type. Any bean field not assigned here keeps the value the bean's
 * constructor gives it. JvmName fixes the Java-facing class name of these top-level functions as
 * FundPositionsVMKt.
 */
@file:JvmName("FundPositionsVMKt")

package com.dordevo.trade.account.security.asset.positions.fund.vm

import com.hs.kmp.trade.account.securityaccount.domain.asset.model.FundPosition
import com.dordevo.trade.fund.account.bean.HoldingListBean

/**
 * 将 FundPosition 转换为 HoldingBean
 */
fun FundPosition.toHoldingBean(): HoldingListBean.HoldingBean {
    // Inside apply, an unqualified name refers to the bean itself. The receiver has to be written
    // as this@toHoldingBean; a plain shares = shares would just assign the bean's own field to
    // itself.
    return HoldingListBean.HoldingBean().apply {
        shares = this@toHoldingBean.shares
        marketValue = this@toHoldingBean.marketValue
        totalProfit = this@toHoldingBean.totalProfit
        productId = this@toHoldingBean.productId
        productName = this@toHoldingBean.productName
        officeNav = this@toHoldingBean.officeNav
        preProfit = this@toHoldingBean.preProfit
        currencyCode = this@toHoldingBean.currencyCode
        inTransitCount = this@toHoldingBean.inTransitCount
        productType = this@toHoldingBean.productType
        officeNavDate = this@toHoldingBean.officeNavDate
        redeemWay = this@toHoldingBean.redeemWay
        dilutedCost = this@toHoldingBean.dilutedCost
        averageCost = this@toHoldingBean.averageCost
        holdingDays = this@toHoldingBean.holdingDays
        dayProfit = this@toHoldingBean.dayProfit
        riskLevel = this@toHoldingBean.riskLevel
        fundMode = this@toHoldingBean.fundMode
        remark = this@toHoldingBean.remark
        unShelveDate = this@toHoldingBean.unShelveDate
        fundRaiseWay = this@toHoldingBean.fundRaiseWay
        // Every value here is assigned directly, with no conversion or defaulting. Whatever the
        // position holds, including null where the types allow it, is carried over unchanged.
        annualizedStatus = this@toHoldingBean.annualizedStatus
    }
}

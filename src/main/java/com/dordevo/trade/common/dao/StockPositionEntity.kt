package com.dordevo.trade.common.dao

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.positions.account.bean.StockPositionBean
import com.draledor.common.tools.StockCodeUtils

/**
 * 持仓数据实体
 */
@Entity(tableName = "stock_position")
data class StockPositionEntity(
    @ColumnInfo(name = "position_stockName") val stockName: String, // 股票名称
    @ColumnInfo(name = "position_stockCode") @NonNull val stockCode: String, // 股票代码
    @ColumnInfo(name = "position_currentAmount") val currentAmount: String,// 当前持仓的数量
    @ColumnInfo(name = "position_costPrice") val costPrice: String,// 持仓成本价
    @ColumnInfo(name = "position_exchangeType") val exchangeType: String,// 市场代码
    @ColumnInfo(name = "position_securityType") val securityType: Int,// 证券类别
    @ColumnInfo(name = "position_dataType") val dataType: Int,// 资产类型
    @PrimaryKey(autoGenerate = false) val id: Int, // 主键 - 基于用户id、股票代码、市场代码和资产类型生成
    @ColumnInfo(name = "user_tid") val userTid: String, // 用户id
    @ColumnInfo(name = "enable_amount")var enableAmount:String?, // 可用数量
    @ColumnInfo(name = "holding_type")var holdingType:String?, // 持仓类型
    @ColumnInfo(name = "strategy_id")var strategyId:String?, // 策略 id
    @ColumnInfo(name = "strategy_name")var strategyName:String?, // 策略名称（中文）
    @ColumnInfo(name = "strategy_name_tc")var strategyNameTc:String?, // 策略名称（繁体字）
    @ColumnInfo(name = "strategy_name_en")var strategyNameEn:String?, // 策略名称（英文）
    @ColumnInfo(name = "combine_holdings") var combineHoldings:List<StockPositionBean>?,// 组合持仓
    @ColumnInfo(name = "combine_cost")var combineCost:String?, //组合持仓成本
){

    /**
     * Room builds rows through the primary constructor. This one fills defaults, reads userTid
     * from the logged-in member, and derives id as ("_" + memberID + "_" + stockCode + "_" +
     * exchangeType).hashCode() * 31 + dataType, using the stockCode after the HK suffix is added,
     * so id equals hashCode().
     * For example, member u1, code A, exchange X and dataType 2 hash "_u1_A_X". Int overflow
     * wraps, and distinct keys can collide.
     */
    @Ignore
    constructor(
        stockName: String ="",
        stockCode: String,
        dataType: Int,
        exchangeType: String = DataTypeStrategy.getExchangeTypeName(dataType,""),
        securityType: Int = 0,
        currentAmount: String = "",// 当前持仓的数量
        costPrice: String = "",// 持仓成本价
        enableAmount:String? ="",
        holdingType:String?="",
        strategyId:String?="",
        strategyName:String?="",
        strategyNameTc:String?="",
        strategyNameEn:String?="",
        combineHoldings:List<StockPositionBean>? = ArrayList(),
        combineCost:String?="",
    ) : this(
        stockName,
        StockCodeUtils.appendSuffixIfHk(dataType,stockCode), currentAmount, costPrice, exchangeType, securityType, dataType,
        ("_${HSUserManager.instance.memberID}_${StockCodeUtils.appendSuffixIfHk(dataType,stockCode)}" +
                "_$exchangeType").hashCode() * 31 + dataType, // 生成唯一ID
        HSUserManager.instance.memberID,
        enableAmount,
        holdingType,
        strategyId,
        strategyName,
        strategyNameTc,
        strategyNameEn,
        combineHoldings?:ArrayList(),
        combineCost,
    )

    /**
     * Equality is decided by hashCode alone. Two positions with the same user, code, exchange and
     * dataType are equal even when amounts or prices differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return hashCode() == other.hashCode()
    }

    /**
     * Same formula as the id, but over the stored userTid and suffixed stockCode.
     */
    override fun hashCode(): Int {
        return ("_${userTid}_$stockCode" +
                "_$exchangeType").hashCode() * 31 + dataType
    }
}

/*
 * Converts conditional-order parameters between CondSubmitParamBean and CondInfoBean in both
 * directions. convertToCondInfoBean branches on condType. Value 10 fills a
 * CondOrderJsonFeatureGirdBean from the gridParam map. Any other value maps up to two conditions
 * into a CondOrderJsonFeatureBean. Either way, the feature bean is stored on the CondInfoBean and
 * also serialized into condOrderJsonFeatures, after which several fields of the input bean are
 * nulled. convertToCondSubmitParamBean reads only orderBean back, and both directions share the id
 * bookkeeping in getSubmitParamId.
 */
package com.dordevo.trade.condorder.createcond.utils

import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondOrderJsonFeatureBean
import com.dordevo.trade.condorder.createcond.common.data.CondOrderJsonFeatureGirdBean
import com.dordevo.trade.condorder.createcond.common.data.CondSubmitParamBean
import com.dordevo.trade.condorder.createcond.common.data.RelationStockBean
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.parseIntValue
import com.draledor.common.tools.toStringOrEmpty
import common.json.JsonParser
import kotlin.random.Random

/**
 * 在 CondSubmitParamBean 与 CondInfoBean 两种条件单参数格式之间做转换
 */
object ConvertCondParamUtil {

    /**
     * Every id that getSubmitParamId returns or registers goes into this set, which lives in the
     * object and is shared by all callers. Nothing here removes entries, so the set only grows.
     */
    private val usedSubmitParamIds = HashSet<Int>()

    //把用来链接传参的 CondSubmitParamBean 转换为用来http传参的 CondInfoBean
    fun convertToCondInfoBean(
        condSubmitParamBean: CondSubmitParamBean,
        isChangeBuy: Boolean,
    ): CondInfoBean {
        val condInfoBean = CondInfoBean()
        // A parsed condType of 10 takes the grid branch at the else; every other value, including
        // one that fails to parse, takes this branch.
        if (condSubmitParamBean.condType.parseIntValue() != 10) {
            // A change-buy reuses the existing orderId; otherwise the id comes from seq.
            condInfoBean.id = if (isChangeBuy) condSubmitParamBean.orderId else condSubmitParamBean.seq
            condInfoBean.condOrderType = condSubmitParamBean.condType.parseIntValue()
            condInfoBean.exchangeType = condSubmitParamBean.exchangeType
            condInfoBean.securityCode = condSubmitParamBean.stockBean?.windCode
            condInfoBean.dataType = condSubmitParamBean.stockBean?.dataType.toStringOrEmpty()
            condInfoBean.securityName = condSubmitParamBean.stockBean?.stockCnName
            condInfoBean.securityNameEN = condSubmitParamBean.stockBean?.stockEnName
            condInfoBean.securityNameTW = condSubmitParamBean.stockBean?.stockFtName

            // status and entrustFlag default to 0 here, whereas the grid branch copies entrustFlag
            // without a default.
            condInfoBean.status = condSubmitParamBean.status ?: 0
            condInfoBean.entrustFlag = condSubmitParamBean.entrustFlag ?: 0
            condInfoBean.isFutureSupportT1 = condSubmitParamBean.isFutureSupportT1
            condInfoBean.decimalAmount = condSubmitParamBean.futuresDecimalAmount

            // The existing orderBean is reused only when condOrderJsonFeatures already holds text;
            // otherwise a fresh bean is created.
            val jsonFeatureBean: CondOrderJsonFeatureBean =
                if (condInfoBean.condOrderJsonFeatures?.isNotEmpty() == true)
                    condInfoBean.orderBean
                else CondOrderJsonFeatureBean()

            jsonFeatureBean.buyOrSell = condSubmitParamBean.entrustBs.toStringOrEmpty()
            jsonFeatureBean.volume = condSubmitParamBean.entrustAmount
            if (!condSubmitParamBean.conditions.isNullOrEmpty()) {
                condSubmitParamBean.conditions?.let {
                    // Only the first two conditions are mapped, to cond1 and cond2; any third or
                    // later condition is dropped.
                    it.forEachIndexed { index, condition ->
                        val priceTypeArr = condition.getEntrustTypeForServer()
                        val priceType = priceTypeArr[0].toStringOrEmpty()
                        val price =
                            if (priceTypeArr[1] != -1) priceTypeArr[1]
                                .toStringOrEmpty() else condition.condPrice
                        when(index) {
                            0 -> {
                                jsonFeatureBean.cond1Type = condition.condType.toStringOrEmpty()
                                jsonFeatureBean.cond1ValueStr = condition.condValue
                                jsonFeatureBean.cond1TrackType = condition.condTrackType
                                jsonFeatureBean.cond1PriceType = priceType
                                jsonFeatureBean.cond1Price = price
                            }
                            1 -> {
                                jsonFeatureBean.cond2Type = condition.condType.toStringOrEmpty()
                                jsonFeatureBean.cond2ValueStr = condition.condValue
                                jsonFeatureBean.cond2TrackType = condition.condTrackType
                                jsonFeatureBean.cond2PriceType = priceType
                                jsonFeatureBean.cond2Price = price
                            }
                        }
                    }
                }
            }

            // condAndOr is always written as "0", whatever the conditions are.
            jsonFeatureBean.condAndOr = "0"

            jsonFeatureBean.activationValue = condSubmitParamBean.activationValue
            jsonFeatureBean.high = condSubmitParamBean.high
            jsonFeatureBean.low = condSubmitParamBean.low

            jsonFeatureBean.basicPriceType = condSubmitParamBean.basicPriceType
            jsonFeatureBean.basicPrice = condSubmitParamBean.basicPrice

            // A relation stock is built only when relationParam is present. Code and exchange come
            // from relationParam, while dataType and the names come from relationStockBean, which
            // may be null; that leaves empty dataType and null names.
            condSubmitParamBean.relationParam?.let {
                val relationStockBean = RelationStockBean()
                relationStockBean.securityCode = it.securityCode
                relationStockBean.exchangeType = it.exchangeType
                relationStockBean.dataType = condSubmitParamBean.relationStockBean?.dataType.toStringOrEmpty()
                relationStockBean.securityName = condSubmitParamBean.relationStockBean?.stockCnName
                relationStockBean.securityNameEN = condSubmitParamBean.relationStockBean?.stockEnName
                relationStockBean.securityNameTW = condSubmitParamBean.relationStockBean?.stockFtName
                relationStockBean.decimalAmount = condSubmitParamBean.pegFuturesDecimalAmount

                jsonFeatureBean.relationStock = relationStockBean
            }

            // The bean object and its JSON string are both set so that orderBean and
            // condOrderJsonFeatures describe the same data.
            condInfoBean.setOrderBean(jsonFeatureBean)
            condInfoBean.condOrderJsonFeatures = JsonParser.toJsonString(jsonFeatureBean)
        } else {
            // Unlike the branch above, a grid order that is not a change-buy gets no id, because
            // there is no seq fallback.
            if (isChangeBuy) {
                condInfoBean.id = condSubmitParamBean.orderId
            }
            condInfoBean.condOrderType = condSubmitParamBean.condType.parseIntValue()
            condInfoBean.securityCode = condSubmitParamBean.stockBean?.windCode
            condInfoBean.dataType = condSubmitParamBean.stockBean?.dataType.toStringOrEmpty()
            condInfoBean.securityName = condSubmitParamBean.stockBean?.stockCnName
            condInfoBean.securityNameEN = condSubmitParamBean.stockBean?.stockEnName
            condInfoBean.securityNameTW = condSubmitParamBean.stockBean?.stockFtName
            condInfoBean.exchangeType = condSubmitParamBean.exchangeType
            condInfoBean.entrustFlag = condSubmitParamBean.entrustFlag
            condInfoBean.isFutureSupportT1 = condSubmitParamBean.isFutureSupportT1
            condInfoBean.decimalAmount = condSubmitParamBean.futuresDecimalAmount

            val jsonFeatureBean: CondOrderJsonFeatureGirdBean =
                if (condInfoBean.condOrderJsonFeatures?.isNotEmpty() == true)
                    condInfoBean.orderGridBean
                else CondOrderJsonFeatureGirdBean()
            val gridParam = condSubmitParamBean.gridParam
            // Each grid field is read from the map by its own key. When gridParam is null, the
            // grid bean keeps whatever values it started with.
            if (gridParam != null) {
                jsonFeatureBean.gridMaxLimit = gridParam["gridMaxLimit"].toStringOrEmpty()
                jsonFeatureBean.gridMinLimit = gridParam["gridMinLimit"].toStringOrEmpty()
                jsonFeatureBean.basePrice = gridParam["basePrice"].toStringOrEmpty()
                jsonFeatureBean.stepType = gridParam["stepType"].toStringOrEmpty()
                jsonFeatureBean.upStep = gridParam["upStep"].toStringOrEmpty()
                jsonFeatureBean.downStep = gridParam["downStep"].toStringOrEmpty()
                jsonFeatureBean.amountMax = gridParam["amountMax"].toStringOrEmpty()
                jsonFeatureBean.amountMin = gridParam["amountMin"].toStringOrEmpty()
                jsonFeatureBean.multiEntrust = gridParam["multiEntrust"].toStringOrEmpty()
                jsonFeatureBean.buyType = gridParam["buyType"].toStringOrEmpty()
                jsonFeatureBean.buyValue = gridParam["buyValue"].toStringOrEmpty()
                jsonFeatureBean.buyAmount = gridParam["buyAmount"].toStringOrEmpty()
                jsonFeatureBean.sellType = gridParam["sellType"].toStringOrEmpty()
                jsonFeatureBean.sellValue = gridParam["sellValue"].toStringOrEmpty()
                jsonFeatureBean.sellAmount = gridParam["sellAmount"].toStringOrEmpty()
            }

            condInfoBean.setOrderGridBean(jsonFeatureBean)
            condInfoBean.condOrderJsonFeatures = JsonParser.toJsonString(jsonFeatureBean)
        }

        // Validity is parsed as "yyyy-MM-dd HH:mm" and written back as "yyyyMMddHHmmss", so the
        // seconds are always 00. A blank value or a null parse leaves endTime unset, and any
        // exception is printed and swallowed.
        condSubmitParamBean.validate?.let {
            if (it.isNotBlank()) {
                try {
                    val time = DateUtil2.parseDateSafe(it, "yyyy-MM-dd HH:mm")
                    time?.let {
                       condInfoBean.endTime = DateUtil2.formatDate(time, "yyyyMMddHHmmss")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        //清除转换后不再需要的数据
        condSubmitParamBean.stockBean = null
        // These resets change the caller's bean. A second conversion of the same
        // CondSubmitParamBean would therefore give null security code and names, no endTime, and
        // no relation-stock names.
        condSubmitParamBean.relationStockBean = null
        condSubmitParamBean.validate = null
        condSubmitParamBean.status = null
        condSubmitParamBean.high = null
        condSubmitParamBean.low = null
        condSubmitParamBean.isFutureSupportT1 = null
        condSubmitParamBean.futuresDecimalAmount = null
        condSubmitParamBean.pegFuturesDecimalAmount = null

        return condInfoBean
    }

    //把用来http传参的 CondInfoBean 转换为用来链接传参的 CondSubmitParamBean
    fun convertToCondSubmitParamBean(
        childCondInfoBean: CondInfoBean,
        isChangeBuy: Boolean,
    ): CondSubmitParamBean {
        val paramBean = CondSubmitParamBean()
        // An existing id is kept and registered; a missing or blank one gets a fresh random id not
        // yet in usedSubmitParamIds.
        val id = getSubmitParamId(childCondInfoBean.id)
        if (isChangeBuy) {
            paramBean.orderId = id
        } else {
            paramBean.seq = id
        }
        paramBean.condType = childCondInfoBean.condOrderType?.toString()
        paramBean.stockCode = childCondInfoBean.securityCode
        paramBean.stockName = childCondInfoBean.stockName
        // A blank dataType becomes null instead of going through parseIntValue.
        paramBean.dataType = if (childCondInfoBean.dataType.isNullOrBlank()) {
            null
        } else childCondInfoBean.dataType.parseIntValue()
        paramBean.exchangeType = childCondInfoBean.exchangeType
        paramBean.entrustFlag = childCondInfoBean.entrustFlag
        // entrustFlag 1 and 2 both give stockSymbol "1"; any other value, including null, gives
        // null.
        paramBean.stockSymbol = if (childCondInfoBean.entrustFlag == 1) {
            "1"
        } else if (childCondInfoBean.entrustFlag == 2) {
            "1"
        } else {
            null
        }

        // Only orderBean is read, so grid fields are not carried back into gridParam here.
        val jsonFeature = childCondInfoBean.orderBean
        paramBean.entrustBs = if (jsonFeature.buyOrSell.isNullOrBlank()) {
            null
        } else jsonFeature.buyOrSell.parseIntValue()
        paramBean.entrustAmount = jsonFeature.volume
        paramBean.activationValue = jsonFeature.activationValue

        paramBean.basicPriceType = jsonFeature.basicPriceType
        paramBean.basicPrice = jsonFeature.basicPrice
        paramBean.ignoreCheck = "1"//默认全都添加

        val conds: MutableList<CondSubmitParamBean.OneCondition> = mutableListOf()
        // A condition is emitted when any one of its five fields is non-blank, and seq records
        // whether it came from slot 1 or slot 2.
        if (!jsonFeature.cond1Type.isNullOrBlank() || !jsonFeature.cond1ValueStr.isNullOrBlank()
            || !jsonFeature.cond1TrackType.isNullOrBlank() || !jsonFeature.cond1PriceType.isNullOrBlank()
            || !jsonFeature.cond1Price.isNullOrBlank()) {
            val cond = CondSubmitParamBean.OneCondition()
            cond.seq = 1
            cond.condType = if (jsonFeature.cond1Type.isNullOrBlank()) {
                null
            } else jsonFeature.cond1Type.parseIntValue()
            cond.condValue = jsonFeature.cond1ValueStr
            cond.condTrackType = jsonFeature.cond1TrackType
            // The price type comes from followType1, not cond1PriceType; cond1PriceType only
            // counts toward deciding whether the condition exists.
            cond.condPriceType = jsonFeature.followType1.toString()
            cond.condPrice = jsonFeature.cond1Price
            cond.condAndOr = jsonFeature.condAndOr
            conds.add(cond)
        }
        if (!jsonFeature.cond2Type.isNullOrBlank() || !jsonFeature.cond2ValueStr.isNullOrBlank()
            || !jsonFeature.cond2TrackType.isNullOrBlank() || !jsonFeature.cond2PriceType.isNullOrBlank()
            || !jsonFeature.cond2Price.isNullOrBlank()) {
            val cond = CondSubmitParamBean.OneCondition()
            cond.seq = 2

            cond.condType = if (jsonFeature.cond2Type.isNullOrBlank()) {
                null
            } else jsonFeature.cond2Type.parseIntValue()
            cond.condValue = jsonFeature.cond2ValueStr
            cond.condTrackType = jsonFeature.cond2TrackType
            // As with slot 1, followType2 supplies the price type, and the shared condAndOr is
            // copied into each condition.
            cond.condPriceType = jsonFeature.followType2.toString()
            cond.condPrice = jsonFeature.cond2Price
            cond.condAndOr = jsonFeature.condAndOr
            conds.add(cond)
        }
        // With no conditions found, paramBean.conditions is left as constructed rather than set to
        // an empty list.
        if (conds.isNotEmpty()) {
            paramBean.conditions = conds
        }

        // A non-numeric relation dataType becomes null through toIntOrNull, and relation names are
        // not carried back.
        jsonFeature.relationStock?.let {
            paramBean.relationParam =
                CondSubmitParamBean.RelationParam(it.securityCode, it.exchangeType,
                    it.dataType?.toIntOrNull())
        }

        return paramBean
    }

    //已有id则沿用并登记，否则生成一个未用过的随机id
    fun getSubmitParamId(condInfoBeanId: String?): String {
        // A missing or blank id draws random values in 0..9999 until set.add returns true, which
        // means the value had not been used before.
        val id = if (condInfoBeanId.isNullOrBlank()) {
            var id: Int
            do {
                id = Random.nextInt(0, 10000)
            } while (!usedSubmitParamIds.add(id))
            id
        } else {
            // A supplied id is registered so that later random ids avoid it. It is returned even
            // if already in the set: add returning false is ignored, so "42" gives "42" a second
            // time.
            val id = condInfoBeanId.parseIntValue()
            usedSubmitParamIds.add(id)
            id
        }
        // The chosen Int is returned as its string form.
        return id.toStringOrEmpty()
    }

}

/*
 * Converts push-layer values into the forms the socket and protobuf layers use: integer topic
 * codes into TopicType, subscription parameter objects into plain key/value maps, and notify
 * message types into their protobuf enum. All three are stateless static functions on the
 * companion object, so they can be called in any order. Input that is not recognised yields null,
 * or an empty map for parameters.
 */
package com.dordevo.push.core

import com.hs.kmp.biz.socket.TopicType
import com.hs.kmp.protos.push.protobuf.notify.NotifyMsgType
import com.dordevo.push.bean.SecurityCodesBean
import com.dordevo.push.bean.StareRelatedParam
import com.dordevo.push.protobuf.notify.NotifyMsgTypeProto
import common.ParamSet

class PBUtils {
    companion object{


        /**
         * Maps a numeric topic type to its TopicType; null for unknown values.
         */
        @JvmStatic
        fun mappingTopicType(topicType:Int):TopicType?{
            val targetType = when(topicType){
                11 -> {
                    TopicType.Statistics
                }
                17 -> {
                    TopicType.OrderBookerFull
                }
                22 -> {
                    TopicType.OrderBookerOne
                }
                15 -> {
                    TopicType.OrderBooker
                }
                16 -> {
                    TopicType.BrokerQueue
                }
                14 -> {
                    TopicType.TradeTicker
                }

                24 -> {
                    TopicType.OrderBookerBf
                }
                // Codes 27 to 30 share one type that keeps the code as a string, so 28 becomes
                // OrderDepthBooker("28") and the four codes stay distinguishable.
                27,
                28,
                29,
                30 -> {
                    TopicType.OrderDepthBooker("$topicType")
                }

                25 -> {
                    TopicType.TradeTickerBf
                }
                26 -> {
                    TopicType.TradeTickerAf
                }
                23 -> {
                    TopicType.StatisticsBfAf
                }
                21 -> {
                    TopicType.StockDeliver
                }
                4 -> {
                    TopicType.StockStare
                }
                35 -> {//隔夜数据
                    TopicType.StatisticsOverNight
                }
                36 -> {
                    TopicType.OrderBookerOverNight
                }
                37 -> {
                    TopicType.TradeTickerOverNight
                }
                else -> {null}
            }
            return targetType
        }

        @JvmStatic
        fun mappingKParams(subscribe: ParamSet<*>?):Map<String, Any>{
            val kParams = mutableMapOf<String,Any>()
            if (subscribe is SecurityCodesBean){
                val codes = mutableListOf<Any>()
                // Each security code becomes a two-entry map; an empty securityCodes list still
                // puts an empty list under "securityCodes".
                subscribe.securityCodes.forEach {
                    codes.add(mapOf("securityCode" to it.securityCode, "dataType" to it.dataType))
                }
                kParams["securityCodes"] = codes
            }else if (subscribe is StareRelatedParam){
                kParams["stareType"] = subscribe.stareType
                kParams["relatedVal"] = subscribe.relatedVal
                kParams["marketType"] = subscribe.marketType
            }
            return kParams
        }

        @JvmStatic
        fun mappingMsgType(type:NotifyMsgType):NotifyMsgTypeProto.NotifyMsgType?{
            // Scans every protobuf constant and returns the first whose number equals type.value;
            // null when none matches.
            NotifyMsgTypeProto.NotifyMsgType.values().forEach {
                if (it.number == type.value){
                    return it
                }
            }
            return null
        }
    }

}

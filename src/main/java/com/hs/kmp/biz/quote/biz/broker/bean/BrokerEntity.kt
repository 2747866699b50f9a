/*
 * Serializable quote row for one broker level, with open properties that subclasses can override;
 * every field is nullable and defaults to null, so payloads missing a field still deserialize.
 */
package com.hs.kmp.biz.quote.biz.broker.bean

import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
open class BrokerEntity(
    open var item: String? = null,        // 档位档号
    open var itemOriginal: Int? = null,   // 档位原始档号
    open var name: String? = null,        // 经纪商名称
    open var type: String? = null ,       // 行类型
    open var entity: StallDetailBean? = null,        // 明细
) : QuoteBean

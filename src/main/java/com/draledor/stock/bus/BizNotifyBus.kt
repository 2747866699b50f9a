/*
 * Copies a protobuf notification's type and info into read-only properties once, at construction.
 */
package com.draledor.stock.bus

import com.dordevo.push.protobuf.notify.BizNotifyProto

import bean.QuoteBean

class BizNotifyBus(notify: BizNotifyProto.BizNotify): QuoteBean {
    val bizType = notify.bizType
    val bizInfo = notify.bizInfo
}

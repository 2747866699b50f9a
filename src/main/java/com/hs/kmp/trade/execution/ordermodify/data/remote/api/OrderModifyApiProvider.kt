/*
 * Declares a common data-center API provider typed with Any payload.
 */
package com.hs.kmp.trade.execution.ordermodify.data.remote.api

import com.hs.kmp.datacenter.provider.DcCommonApiProvider

class OrderModifyApiProvider : DcCommonApiProvider<Any>()

/*
 * A data-center common API provider typed to Any, adding no members.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.datacenter.provider.DcCommonApiProvider

class TransLoginApiProvider :
    DcCommonApiProvider<Any>()

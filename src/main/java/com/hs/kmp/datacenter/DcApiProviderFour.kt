/*
 * Declares an empty subclass of DcCommonApiProvider typed with Any?.
 */
package com.hs.kmp.datacenter

import com.hs.kmp.datacenter.provider.DcCommonApiProvider

class DcApiProviderFour : DcCommonApiProvider<Any?>()

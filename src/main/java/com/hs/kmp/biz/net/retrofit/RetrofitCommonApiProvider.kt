/*
 * Abstract base that fixes DcCommonApiProvider's type parameter to Any? for subclasses.
 */
package com.hs.kmp.biz.net.retrofit

import com.hs.kmp.datacenter.provider.DcCommonApiProvider

abstract class RetrofitCommonApiProvider : DcCommonApiProvider<Any?>(){
}

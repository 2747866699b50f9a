/*
 * Receives a possibly null RespData wrapping a nullable LV2SwitchBean.
 */
package app.quote2

import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.biz.quote.permisson.bean.LV2SwitchBean

interface LV2SwitchCallback {
    fun onLv2Switch(data: RespData<LV2SwitchBean?>?)
}

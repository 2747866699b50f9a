package com.dordevo.settings.bean

import com.draledor.common.domain.IBean

/**
 * 说明：是否同意接收系统推送
 */
data class QueryValidNotifyAgreementBean(var notifyOption:Int=3) :IBean {


}

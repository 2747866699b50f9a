package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

//  * @param: {"authorized":true}
data class ShareTradeAuthorized(val authorized: Boolean?) : IBean

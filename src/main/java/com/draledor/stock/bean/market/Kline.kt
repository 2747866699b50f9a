package com.draledor.stock.bean.market

import com.draledor.common.domain.IBean

data class Kline(val minutePoint: String?, val optionChangeMinute: OptionChangeMinute) : IBean

package com.dordevo.quotes.ui.detail.k

import com.dordevo.quotes.ui.detail.k.bean.OptionBean

fun applySelectedOption(owner: DetailKChartVM, optionBean: OptionBean) {
    // resumed is set first, so anything reacting to the new option already sees it as true.
    owner.resumed = true
    owner.optionBean.value = optionBean
}

/*
 * Row of nullable revenue, currency, project name and ratio strings, typed as a QuoteBean.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean

data class MainBussinessVoList(
    val revenue: String?,
    val currency: String?,
    val projectName: String?,
    val ratio: String?
) : QuoteBean

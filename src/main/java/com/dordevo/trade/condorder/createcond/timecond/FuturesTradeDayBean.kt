/*
 * Server record for one futures trading day, with its session times and outTime.
 */
package com.dordevo.trade.condorder.createcond.timecond

import com.draledor.common.domain.IBean

data class FuturesTradeDayBean(
    val date: String,
    val time: List<List<String>>?,
    val outTime: String?
) : IBean

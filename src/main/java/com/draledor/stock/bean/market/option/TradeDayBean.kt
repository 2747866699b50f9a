/*
 * Holds a nullable list of trade-day items as one bean.
 */
package com.draledor.stock.bean.market.option

import com.draledor.common.domain.IBean

import java.util.ArrayList

data class TradeDayBean(var tradeDayDataVoList: ArrayList<TradeDayItemBean>?) : IBean

/*
 * Holds the plate list carried in IndustryOrderBean's data field.
 */
package com.dordevo.stock.watchlist.bean

import com.draledor.common.domain.IBean

data class Data(val plateList: List<Plate>): IBean

/*
 * Serializable bean on top of BaseBean that carries a single string payload in data.
 */
package com.draledor.stock.ui.watchlist.header

import com.draledor.common.domain.BaseBean

import java.io.Serializable

class PrefBean: BaseBean() , Serializable{
    var data=""

}

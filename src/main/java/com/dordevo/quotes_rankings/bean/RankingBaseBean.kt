/*
 * Holds a single nullable name as an IBean, with no methods.
 */
package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

class RankingBaseBean(val name:String?) : IBean{
}

/*
 * Names the business areas an ad can belong to; values are Serializable and implement IBean.
 */
package com.dordevo.hs_ads

import com.draledor.common.domain.IBean
import java.io.Serializable

enum class AdsType :Serializable, IBean {
    /**
     * 社区
     */
    COMMUNITY,
    /**
     * 行情
     */
    QUOTE,
    CONDITION,

    /**
     * 理财
     */
    WEALTH,


    /**
     * 其他业务
     */
    OTHER
}

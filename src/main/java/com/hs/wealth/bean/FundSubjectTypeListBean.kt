/*
 * Holds the module list for the fund topic tabs, one FundSubjectTypeBean per module.
 */
package com.hs.wealth.bean

import com.draledor.common.domain.IBean

data class FundSubjectTypeListBean(
    var moduleInfoList:List<FundSubjectTypeBean>
):IBean

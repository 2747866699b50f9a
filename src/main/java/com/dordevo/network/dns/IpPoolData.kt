/*
 * Shape of the IP pool JSON: error codes plus LocalDnsBean entries.
 */
package com.dordevo.network.dns

import com.draledor.common.domain.IBean

data class IpPoolData(
    val errorCodes: ErrorCodes?,
    val data: List<LocalDnsBean>?
) : IBean

/*
 * Holds the android list of integer error codes inside IpPoolData.
 */
package com.dordevo.network.dns

import com.draledor.common.domain.IBean

data class ErrorCodes(val android: List<Int>?) : IBean

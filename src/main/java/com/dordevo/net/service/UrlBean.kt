/*
 * Nullable holder for one endpoint's url, host, port, domain and ip.
 */
package com.dordevo.net.service

import com.draledor.common.domain.IBean

data class UrlBean(
    val url: String? = null,
    val host: String? = null,
    val port: String? = null,
    val domain: String? = null,
    val ip: String? = null
) : IBean

package com.dordevo.net.service

import com.draledor.common.domain.IBean

/**
 * The answer of config/conn-point/query: the quote access points, each with its servers and their
 * URLs. All fields are nullable and default to null, so any subset can be given.
 */
data class ServiceAutoBean(
    val hqConfig: HqConfig? = null
) : IBean {

    data class HqConfig(
        val clientEndpointList: List<ClientEndpoint?>? = null
    ) : IBean

    data class ClientEndpoint(
        val endpointId: String? = null,
        val endpointName: String? = null,
        val endpointCode: String? = null,
        val priority: String? = null,
        val serverList: List<Server?>? = null
    ) : IBean

    data class Server(
        val serverCode: String? = null,
        val serverName: String? = null,
        val urls: List<UrlBean?>? = null
    ) : IBean
}

/*
 * Holds the parsed app_main_conf.json, whose api_main_domain may be absent.
 */
package com.dordevo.app.domain

import com.draledor.common.domain.IBean

data class AppMainDomain(
    val api_main_domain: MainDomain?
) : IBean

/*
 * Holds two lists of host strings, one for platforms and one for finances.
 */
package com.dordevo.app.domain

import com.draledor.common.domain.IBean

data class MainDomain(val platforms: List<String>, val finances: List<String>) : IBean

/*
 * Carries an overseas flag string, defaulting to "NO", and a tips message.
 */
package com.hs.quotes.common.bean

import com.draledor.common.domain.BaseBean

data class OverseaBean(var isOverseas: String? = "NO",val tips : String? = "") : BaseBean()

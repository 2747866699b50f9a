/*
 * Nav item contract pairing a nullable string value with an optional icon string.
 */
package com.dordevo.hs_design_token.widget.headernav

interface IconNavItem : ValueHolder<String> {
    val icon: String?
}

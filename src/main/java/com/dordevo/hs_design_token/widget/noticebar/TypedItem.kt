/*
 * Shared contract for items that expose a type value of type T.
 */
package com.dordevo.hs_design_token.widget.noticebar

interface TypedItem<T>{
    val type: T
}

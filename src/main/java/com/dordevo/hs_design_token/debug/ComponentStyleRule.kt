/*
 * Declares two top-level string lists: style-name prefixes and component class names.
 */
package com.dordevo.hs_design_token.debug

val styleStartTag = listOf("mbs.","tag.","tbl.")
val fragment = listOf("DTCommDialogFragment","DTCommBottomSheetDialog","ToastLoadingView")

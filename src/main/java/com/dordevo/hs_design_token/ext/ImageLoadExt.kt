package com.dordevo.hs_design_token.ext

import android.widget.ImageView

/**
 * Shows the named SVG icon in this image view, tinted when a tint is given.
 */
fun ImageView.loadImage(src: String?, tint: Int? = null) = svg(src, tint)

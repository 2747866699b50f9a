package com.dordevo.lib.basekit.utils

import android.view.View

/** Click listener with the multi-click guard of onMultiClick (clicks within 1 s are dropped). */
fun View.trackClick(listener: (View) -> Unit) = onMultiClick(listener = listener)

package com.dordevo.lib.basekit.utils

/** True when both lists hold equal elements in the same order; two null lists count as the same. */
fun isSameList(first: List<*>?, second: List<*>?): Boolean = first == second

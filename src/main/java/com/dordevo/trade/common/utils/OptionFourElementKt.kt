/*
 * Separators: underscore, and the space OptionFourElement splits on.
 */
@file:JvmName("OptionFourElementKt")

package com.dordevo.trade.common.utils

val S_SEPARATOR_ANALYSIS = "_"
val S_SEPARATOR_TRANS = " "

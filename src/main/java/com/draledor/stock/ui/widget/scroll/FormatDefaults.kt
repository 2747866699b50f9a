/*
 * Extension defaults for IFormat: both default methods have empty bodies, and the delegate
 * variants only forward to them, so none changes the view.
 */
package com.draledor.stock.ui.widget.scroll

import android.view.View

fun IFormat.defaultFormat(value: Any?, target: View, info: ScrollConfig) {}
fun IFormat.defaultFormatHead(view: View, info: ScrollConfig) {}
fun IFormat.delegateFormat(value: Any?, view: View, info: ScrollConfig) = defaultFormat(value, view, info)
fun IFormat.delegateFormatHead(view: View, info: ScrollConfig) = defaultFormatHead(view, info)

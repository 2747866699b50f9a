/*
 * Timer entry point that returns queryRelative's result unchanged.
 */
package com.dordevo.quotes.ui.detail.center

suspend fun DetailCenterVM.timerRelative() = queryRelative()

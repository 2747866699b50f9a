/*
 * Suspending DetailCenterVM extension; returns queryRelative's result, type inferred, unchanged.
 */
package com.dordevo.quotes.ui.detail.center

suspend fun DetailCenterVM.quoteRelative() = queryRelative()

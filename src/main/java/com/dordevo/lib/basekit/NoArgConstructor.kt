/*
 * Declares a marker annotation that stays visible to runtime reflection.
 */
package com.dordevo.lib.basekit

@Retention(AnnotationRetention.RUNTIME)
annotation class NoArgConstructor

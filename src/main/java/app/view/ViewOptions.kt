/*
 * Holds five read-only view settings, all fixed at construction.
 */
package app.view

/**
 * Each Int is stored as given, with no range check or default.
 */
class ViewOptions(val isFieldSame: Boolean, val layoutType:Int, val expireDate:Int, val sortType:Int, val displayCount:Int )

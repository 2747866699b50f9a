/*
 * Checks for "YES", ignoring case; a null receiver returns false.
 */
package app.util.string

fun String?.isYes():Boolean="YES".equals(this, ignoreCase = true)

/*
 * Declares the sealed root type that character range kinds extend.
 */
package app.chars

sealed class CharRangeBase

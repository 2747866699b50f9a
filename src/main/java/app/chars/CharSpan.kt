/*
 * Character range kind holding two end characters, from and to.
 */
package app.chars

class CharSpan(
    val from: Char,
    val to: Char
) : CharRangeBase()

/*
 * Holds two mutable static boolean switches, both off by default.
 */
package app.constants

class Flags2 {

    companion object {

        @JvmField
        var enabledOne:Boolean = false


        @JvmField
        var enabledTwo = false
    }
}

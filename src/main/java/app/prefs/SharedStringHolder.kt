/*
 * Holds one nullable string for the whole process, which Java callers read through a static
 * getter.
 */
package app.prefs

object SharedStringHolder {
    private var _value: String? = null

    @JvmStatic
    fun getSharedValue(): String? = _value
}

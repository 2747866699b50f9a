/*
 * Wraps a Boolean that is fixed at construction and returns it from getRedirectFlag.
 */
package util.flag

class BooleanFlag(type: Boolean) {
    private var _isOnlyHkInfo: Boolean = type

    fun getRedirectFlag(): Boolean = _isOnlyHkInfo
}

/*
 * Interface for objects that report through enabled() whether they are on.
 */
package errors

interface Switchable {
    fun enabled(): Boolean
}

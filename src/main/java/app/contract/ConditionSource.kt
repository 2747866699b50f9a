/*
 * Declares one readiness check that implementers answer through isReady.
 */
package app.contract

interface ConditionSource {
    fun isReady(): Boolean
}

/*
 * Callback interface told the new integer type whenever it changes.
 */
package app.listener

interface DataTypeListener {
    fun onTypeChanged(changedType: Int)
}

/*
 * Binds a nullable string at an integer index; implementers decide the index base.
 */
package app.db

interface SqlBinder {
    fun bindString(index: Int, value: String?)
}

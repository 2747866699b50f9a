/*
 * Read-only contract for an item with a nullable code and name plus an integer type.
 */
package app.model2

interface Item2{
    val code:String?
    val name:String?
    val type:Int
}

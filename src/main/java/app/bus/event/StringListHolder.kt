/*
 * Holds a mutable string list that stays null until data is assigned.
 */
package app.bus.event

/**
 * 传递字符串列表持有对象
 */
class StringListHolder {
    var data: List<String>? = null
}

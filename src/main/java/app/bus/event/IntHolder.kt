package app.bus.event

/**
 * 传递整数持有对象
 */
class IntHolder(val number: Int)

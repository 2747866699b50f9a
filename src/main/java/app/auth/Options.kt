package app.auth

/**
 * Mutable settings: both flags start false and mode starts at 1.
 */
class Options {
    var enabled = false
    var checked = false
    var mode: Int = 1

    companion object {

    }
}

package constants

/**
 * Process-wide switches that BuglyHelper sets at start-up, before either crash reporter starts.
 */
object Flags {
    @JvmField
    var debug = false

    @JvmField
    var bugtagsEnabled = false
}

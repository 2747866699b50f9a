package constants

/**
 * The crash and bug reporting switches, set by BuglyHelper.init before either reporter starts.
 */
object Flags {
    @JvmField
    var debug = false

    @JvmField
    var bugtagsEnabled = false
}

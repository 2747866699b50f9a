package strategy

/** What an editor tool does when its trigger character is typed ("@", "$", "#"): open its picker. */
interface ToolStrategy {
    fun execute()
}

package app.panel

/**
 * 面板状态接口
 */
interface PanelStateToggle {
    /**
     * Only isOpen is writable; the other flags are read-only.
     */
    fun setOpen(open: Boolean)
    fun isOpen(): Boolean
    fun isVisible(): Boolean
    fun isEnabled(): Boolean
    fun isLoading(): Boolean
    fun isSelected(): Boolean
}

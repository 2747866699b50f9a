package app.panel

/**
 * 面板状态接口
 */
interface PanelStateToggle {
    /**
     * Only isOpen is writable; the other flags are read-only.
     */
    var isOpen: Boolean
    val isVisible: Boolean
    val isEnabled: Boolean
    val isLoading: Boolean
    val isSelected: Boolean
}

package com.bravodex.quotes.option.ui.change

/**
 * 计算面板高度（屏幕高度的 5/6）
 */
object PanelHeightCalculator {
    
    /**
     * 计算面板高度
     *
     * @param screenHeight 屏幕高度
     * @return 面板高度 = screenHeight * 5 / 6
     */
    fun computePanelHeight(screenHeight: Int): Int {
        // Multiply before dividing so truncation happens once: 1200 gives 1000, 1000 gives 833.
        return screenHeight * 5 / 6
    }
}

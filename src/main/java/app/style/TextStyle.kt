package app.style

import android.view.Gravity

/**
 * 文本样式
 * @param text 文本
 * @param textColor 文本颜色
 * @param typography 文字样式
 * @param para 设置View与父容器的左右间距
 * @param shapeData 形状数据
 * @param start 控件起始侧 需要展示的控件
 * @param top 控件上方 需要展示的控件
 * @param end 控件末尾侧 需要展示的控件
 * @param bottom 控件下方 需要展示的控件
 * @param drawablePadding 设置padding
 * @param styleId 样式控件id
 * @param src 图片控件url地址
 */
class TextStyle(val text: String? = "", val textColor: Int? = null, val typography: String? = null, val para: Pair<Int, Int>? = null, shapeData: AiWatchlistGuideGate? = null, val start: String? = null, val top: String? = null, val end: String? = null, val bottom: String? = null, val drawablePadding: Int = 0, val styleId: Int = 0, val src: String? = "", val gravity: Int = Gravity.CENTER) {
    // 构造参数 shapeData 保存于此属性
    val shapeData: AiWatchlistGuideGate? = shapeData
}

package app.biz

import com.draledor.stock.config.biz.BizLine

/**
 * 业务线3标记接口
 */
@BizLine(3)
interface BizLineThreeMarker

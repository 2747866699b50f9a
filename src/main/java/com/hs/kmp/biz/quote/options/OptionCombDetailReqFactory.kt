package com.hs.kmp.biz.quote.options

import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.options.bean.OptionCombChartLeg
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailReq

object OptionCombDetailReqFactory {

    /**
     * 根据 combUniqueCode 构建期权组合详情请求参数。
     *
     * 以下任一情况返回 null：
     * 1. combUniqueCode 解析失败；
     * 2. 顶层 datatype 或 strategy 为空；
     * 3. 某个 leg 的期权标记与其 datatype 是否属于期权类型不一致；
     * 4. 某个 leg 的 direction 既不是 buy 也不是 sell；
     * 5. 构建出的请求参数校验未通过。
     *
     * @param combUniqueCode 组合标识字符串
     * @return 构建好的组合详情请求参数；校验失败返回 null
     */
    fun buildFromCombCode(combUniqueCode: String?): OptionCombDetailReq? {
        // 1. 使用期权通用工具类解析组合编码
        val parsed = OptionComboCodecUtil.parseCombo(combUniqueCode) ?: return null

        // 3. 顶层 datatype、strategy 不能为空
        val datatype = parsed.datatype
        val strategy = parsed.strategy
        if (datatype == null || strategy == null) return null

        // A direction other than "buy" or "sell" returns null from the whole function, not just
        // from that leg's map step.
        val parsedLegs = parsed.legs

        // 5. 每个 Leg 的期权标记必须与其 datatype 是否属于期权类型（20003、20010、20011）一致
        if (parsedLegs.any { it.option != (it.datatype in setOf(20003, 20010, 20011)) }) return null

        // 转换为 OptionCombChartLeg 并校验 direction
        val chartLegs = parsedLegs.map { parsedLeg ->
            val normalizedDirection = when (parsedLeg.direction) {
                "buy" -> "B"
                "sell" -> "S"
                else -> return null
            }

            // A null securityCode becomes an empty string. The datatype and ratio are sent in
            // their toString form.
            OptionCombChartLeg(
                securityCode = parsedLeg.securityCode ?: "",
                datatype = parsedLeg.datatype.toString(),
                ratio = parsedLeg.ratio.toString(),
                direction = normalizedDirection
            )
        }

        // 7. 返回 OptionCombDetailReq
        val req = OptionCombDetailReq(chartLegs)

        // 8. 二次兜底校验
        return if (req.isValid()) req else null
    }

}

package app.futures

import com.dordevo.trade.common.enums.OpenAccountStatus
import com.dordevo.trade.futures.bean.FuturesApplyStatus

/**
 * 根据 [FuturesApplyStatus.auditStatus] 映射状态码：
 * - "0"：exist == false，或其他 auditStatus
 * - "1"：auditStatus 为 10 / 20 / 30 / 40 / 50
 * - "2"：auditStatus 为 60
 * - "3"：auditStatus 不小于 61
 * auditStatus 为空时返回 null。
 */
fun FuturesApplyStatus?.toApplyStatusCode(): String? =
    when {
        this == null -> null
        // exist == false is checked first, so it gives "0" even when auditStatus is null.
        exist == false -> "0"
        auditStatus == null -> null
        auditStatus == 60 -> "2"
        auditStatus == 10
            || auditStatus == 20
            || auditStatus == 30
            || auditStatus == 40
            || auditStatus == 50 -> "1"
        // Values of 61 and above give "3". Values such as 0, 55 or negatives fall through to "0".
        auditStatus in 61..Int.MAX_VALUE -> "3"
        else -> "0"
    }

/**
 * 根据 [FuturesApplyStatus.auditStatus] 映射 [OpenAccountStatus]：
 * - INREVIEW：auditStatus 为 10 / 20 / 30 / 40 / 50
 * - OPEN：auditStatus 为 60
 * - NOT：exist == false，或其他 auditStatus
 * auditStatus 为空时返回 null。
 */
fun FuturesApplyStatus?.toOpenAccountStatus(): OpenAccountStatus? =
    when {
        this == null -> null
        exist == false -> OpenAccountStatus.NOT
        auditStatus == null -> null
        // No branch covers values of 61 and above here, so they map to NOT.
        auditStatus == 60 -> OpenAccountStatus.OPEN
        auditStatus == 10
            || auditStatus == 20
            || auditStatus == 30
            || auditStatus == 40
            || auditStatus == 50 -> OpenAccountStatus.INREVIEW
        else -> OpenAccountStatus.NOT
    }

/**
 * 根据 [FuturesApplyStatus.auditStatus] 映射 auditStatus 整数：
 * - 10：exist == false，或其他 auditStatus
 * - 1：auditStatus 为 60
 * - 30：auditStatus 为 10 / 20 / 30 / 40 / 50
 * auditStatus 为空时返回 null。
 */
fun FuturesApplyStatus?.toAuditStatusCode(): Int? =
    when {
        this == null -> null
        exist == false -> 10
        auditStatus == null -> null
        // The output codes differ from the input codes. For example, 60 gives 1, 10 to 50 give 30,
        // and everything else gives 10.
        auditStatus == 60 -> 1
        auditStatus == 10
            || auditStatus == 20
            || auditStatus == 30
            || auditStatus == 40
            || auditStatus == 50 -> 30
        else -> 10
    }

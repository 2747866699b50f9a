package com.hs.kmp.trade.execution.order_verification

import bean.QuoteBean

/**
 * type is the only required field. A ShowAlert built from this result takes its state type from
 * it.
 */
data class ValidationResult(
    val title: String? = null,
    val message: String? = null,
    val type: OrderValidateType,
    val investmentId: String? = null,
    val sureText: String? = null,
    val cancelText: String? = null,
    val multiTips: List<String>? = null,
    val extTips: String? = null,
    val url: String? = null,
) : QuoteBean {
    /** The futures and crypto validators' form; the market order reminder passes its tip id as resultCode. */
    constructor(
        title: String? = null,
        message: String? = null,
        validateType: OrderValidateType,
        confirmBtnName: String? = null,
        cancelBtnName: String? = null,
        returnButtonTxt: String? = null,
        resultCode: String? = null,
    ) : this(title = title, message = message, type = validateType, investmentId = resultCode, sureText = confirmBtnName ?: returnButtonTxt, cancelText = cancelBtnName)

    /** The stock validator's form: message is the title line, content the body, content2 the extra tip. */
    constructor(
        message: String? = null,
        content: String? = null,
        validatorType: OrderValidateType,
        buttonText: String? = null,
        cancelButtonText: String? = null,
        dialogId: String? = null,
        content2: String? = null,
        url: String? = null,
    ) : this(message, content, validatorType, dialogId, buttonText, cancelButtonText, null, content2, url)
}

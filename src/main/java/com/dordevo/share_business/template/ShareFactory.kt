/*
 * Hands out a new template-two or template-zero builder on every call and keeps no state between
 * calls.
 */
package com.dordevo.share_business.template

import com.dordevo.share_business.template.two.ShareTemplateTwoBuilder
import com.dordevo.share_business.template.zero.ShareTemplateZeroBuilder

object ShareFactory {

    fun createTemplateTwo(): ShareTemplateTwoBuilder {
        return ShareTemplateTwoBuilder()
    }

    fun createTemplateZero(): ShareTemplateZeroBuilder {
        return ShareTemplateZeroBuilder()
    }
}

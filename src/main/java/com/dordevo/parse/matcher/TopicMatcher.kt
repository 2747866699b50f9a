/*
 * Finds `#...#` topics in a builder and attaches a TopicClickSpan to each one. If a topic's exact
 * text matches a "stock" entry in status.replaceTextObjects, its leading characters are
 * overwritten with that entry's display name and clicked as a stock. A transparent image span then
 * covers the remaining original characters. Other topics keep their text and get a plain topic
 * span. The builder's length never changes, so the running matcher stays aligned.
 */
package com.dordevo.parse.matcher

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import com.dordevo.parse.R
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.ResourceUtils
import java.util.regex.Matcher
import java.util.regex.Pattern

object TopicMatcher {
    fun matcher(status: Status?, context: Activity?, stringBuilder: SpannableStringBuilder) {
        // A # followed by one or more printable ASCII or CJK ideograph characters other than #,
        // then a closing #. "#Earnings#" matches; "##" does not.
        val pattern: Pattern = Pattern.compile("#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#")
        val matcher: Matcher = pattern.matcher(stringBuilder)

        while (matcher?.find()!!) {
            val topic = matcher.group()
            val start = matcher.start()
            val end = start + topic?.length!!
            var type = ""
            var replacementText = ""
            if (status?.replaceTextObjects != null) {
                // Every entry is checked and the loop does not break, so when several stock
                // entries share the topic text, the last one wins.
                for (i in 0 until status.replaceTextObjects.size) {
                    if (TextUtils.equals(topic, status.replaceTextObjects[i].text)) {
                        if (TextUtils.equals("stock", status.replaceTextObjects[i].type)) { //判断是否为此类型
                            replacementText = status.replaceTextObjects[i].displayName
                            type = status.replaceTextObjects[i].type
                            //这里需要考虑#能否覆盖全部的情况
                            if (replacementText.length > topic.length) {
                                // Keeps the name no longer than the topic. For example, "#AB#" (4
                                // characters) with name "ABCDEF" becomes "ABC"; a name of exactly
                                // equal length is left as is.
                                replacementText = replacementText.substring(0, topic.length - 1)
                            }
                        }

                    }
                }
            }
            // For non-stock topics replacementText is "", so this equals start; the value is only
            // used in the stock branch.
            val replacementTextEnd = start + replacementText.length
            val isStock = TextUtils.equals("stock", type)
            val span = TopicClickSpan(
                context,
                isStock,
                replacementText,
                topic
            )
            val normalTopic = topic.substring(1, topic.length - 1)
            span.topicName = normalTopic
            if (isStock) {
                if (replacementTextEnd <= end) {
                    // Replaces a range whose length equals the new text's length, so positions
                    // after it do not shift. "#Earnings#" with name "ABC" becomes "ABCnings#"
                    // before the image span is applied.
                    stringBuilder.replace(start, replacementTextEnd, replacementText)       //把原文本替换为显示名称
                    stringBuilder.setSpan(span, start, replacementTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val spaceSpan = ImageSpan(ResourceUtils.getDrawable(context, R.drawable.wb_shape_rect_transparent)?.apply {
                        setBounds(1, 1, 0, 1)  // 占个位置，字号别太大就好
                    }!!)
                    // The transparent image span covers the leftover original characters from the
                    // end of the name up to the topic's original end.
                    stringBuilder.setSpan(spaceSpan, replacementTextEnd, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                stringBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}

/*
 * Parses HTML into spannable text and lays a custom ClickableSpan over each link's range, so links
 * draw in a given colour without an underline.
 */
package com.draledor.stock.tool;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * HTML 富文本中 URL 链接的着色处理工具类。
 *
 * 在 HTML 中每个链接的位置上叠加指定颜色、无下划线的 ClickableSpan，
 * 点击时仅上报点击埋点。
 */
public class HtmlLinkHelper {

    /**
     * 用指定颜色渲染 HTML 中的链接。
     * @param context     上下文
     * @param spanned     原始 HTML 字符串
     * @param colorRes    链接颜色字符串（供 {@link Color#parseColor(String)} 解析）
     * @return            处理后的 SpannableStringBuilder
     */
    public static CharSequence linkifyColored(Context context, String spanned, String colorRes) {
        CharSequence text = Html.fromHtml(spanned);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // The spans are collected before any are added, so the loop sees only the original
        // URLSpans.
        URLSpan[] urls = ssb.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : urls) {
            applyClickSpan(context, ssb, span, colorRes);
        }
        return ssb;
    }

    /** 在单个 URLSpan 的范围上设置自定义颜色的 ClickableSpan，无下划线。 */
    public static void applyClickSpan(Context context, SpannableStringBuilder ssb, URLSpan span, String color) {
        // The new span copies the URLSpan's range and flags; the URLSpan itself stays, so both
        // spans cover the link.
        int start = ssb.getSpanStart(span);
        int end = ssb.getSpanEnd(span);
        int flags = ssb.getSpanFlags(span);
        ClickableSpan click = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                // A click only reports the tap to analytics; it opens nothing.
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 链接色完全按传入颜色渲染
                ds.setColor(Color.parseColor(color));
                ds.setUnderlineText(false);
            }
        };
        ssb.setSpan(click, start, end, flags);
    }
}

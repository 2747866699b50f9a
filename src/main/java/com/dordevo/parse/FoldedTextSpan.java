/*
 * A clickable span on the last two characters of folded post content that expands the text in
 * place when tapped. The click prepends the author label and a full-width colon to the full
 * content, which buildPicContentSpannable rebuilds. It then links the label to the author's
 * profile through a CommunityJumpSpan. That span reads this object's fields at click time, so they
 * must stay set for as long as either span is attached.
 */
package com.dordevo.parse;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.dordevo.parse.span.WeiBoContentClickableSpan;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * Expands folded post content: on click the text view shows "label：" followed by the
 * full content, with the label linking to the author's profile.
 */
class FoldedTextSpan extends WeiBoContentClickableSpan {
    final String label;
    final String key;
    final String extra;
    final Activity activity;
    final TextView view;
    final ArrayList pics;

    /**
     * openKey is stored as key and later serves as the profile identifier. extra holds the full
     * content shown after expansion. pics is handed on unchanged so the expanded text can still
     * carry the browse-picture link.
     */
    FoldedTextSpan(Context context, String label, String openKey, String extra,
                   Activity activity, TextView view, ArrayList pics) {
        super(context);
        this.label = label;
        this.key = openKey;
        this.extra = extra;
        this.activity = activity;
        this.view = view;
        this.pics = pics;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View widget) {
        // 打开折叠
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder(label);
            ssb.append("：");
            // Passing null as fullContent makes buildPicContentSpannable append the browse-picture
            // link (when pics is non-empty) instead of attaching another FoldedTextSpan, so the
            // expanded text never folds again.
            ssb.append(WeiBoContentTextUtil.buildPicContentSpannable(
                    key, label, extra, activity, view,
                    null, pics));

            //添加点击事件
            ssb.setSpan(new CommunityJumpSpan(this, activity),
                    0, label.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // setText is the last step in the try block, so any exception while building leaves
            // the view's current text as it was.
            view.setText(ssb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tracking runs whether or not the expansion succeeded.
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }
}

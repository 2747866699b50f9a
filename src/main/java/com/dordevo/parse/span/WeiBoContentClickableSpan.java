/*
 * Base clickable span for post text: a click is only reported to Sensors Data, and the span draws
 * in the parser text color with no underline, while subclasses add their own fields.
 */
package com.dordevo.parse.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dordevo.parse.R;
import com.draledor.common.tools.ResourceUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WeiBoContentClickableSpan extends ClickableSpan {
    private Context context;

    public WeiBoContentClickableSpan(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after super so that the resource color replaces the link color that super applied.
        ds.setColor(ResourceUtils.getColor(R.color.rich_edit_parser_textcolor));
        // 去掉超链的下划线
        ds.setUnderlineText(false);
    }
}

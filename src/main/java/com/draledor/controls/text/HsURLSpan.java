/*
 * Turns auto-detected links in a TextView into HsURLSpan instances whose clicks go to a
 * LinkClickListener. wrapUrlSpans runs the platform auto-link detection once with the given mask,
 * swaps each resulting URLSpan for an HsURLSpan whose start may widen to a preceding "http", then
 * turns auto-linking off and sets the rewritten text back.
 */
package com.draledor.controls.text;

import android.os.Build;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draledor.common.tools.ResourceUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wq.controls.R;

/**
 * 替换掉URLSpan：点击交给监听处理，链接使用链接颜色且不带下划线
 */
public class HsURLSpan extends URLSpan {
  private final LinkClickListener listener;

  public HsURLSpan(String url, LinkClickListener listener) {
    super(url);
    this.listener = listener;
  }

  public static void wrapUrlSpans(TextView textView, int type, HsURLSpan.LinkClickListener listener) {
    // Below API level M, or with mask 0, the text is left untouched.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || type == 0) return;
    textView.setAutoLinkMask(type);
    // Setting the text again makes TextView run link detection with the new mask, which creates
    // the URLSpans read below.
    textView.setText(textView.getText());
    CharSequence text = textView.getText();
    if (!(text instanceof Spannable)) return;
    Spannable spannable = (Spannable) text;
    URLSpan[] spans = spannable.getSpans(0, text.length(), URLSpan.class);
    for (int i = spans.length - 1; i >= 0; i--) {
      URLSpan span = spans[i];
      int start = spannable.getSpanStart(span);
      int end = spannable.getSpanEnd(span);
      spannable.removeSpan(span);
      // The start may move back to an "http" found just before the detected span.
      spannable.setSpan(new HsURLSpan(span.getURL(), listener), findUrlStart(text.toString(), start, end), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    // The mask is cleared before the final setText so detection does not run again and replace the
    // new spans with plain URLSpans.
    textView.setAutoLinkMask(0);
    textView.setText(text);
  }

  private static int findUrlStart(String text, int start, int end) {
    // Searches from 13 chars before the span to its end for the first "http"; e.g. start 20 gives
    // a window from 7, and a match at offset 5 yields 12. Starts below 13 clamp to 0; no match
    // keeps start.
    int result = start - 13;
    if (result < 0) result = 0;
    int r = text.substring(result, end).indexOf("http");
    return r == -1 ? start : result + r;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View widget) {
    if (listener != null) {
      listener.onLinkClick(widget, getURL());
    } else {
      // Without a listener the default URLSpan handling opens the URL.
      super.onClick(widget);
    }
    // Tracking runs after either path.
    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
  }

  @Override
  public void updateDrawState(@NonNull TextPaint ds) {
    // The superclass is not called, so color and underline come only from these two lines.
    ds.setColor(ResourceUtils.getColor(R.color.hs_link));
    ds.setUnderlineText(false);
  }

  public interface LinkClickListener {
    void onLinkClick(View widget, String url);
  }
}

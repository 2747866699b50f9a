/*
 * CustomTextView subclass that changes one behavior: the view itself does not react when it gains
 * or loses focus. Its constructors only pass through to the superclass.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.draledor.controls.text.CustomTextView;

public class MarqueeText extends CustomTextView {
  public MarqueeText(Context context) {
    super(context);
  }

  public MarqueeText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MarqueeText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    // Focus changes are ignored; the superclass handling is not invoked.
  }
}

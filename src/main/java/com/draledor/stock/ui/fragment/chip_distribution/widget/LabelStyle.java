/*
 * Holds a label's text, text size, typeface and gap on top of the limit passed to the superclass
 * constructor. The size and gap setters take dp and store pixels, so their getters return pixels.
 */
package com.draledor.stock.ui.fragment.chip_distribution.widget;

import android.graphics.Typeface;

import com.draledor.common.tools.UiUtil;

import mr.d;

public class LabelStyle extends d {
  private float textSize;

  private Typeface typeface;
  private String text;
  private float gap;

  public LabelStyle(float limit) {
    super(limit);
  }

  public float getTextSize() {
    return textSize;
  }

  public Typeface getTypeface() {
    return typeface;
  }

  public float getGap() {
    return gap;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setTextSize(float textSize) {
    // An input of 12 is kept as 12dp converted to pixels, not as 12.
    this.textSize = UiUtil.dipToPxFloat(textSize);
  }

  public void setGap(float gap) {
    this.gap = UiUtil.dipToPxFloat(gap);
  }
}

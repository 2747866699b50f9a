/*
 * A vertical linear layout holding one image view and one single-line text view whose text size
 * adapts to fit. The constructor reads the imgTv attributes for text, icon, order and spacing,
 * then adds both children: the first gets a fixed 28dp square, the second either a 28dp square
 * with a top margin or a full-width 17dp row with four margins. applySkin forwards skin changes to
 * both children, which are created in code rather than inflated.
 */
package com.draledor.controls.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.draledor.common.tools.UiUtil;
import com.wq.controls.R;

import skin.support.widget.SkinCompatImageView;
import skin.support.widget.SkinCompatLinearLayout;
import skin.support.widget.SkinCompatTextView;

public class ImageTextView extends SkinCompatLinearLayout {
  private SkinCompatTextView textView;
  private SkinCompatImageView imageView;

  public ImageTextView(Context context) {
    this(context, null);
  }

  public ImageTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The text view gets the container's own attribute set, so text attributes written on this
    // view in XML also reach it.
    textView = new SkinCompatTextView(context, attrs);
    imageView = new SkinCompatImageView(context);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
    CharSequence hint = ta.getText(R.styleable.ImageTextView_imgTvText);
    textView.setText(hint);
    // A resource id of 0 means no icon attribute, and the image stays empty.
    int icon = ta.getResourceId(R.styleable.ImageTextView_imgTvIcon, 0);
    if (icon != 0) {
      imageView.setImageResource(icon);
    }
    //init
    setOrientation(VERTICAL);
    // true puts the text above the image; the default puts the image first.
    boolean textStart = ta.getBoolean(R.styleable.ImageTextView_imgTvTextStart, false);
    int padding = ta.getDimensionPixelOffset(R.styleable.ImageTextView_imgTvPadding, 0);
    int padLeft = ta.getDimensionPixelOffset(R.styleable.ImageTextView_imgTvPaddingLeft, 0);
    int padRight = ta.getDimensionPixelOffset(R.styleable.ImageTextView_imgTvPaddingRight, 0);
    int padTop = ta.getDimensionPixelOffset(R.styleable.ImageTextView_imgTvPaddingTop, 0);
    int padBottom = ta.getDimensionPixelOffset(R.styleable.ImageTextView_imgTvPaddingBottom, 0);
    if (textStart) {
      addView(textView, getWrapContentLayoutParams());
      // A non-zero imgTvPadding wins, and the four side attributes are then ignored.
      if (padding != 0) {
        addView(imageView, buildMarginParams(padding));
      } else {
        addView(imageView, buildPaddedParams(padTop, padLeft, padBottom, padRight));
      }
    } else {
      addView(imageView, getWrapContentLayoutParams());
      if (padding != 0) {
        addView(textView, buildMarginParams(padding));
      } else {
        addView(textView, buildPaddedParams(padTop, padLeft, padBottom, padRight));
      }
    }
    // Applied after both children are added, before the attributes are recycled.
    setTextView();  //设置textView
    ta.recycle();
  }

  @Override
  public void applySkin() {
    super.applySkin();
    textView.applySkin();
    imageView.applySkin();
  }

  private LinearLayout.LayoutParams buildMarginParams(int margin) {
    LinearLayout.LayoutParams params = getWrapContentLayoutParams();
    // The constructor sets vertical orientation before calling this, so there the margin lands on
    // top.
    if (getOrientation() == VERTICAL) {
      params.topMargin = margin;
    } else {
      params.leftMargin = margin;
      params.setMarginStart(margin);
    }
    return params;
  }

  private LinearLayout.LayoutParams buildPaddedParams(int top, int left, int bottom, int right) {
    LinearLayout.LayoutParams params = getWrapContentLayoutParams();
    // This second child spans the full width and is 17dp tall, with the side attributes applied as
    // margins, not padding.
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = UiUtil.dipToPxInt(17);
    params.topMargin = top;
    params.leftMargin = left;
    params.bottomMargin = bottom;
    params.rightMargin = right;
    params.setMarginStart(left);
    params.setMarginEnd(right);
    return params;
  }

  private LinearLayout.LayoutParams getWrapContentLayoutParams() {
    // Fixed 28dp by 28dp, converted to pixels.
    return new LinearLayout.LayoutParams(UiUtil.dipToPxInt(28), UiUtil.dipToPxInt(28));
  }

  public SkinCompatImageView getImageView() {
    return imageView;
  }

  public void setTextAndImage(@StringRes int textId, @DrawableRes int imgId) {
    textView.setText(textId);
    imageView.setImageResource(imgId);
  }

  public void setTextView() {
    textView.setSingleLine();
    // Text shrinks or grows between 9 and 16 dp in 1dp steps to fit the single line set above.
    textView.setAutoSizeTextTypeUniformWithConfiguration(9, 16, 1, TypedValue.COMPLEX_UNIT_DIP);//API级别>=26
  }
}

/*
 * Binds a detail layout rooted at a NestedScrollView holding a card, top and bottom content areas,
 * two image views, three row containers and text views for code, name, number, price, time and
 * title. bind makes nineteen child lookups in a fixed order and takes the scroll view from the
 * root itself. It returns a binding only when every child was found and otherwise throws, naming
 * the first missing ID. Every public field is therefore non-null once bind returns, and the
 * private constructor leaves bind as the only way to obtain an instance.
 */
package app.binding9;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.ark.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class ShareDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout contentBottom;

  /**
   * This is the same object as rootView, because bind assigns the root here instead of searching
   * for a child.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout contentTop;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView label;

  @NonNull
  public final LinearLayout layoutEtf;

  @NonNull
  public final LinearLayout layoutHold;

  /**
   * This field is filled from the mLayoutFixed ID. The name differs from the ID, so search by ID
   * when editing the layout.
   */
  @NonNull
  public final LinearLayout layoutFixed;

  @NonNull
  public final CustomTextView tv1;

  @NonNull
  public final CustomTextView tvEtf;

  /**
   * This field is filled from the mTvNumber ID, while tvNumber below comes from the separate
   * tvNumber ID. They are two distinct views despite their similar names.
   */
  @NonNull
  public final CustomTextView fixedNumber;

  /**
   * viewEtf and viewHold are plain TextViews, unlike the CustomTextView text fields, and come from
   * the mViewEtf and mViewHold IDs.
   */
  @NonNull
  public final TextView viewEtf;

  @NonNull
  public final TextView viewHold;

  @NonNull
  public final CustomTextView tvCode;

  @NonNull
  public final CustomTextView tvName;

  @NonNull
  public final CustomTextView tvNumber;

  @NonNull
  public final CustomTextView tvPrice;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitleName;

  private ShareDetailBinding(@NonNull NestedScrollView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout contentBottom, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout contentTop, @NonNull ImageView imageView, @NonNull ImageView label,
      @NonNull LinearLayout layoutEtf, @NonNull LinearLayout layoutHold,
      @NonNull LinearLayout layoutFixed, @NonNull CustomTextView tv1,
      @NonNull CustomTextView tvEtf, @NonNull CustomTextView fixedNumber,
      @NonNull TextView viewEtf, @NonNull TextView viewHold, @NonNull CustomTextView tvCode,
      @NonNull CustomTextView tvName, @NonNull CustomTextView tvNumber,
      @NonNull CustomTextView tvPrice, @NonNull TextView tvTime, @NonNull TextView tvTitleName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentBottom = contentBottom;
    this.scrollView = scrollView;
    this.contentTop = contentTop;
    this.imageView = imageView;
    this.label = label;
    this.layoutEtf = layoutEtf;
    this.layoutHold = layoutHold;
    this.layoutFixed = layoutFixed;
    this.tv1 = tv1;
    this.tvEtf = tvEtf;
    this.fixedNumber = fixedNumber;
    this.viewEtf = viewEtf;
    this.viewHold = viewHold;
    this.tvCode = tvCode;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.tvPrice = tvPrice;
    this.tvTime = tvTime;
    this.tvTitleName = tvTitleName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDetailBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress and is left at the failing ID when a break exits the block.
    // For example, if image_view is absent, cardView, content_bottom and content_top succeed and
    // the exception reports image_view.
    int id;
    missingId: {
      id = R.ViewIds.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.ViewIds.content_bottom;
      LinearLayout contentBottom = ViewBindings.findChildViewById(rootView, id);
      if (contentBottom == null) {
        break missingId;
      }

      // This view is taken from the root by a cast rather than a lookup, so it can never be
      // missing. A root that is not a NestedScrollView throws ClassCastException here, after
      // cardView and contentBottom were already found.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.ViewIds.content_top;
      LinearLayout contentTop = ViewBindings.findChildViewById(rootView, id);
      if (contentTop == null) {
        break missingId;
      }

      id = R.ViewIds.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.ViewIds.label;
      ImageView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.ViewIds.layoutEtf;
      LinearLayout layoutEtf = ViewBindings.findChildViewById(rootView, id);
      if (layoutEtf == null) {
        break missingId;
      }

      id = R.ViewIds.layoutHold;
      LinearLayout layoutHold = ViewBindings.findChildViewById(rootView, id);
      if (layoutHold == null) {
        break missingId;
      }

      id = R.ViewIds.mLayoutFixed;
      LinearLayout layoutFixed = ViewBindings.findChildViewById(rootView, id);
      if (layoutFixed == null) {
        break missingId;
      }

      id = R.ViewIds.mTv1;
      CustomTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.ViewIds.mTvEtf;
      CustomTextView tvEtf = ViewBindings.findChildViewById(rootView, id);
      if (tvEtf == null) {
        break missingId;
      }

      id = R.ViewIds.mTvNumber;
      CustomTextView fixedNumber = ViewBindings.findChildViewById(rootView, id);
      if (fixedNumber == null) {
        break missingId;
      }

      id = R.ViewIds.mViewEtf;
      TextView viewEtf = ViewBindings.findChildViewById(rootView, id);
      if (viewEtf == null) {
        break missingId;
      }

      id = R.ViewIds.mViewHold;
      TextView viewHold = ViewBindings.findChildViewById(rootView, id);
      if (viewHold == null) {
        break missingId;
      }

      id = R.ViewIds.tvCode;
      CustomTextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.ViewIds.tvName;
      CustomTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.ViewIds.tvNumber;
      CustomTextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.ViewIds.tvPrice;
      CustomTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitleName;
      TextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleName == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. Many parameters
      // share a type, so a swap would still compile and bind the wrong views to fields.
      return new ShareDetailBinding((NestedScrollView) rootView, cardView, contentBottom,
          scrollView, contentTop, imageView, label, layoutEtf, layoutHold, layoutFixed, tv1, tvEtf,
          fixedNumber, viewEtf, viewHold, tvCode, tvName, tvNumber, tvPrice, tvTime, tvTitleName);
    }
    // getResourceName gives the full resource name for the message and itself throws
    // Resources.NotFoundException if the ID has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

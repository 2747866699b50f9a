/*
 * Wraps an already inflated section layout whose root is a FrameLayout, so callers get typed
 * references to its children. The static bind method is the only way to create an instance: it
 * finds every required child by resource id beneath the given root and passes them all to the
 * private constructor, which stores them in final fields. Callers then reach the container through
 * getRoot and each child through the public fields. No view is optional, so bind either returns a
 * fully populated binding or throws.
 */
package binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollLayout;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

@Instrumented
public final class PositionSectionBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, narrowed to FrameLayout; it is private and exposed only
   * through getRoot, unlike the child fields.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clNameSection;

  @NonNull
  public final SharedHorizontalScrollLayout hsvItemSection;

  @NonNull
  public final ImageView ivArrowSection;

  @NonNull
  public final LinearLayout llItemSection;

  /**
   * A child LinearLayout found by id under the root, not the root itself; the root is the
   * FrameLayout held in rootView.
   */
  @NonNull
  public final LinearLayout sectionRoot;

  /**
   * From here to tvVegaSection every text field is a CustomTextView except tvPositionPLSection,
   * which is a RiseFallTextView.
   */
  @NonNull
  public final CustomTextView tvCountSection;

  @NonNull
  public final CustomTextView tvCurrencySection;

  @NonNull
  public final CustomTextView tvDeltaSection;

  @NonNull
  public final CustomTextView tvGammaSection;

  @NonNull
  public final CustomTextView tvImpliedVolatilitySection;

  @NonNull
  public final CustomTextView tvInitialMarginSection;

  @NonNull
  public final CustomTextView tvIntrinsicValueSection;

  @NonNull
  public final CustomTextView tvLastPriceSection;

  /**
   * The lookup in bind uses R.id.tvMarekValueSection, so renaming that id in the layout means
   * changing the reference in bind as well.
   */
  @NonNull
  public final CustomTextView tvMarekValueSection;

  @NonNull
  public final CustomTextView tvNameSection;

  @NonNull
  public final RiseFallTextView tvPositionPLSection;

  @NonNull
  public final CustomTextView tvPositionRatioSection;

  @NonNull
  public final CustomTextView tvRhoSection;

  @NonNull
  public final CustomTextView tvThetaSection;

  @NonNull
  public final CustomTextView tvTimeValueSection;

  @NonNull
  public final CustomTextView tvTodayPLSection;

  @NonNull
  public final CustomTextView tvVegaSection;

  /**
   * Only bind calls this constructor. Most parameters share the type CustomTextView, so swapping
   * two arguments in bind's return call would still compile but put each view in the wrong field;
   * keep the two orders aligned.
   */
  private PositionSectionBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clNameSection, @NonNull SharedHorizontalScrollLayout hsvItemSection,
      @NonNull ImageView ivArrowSection, @NonNull LinearLayout llItemSection,
      @NonNull LinearLayout sectionRoot, @NonNull CustomTextView tvCountSection,
      @NonNull CustomTextView tvCurrencySection, @NonNull CustomTextView tvDeltaSection,
      @NonNull CustomTextView tvGammaSection, @NonNull CustomTextView tvImpliedVolatilitySection,
      @NonNull CustomTextView tvInitialMarginSection,
      @NonNull CustomTextView tvIntrinsicValueSection, @NonNull CustomTextView tvLastPriceSection,
      @NonNull CustomTextView tvMarekValueSection, @NonNull CustomTextView tvNameSection,
      @NonNull RiseFallTextView tvPositionPLSection,
      @NonNull CustomTextView tvPositionRatioSection, @NonNull CustomTextView tvRhoSection,
      @NonNull CustomTextView tvThetaSection, @NonNull CustomTextView tvTimeValueSection,
      @NonNull CustomTextView tvTodayPLSection, @NonNull CustomTextView tvVegaSection) {
    this.rootView = rootView;
    this.clNameSection = clNameSection;
    this.hsvItemSection = hsvItemSection;
    this.ivArrowSection = ivArrowSection;
    this.llItemSection = llItemSection;
    this.sectionRoot = sectionRoot;
    this.tvCountSection = tvCountSection;
    this.tvCurrencySection = tvCurrencySection;
    this.tvDeltaSection = tvDeltaSection;
    this.tvGammaSection = tvGammaSection;
    this.tvImpliedVolatilitySection = tvImpliedVolatilitySection;
    this.tvInitialMarginSection = tvInitialMarginSection;
    this.tvIntrinsicValueSection = tvIntrinsicValueSection;
    this.tvLastPriceSection = tvLastPriceSection;
    this.tvMarekValueSection = tvMarekValueSection;
    this.tvNameSection = tvNameSection;
    this.tvPositionPLSection = tvPositionPLSection;
    this.tvPositionRatioSection = tvPositionRatioSection;
    this.tvRhoSection = tvRhoSection;
    this.tvThetaSection = tvThetaSection;
    this.tvTimeValueSection = tvTimeValueSection;
    this.tvTodayPLSection = tvTodayPLSection;
    this.tvVegaSection = tvVegaSection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionSectionBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the last id tried is still readable on the error path
    // after a break.
    int id;
    // A break jumps to the error path below the block. The block can only end by returning a
    // binding or by breaking, so the throw runs only when a lookup returned null.
    missingId: {
      id = R.id.clNameSection;
      // The result is cast to the declared type at this assignment. A view that has this id but a
      // different class therefore fails here with ClassCastException rather than taking the null
      // path.
      ConstraintLayout clNameSection = ViewBindings.findChildViewById(rootView, id);
      if (clNameSection == null) {
        break missingId;
      }

      id = R.id.hsvItemSection;
      SharedHorizontalScrollLayout hsvItemSection = ViewBindings.findChildViewById(rootView, id);
      if (hsvItemSection == null) {
        break missingId;
      }

      id = R.id.ivArrowSection;
      ImageView ivArrowSection = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowSection == null) {
        break missingId;
      }

      id = R.id.llItemSection;
      LinearLayout llItemSection = ViewBindings.findChildViewById(rootView, id);
      if (llItemSection == null) {
        break missingId;
      }

      id = R.id.sectionRoot;
      LinearLayout sectionRoot = ViewBindings.findChildViewById(rootView, id);
      if (sectionRoot == null) {
        break missingId;
      }

      id = R.id.tvCountSection;
      CustomTextView tvCountSection = ViewBindings.findChildViewById(rootView, id);
      if (tvCountSection == null) {
        break missingId;
      }

      id = R.id.tvCurrencySection;
      CustomTextView tvCurrencySection = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrencySection == null) {
        break missingId;
      }

      id = R.id.tvDeltaSection;
      CustomTextView tvDeltaSection = ViewBindings.findChildViewById(rootView, id);
      if (tvDeltaSection == null) {
        break missingId;
      }

      id = R.id.tvGammaSection;
      CustomTextView tvGammaSection = ViewBindings.findChildViewById(rootView, id);
      if (tvGammaSection == null) {
        break missingId;
      }

      id = R.id.tvImpliedVolatilitySection;
      CustomTextView tvImpliedVolatilitySection = ViewBindings.findChildViewById(rootView, id);
      if (tvImpliedVolatilitySection == null) {
        break missingId;
      }

      id = R.id.tvInitialMarginSection;
      CustomTextView tvInitialMarginSection = ViewBindings.findChildViewById(rootView, id);
      if (tvInitialMarginSection == null) {
        break missingId;
      }

      id = R.id.tvIntrinsicValueSection;
      CustomTextView tvIntrinsicValueSection = ViewBindings.findChildViewById(rootView, id);
      if (tvIntrinsicValueSection == null) {
        break missingId;
      }

      id = R.id.tvLastPriceSection;
      CustomTextView tvLastPriceSection = ViewBindings.findChildViewById(rootView, id);
      if (tvLastPriceSection == null) {
        break missingId;
      }

      id = R.id.tvMarekValueSection;
      CustomTextView tvMarekValueSection = ViewBindings.findChildViewById(rootView, id);
      if (tvMarekValueSection == null) {
        break missingId;
      }

      id = R.id.tvNameSection;
      CustomTextView tvNameSection = ViewBindings.findChildViewById(rootView, id);
      if (tvNameSection == null) {
        break missingId;
      }

      id = R.id.tvPositionPLSection;
      RiseFallTextView tvPositionPLSection = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionPLSection == null) {
        break missingId;
      }

      id = R.id.tvPositionRatioSection;
      CustomTextView tvPositionRatioSection = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionRatioSection == null) {
        break missingId;
      }

      id = R.id.tvRhoSection;
      CustomTextView tvRhoSection = ViewBindings.findChildViewById(rootView, id);
      if (tvRhoSection == null) {
        break missingId;
      }

      id = R.id.tvThetaSection;
      CustomTextView tvThetaSection = ViewBindings.findChildViewById(rootView, id);
      if (tvThetaSection == null) {
        break missingId;
      }

      id = R.id.tvTimeValueSection;
      CustomTextView tvTimeValueSection = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeValueSection == null) {
        break missingId;
      }

      id = R.id.tvTodayPLSection;
      CustomTextView tvTodayPLSection = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayPLSection == null) {
        break missingId;
      }

      id = R.id.tvVegaSection;
      CustomTextView tvVegaSection = ViewBindings.findChildViewById(rootView, id);
      if (tvVegaSection == null) {
        break missingId;
      }

      // The root itself is cast only after every child has been found, so a root that is not a
      // FrameLayout throws ClassCastException here even when all children are present.
      return new PositionSectionBinding((FrameLayout) rootView, clNameSection, hsvItemSection,
          ivArrowSection, llItemSection, sectionRoot, tvCountSection, tvCurrencySection,
          tvDeltaSection, tvGammaSection, tvImpliedVolatilitySection, tvInitialMarginSection,
          tvIntrinsicValueSection, tvLastPriceSection, tvMarekValueSection, tvNameSection,
          tvPositionPLSection, tvPositionRatioSection, tvRhoSection, tvThetaSection,
          tvTimeValueSection, tvTodayPLSection, tvVegaSection);
    }
    // Turns the numeric id into its resource name, which has the form package:id/entry, so the
    // message shows a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException and not a checked exception, so binding a mismatched
    // layout fails at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

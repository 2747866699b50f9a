/*
 * Holds typed references to the views of a section row whose root is a FrameLayout, looked up once
 * so callers avoid repeated searches. It offers no inflate method, so a caller must obtain the
 * view tree first and pass its root to bind. bind resolves twenty child views by ID in a fixed
 * order. It either returns a fully populated instance or throws an exception naming the first ID
 * it could not find. Most fields are CustomTextView, while tvPositionPLSection, hsvItemSection,
 * ivArrowSection and the two LinearLayouts have other types that the layout must match.
 */
package trade.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.scroll.TogetherScrollView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

@Instrumented
public final class ItemSectionBinding implements ViewBinding {
  /**
   * Root view passed to bind after a FrameLayout cast, returned unchanged by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by ID like every field below. The layout element for R.id.hsvItemSection must be a
   * TogetherScrollView, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TogetherScrollView hsvItemSection;

  @NonNull
  public final ImageView ivArrowSection;

  @NonNull
  public final LinearLayout llItemSection;

  /**
   * A LinearLayout found under the root by R.id.sectionRoot. It is a separate view from rootView,
   * which is what getRoot returns.
   */
  @NonNull
  public final LinearLayout sectionRoot;

  @NonNull
  public final CustomTextView tvCountSection;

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

  @NonNull
  public final CustomTextView tvMarekValueSection;

  @NonNull
  public final CustomTextView tvNameSection;

  /**
   * The only RiseFallTextView among the text fields; every other tv field is a CustomTextView.
   */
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
   * Private, so instances are made only by bind, after each of the twenty lookups has returned
   * non-null.
   */
  private ItemSectionBinding(@NonNull FrameLayout rootView,
      @NonNull TogetherScrollView hsvItemSection, @NonNull ImageView ivArrowSection,
      @NonNull LinearLayout llItemSection, @NonNull LinearLayout sectionRoot,
      @NonNull CustomTextView tvCountSection, @NonNull CustomTextView tvDeltaSection,
      @NonNull CustomTextView tvGammaSection, @NonNull CustomTextView tvImpliedVolatilitySection,
      @NonNull CustomTextView tvInitialMarginSection,
      @NonNull CustomTextView tvIntrinsicValueSection, @NonNull CustomTextView tvLastPriceSection,
      @NonNull CustomTextView tvMarekValueSection, @NonNull CustomTextView tvNameSection,
      @NonNull RiseFallTextView tvPositionPLSection,
      @NonNull CustomTextView tvPositionRatioSection, @NonNull CustomTextView tvRhoSection,
      @NonNull CustomTextView tvThetaSection, @NonNull CustomTextView tvTimeValueSection,
      @NonNull CustomTextView tvTodayPLSection, @NonNull CustomTextView tvVegaSection) {
    this.rootView = rootView;
    this.hsvItemSection = hsvItemSection;
    this.ivArrowSection = ivArrowSection;
    this.llItemSection = llItemSection;
    this.sectionRoot = sectionRoot;
    this.tvCountSection = tvCountSection;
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

  /**
   * Requires rootView to be a FrameLayout whose descendants include all twenty IDs. There is no
   * partial binding: one absent view makes the whole call throw.
   */
  @NonNull
  public static ItemSectionBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being searched, so that after a break it still identifies the
    // missing view for the error below.
    int id;
    // Any null lookup breaks out of this block, skipping the constructor call and falling through
    // to the throw. Checks run top to bottom, so if both tvRhoSection and tvVegaSection are
    // absent, only R.id.tvRhoSection is reported.
    missingId: {
      id = R.id.hsvItemSection;
      // findChildViewById looks among the views under rootView and returns null on no match. Its
      // result is cast to the declared type without a check at this call.
      TogetherScrollView hsvItemSection = ViewBindings.findChildViewById(rootView, id);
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
      // The declared type here must match the layout. If R.id.tvPositionPLSection names a view
      // that is not a RiseFallTextView, this assignment throws ClassCastException instead of
      // taking the missing-view path.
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

      // Arguments are passed in the same order as the constructor parameters. Because most of them
      // share the CustomTextView type, swapping two would still compile but would bind views to
      // the wrong fields.
      return new ItemSectionBinding((FrameLayout) rootView, hsvItemSection, ivArrowSection,
          llItemSection, sectionRoot, tvCountSection, tvDeltaSection, tvGammaSection,
          tvImpliedVolatilitySection, tvInitialMarginSection, tvIntrinsicValueSection,
          tvLastPriceSection, tvMarekValueSection, tvNameSection, tvPositionPLSection,
          tvPositionRatioSection, tvRhoSection, tvThetaSection, tvTimeValueSection,
          tvTodayPLSection, tvVegaSection);
    }
    // Reached only through a break, when id holds the resource ID whose lookup returned null.
    // getResourceName turns that ID into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

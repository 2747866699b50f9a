/*
 * Maps the views of a guide layout, rooted at a SkinCompatConstraintLayout, to seven typed fields.
 * It has no inflate method, so the caller inflates the layout itself and passes the resulting root
 * to bind. bind resolves each child in a fixed order and either returns a fully populated instance
 * or throws for the first child it cannot find.
 */
package trade.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.draledor.controls.scroll.ScrollViewWithMaxHeight;
import com.draledor.controls.text.CustomTextView;

import skin.support.widget.SkinCompatConstraintLayout;

@Instrumented
public final class GuideBinding implements ViewBinding {
  /**
   * Typed as SkinCompatConstraintLayout because bind casts the root to that type; exposed through
   * getRoot.
   */
  @NonNull
  private final SkinCompatConstraintLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivLogoArrow;

  /**
   * A ScrollViewWithMaxHeight, held under its own type so its specific methods can be called
   * without a cast.
   */
  @NonNull
  public final ScrollViewWithMaxHeight svContent;

  @NonNull
  public final CustomTextView tvDescription;

  @NonNull
  public final CustomTextView tvIndex;

  @NonNull
  public final CustomTextView tvNextStep;

  @NonNull
  public final CustomTextView tvSkip;

  private GuideBinding(@NonNull SkinCompatConstraintLayout rootView, @NonNull ImageView ivLogo,
      @NonNull ImageView ivLogoArrow, @NonNull ScrollViewWithMaxHeight svContent,
      @NonNull CustomTextView tvDescription, @NonNull CustomTextView tvIndex,
      @NonNull CustomTextView tvNextStep, @NonNull CustomTextView tvSkip) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.ivLogoArrow = ivLogoArrow;
    this.svContent = svContent;
    this.tvDescription = tvDescription;
    this.tvIndex = tvIndex;
    this.tvNextStep = tvNextStep;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public SkinCompatConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must already be the inflated guide root. The order ivLogo through tvSkip decides
   * which id is reported when several are absent, since only the first missing one is named.
   */
  @NonNull
  public static GuideBinding bind(@NonNull View rootView) {
    int id;
    // A break from any step skips the return and reaches the exception below with id set to the
    // view not found.
    missingId: {
      id = R.ViewIds.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.ViewIds.ivLogoArrow;
      ImageView ivLogoArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoArrow == null) {
        break missingId;
      }

      id = R.ViewIds.svContent;
      ScrollViewWithMaxHeight svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.ViewIds.tvDescription;
      CustomTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.ViewIds.tvIndex;
      CustomTextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.ViewIds.tvNextStep;
      CustomTextView tvNextStep = ViewBindings.findChildViewById(rootView, id);
      if (tvNextStep == null) {
        break missingId;
      }

      id = R.ViewIds.tvSkip;
      CustomTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // A root that is not a SkinCompatConstraintLayout fails here with ClassCastException.
      return new GuideBinding((SkinCompatConstraintLayout) rootView, ivLogo, ivLogoArrow, svContent,
          tvDescription, tvIndex, tvNextStep, tvSkip);
    }
    // getResourceName turns the stored id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the root and four child views of a ConstraintLayout-rooted layout made up of a
 * BannerViewPager, two CustomTextView titles and a plain TextView. Callers pass an inflated root
 * to bind, which finds each child by id in a fixed order. It then builds an immutable holder, or
 * throws naming the id that stopped it.
 */
package app.binding5;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.banner.BannerViewPager;

@Instrumented
public final class DiscussBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerViewPager discussView;

  @NonNull
  public final CustomTextView tvSubTitle;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final TextView tvToDiscuss;

  private DiscussBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewPager discussView, @NonNull CustomTextView tvSubTitle,
      @NonNull CustomTextView tvTitle, @NonNull TextView tvToDiscuss) {
    this.rootView = rootView;
    this.discussView = discussView;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvToDiscuss = tvToDiscuss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscussBannerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // The checks run in field order, starting with discussView. If several children are absent,
    // only the earliest one in that order is named, because the break carries out whatever id
    // holds at that moment.
    missingId: {
      id = R.id.discussView;
      // The generic lookup casts on assignment, so a view with this id of a type other than
      // BannerViewPager throws ClassCastException instead.
      BannerViewPager discussView = ViewBindings.findChildViewById(rootView, id);
      if (discussView == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      CustomTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvToDiscuss;
      TextView tvToDiscuss = ViewBindings.findChildViewById(rootView, id);
      if (tvToDiscuss == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; this cast is not checked until all four lookups
      // succeed.
      return new DiscussBannerBinding((ConstraintLayout) rootView, discussView, tvSubTitle, tvTitle,
          tvToDiscuss);
    }
    // Reached only through a break, when id names the absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

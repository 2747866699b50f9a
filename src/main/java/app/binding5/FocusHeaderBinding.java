/*
 * Binds an already-inflated view whose root is a ConstraintLayout, collecting a Layer, an arrow
 * ImageView, a CustomTextView, a title TextView and a ViewPagerForFocus. There are no inflate
 * methods here, so the caller inflates the layout and passes its root to bind. bind looks up the
 * five ids in a fixed order and builds the binding only when all are present, otherwise throwing a
 * NullPointerException that names the first missing id.
 */
package app.binding5;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.weibo.widget.focus.ViewPagerForFocus;

@Instrumented
public final class FocusHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Layer lookupGroup;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final CustomTextView lookupMore;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPagerForFocus focusPager;

  private FocusHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull Layer lookupGroup,
      @NonNull ImageView arrowIcon, @NonNull CustomTextView lookupMore,
      @NonNull TextView titleText, @NonNull ViewPagerForFocus focusPager) {
    this.rootView = rootView;
    this.lookupGroup = lookupGroup;
    this.arrowIcon = arrowIcon;
    this.lookupMore = lookupMore;
    this.titleText = titleText;
    this.focusPager = focusPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FocusHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if tvLookupMore and viewPager are both missing, the block exits after the third
    // lookup and only tvLookupMore is reported.
    missingId: {
      id = R.id.groupLookupMore;
      Layer lookupGroup = ViewBindings.findChildViewById(rootView, id);
      if (lookupGroup == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.tvLookupMore;
      CustomTextView lookupMore = ViewBindings.findChildViewById(rootView, id);
      if (lookupMore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The id viewPager is resolved here as a ViewPagerForFocus; the cast is only as correct as
      // the view that carries this id in the given tree.
      id = R.id.viewPager;
      ViewPagerForFocus focusPager = ViewBindings.findChildViewById(rootView, id);
      if (focusPager == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed; a root that is not a ConstraintLayout fails this
      // cast.
      return new FocusHeaderBinding((ConstraintLayout) rootView, lookupGroup, arrowIcon,
          lookupMore, titleText, focusPager);
    }
    // Turns the id left by the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

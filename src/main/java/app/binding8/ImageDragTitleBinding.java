/*
 * Binds a ConstraintLayout root that holds two ImageViews and a CustomTextView, found by id. bind
 * tries image_drag, image_top and text_title in that order. The first one missing ends the search
 * and becomes a NullPointerException carrying that id's resource name; only when all three are
 * found does it build the binding.
 */
package app.binding8;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class ImageDragTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageDrag;

  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final CustomTextView textTitle;

  /**
   * Reached only from bind, which has already checked each argument for null.
   */
  private ImageDragTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageDrag,
      @NonNull ImageView imageTop, @NonNull CustomTextView textTitle) {
    this.rootView = rootView;
    this.imageDrag = imageDrag;
    this.imageTop = imageTop;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDragTitleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    missingId: {
      id = R.ViewIds.image_drag;
      ImageView imageDrag = ViewBindings.findChildViewById(rootView, id);
      if (imageDrag == null) {
        break missingId;
      }

      id = R.ViewIds.image_top;
      ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
      if (imageTop == null) {
        break missingId;
      }

      id = R.ViewIds.text_title;
      CustomTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException rather than the missing-view error if the given root is not a
      // ConstraintLayout.
      return new ImageDragTitleBinding((ConstraintLayout) rootView, imageDrag, imageTop,
          textTitle);
    }
    // id still holds the value of the lookup that failed, because each step assigns it just before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

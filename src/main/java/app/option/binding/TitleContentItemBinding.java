/*
 * View binding for a title and content row. bind finds three CustomTextViews and an ImageView
 * under a ConstraintLayout root and builds the binding only when all four exist. Otherwise it
 * throws a NullPointerException naming the first missing ID. There is no inflate helper, so
 * callers supply an already inflated root.
 */
package app.option.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.bravodex.quotes.option.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class TitleContentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView contentTv;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CustomTextView lookTv;

  /**
   * Holds the view found under R.id.tittle_tv. The field name differs from that ID.
   */
  @NonNull
  public final CustomTextView titleTv;

  private TitleContentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView contentTv, @NonNull ImageView image, @NonNull CustomTextView lookTv,
      @NonNull CustomTextView titleTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.image = image;
    this.lookTv = lookTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleContentItemBinding bind(@NonNull View rootView) {
    int id;
    // The search order is content_tv, image, look_tv, tittle_tv. If image is missing, look_tv and
    // tittle_tv are never searched, and the message names image because id was set just before the
    // failed lookup.
    missingId: {
      id = R.id.content_tv;
      CustomTextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.look_tv;
      CustomTextView lookTv = ViewBindings.findChildViewById(rootView, id);
      if (lookTv == null) {
        break missingId;
      }

      id = R.id.tittle_tv;
      CustomTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new TitleContentItemBinding((ConstraintLayout) rootView, contentTv, image, lookTv,
          titleTv);
    }
    // The numeric ID left by the break is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

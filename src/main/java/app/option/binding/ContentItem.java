/*
 * Holds typed references to the children of a ConstraintLayout-rooted item layout: two
 * CustomTextView fields and one ImageView. There is no inflate method, so callers pass an existing
 * view to bind, which returns a populated instance or throws.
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
public final class ContentItem implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView contentTv;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CustomTextView titleTv;

  private ContentItem(@NonNull ConstraintLayout rootView, @NonNull CustomTextView contentTv,
      @NonNull ImageView image, @NonNull CustomTextView titleTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.image = image;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentItem bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error can name the missing view.
    int id;
    // A break leaves this block, skips the constructor and reaches the error below; if content_tv
    // and image resolve but tittle_tv does not, id still holds R.id.tittle_tv there.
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

      id = R.id.tittle_tv;
      CustomTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other root type fails here with
      // ClassCastException, even though all children were already found.
      return new ContentItem((ConstraintLayout) rootView, contentTv, image, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a special-topic card: a CardView with a cover image, title, content text and an inner
 * layout. bind looks up all five children by ID in a fixed order and casts the root to
 * LinearLayout only when every lookup has passed. It then returns a holder whose fields are all
 * non-null, or it throws naming the first missing ID.
 */
package app.feed.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.feed.R;

@Instrumented
public final class SpecialCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView specialContent;

  @NonNull
  public final LinearLayout specialLayout;

  @NonNull
  public final TextView specialTitle;

  private SpecialCardBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView ivCover, @NonNull TextView specialContent,
      @NonNull LinearLayout specialLayout, @NonNull TextView specialTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivCover = ivCover;
    this.specialContent = specialContent;
    this.specialLayout = specialLayout;
    this.specialTitle = specialTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecialCardBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out of this block. For example, a missing special_content leaves id
    // at that ID, and special_layout and special_title are never searched.
    missingId: {
      id = R.IdRes2.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.IdRes2.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.IdRes2.special_content;
      TextView specialContent = ViewBindings.findChildViewById(rootView, id);
      if (specialContent == null) {
        break missingId;
      }

      id = R.IdRes2.special_layout;
      LinearLayout specialLayout = ViewBindings.findChildViewById(rootView, id);
      if (specialLayout == null) {
        break missingId;
      }

      id = R.IdRes2.special_title;
      TextView specialTitle = ViewBindings.findChildViewById(rootView, id);
      if (specialTitle == null) {
        break missingId;
      }

      // No field here aliases the root, so the LinearLayout cast happens only at this point. A
      // root of the wrong type therefore fails only after all five children were found.
      return new SpecialCardBinding((LinearLayout) rootView, cardView, ivCover, specialContent,
          specialLayout, specialTitle);
    }
    // The resource name of the failing ID becomes the end of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

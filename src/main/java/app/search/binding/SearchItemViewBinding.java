/*
 * Binds a list item layout with a ConstraintLayout root to its icon, title and subtitle views.
 * inflate builds the layout without attaching it, optionally adds it to the parent, and passes the
 * result to bind. bind looks up the three children by id and either returns a binding or throws an
 * exception naming the first missing id.
 */
package app.search.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.search.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class SearchItemViewBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomTextView subTitleText;

  @NonNull
  public final CustomTextView titleText;

  /**
   * Only bind calls this, after all three lookups have returned non-null views.
   */
  private SearchItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull CustomTextView subTitleText, @NonNull CustomTextView titleText) {
    this.rootView = rootView;
    this.icon = icon;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null inflater, inflation goes through XMLParseInstrumentation.inflate. Attachment
    // is false in both branches, so the returned view is the item root, which bind then casts.
    View root = Objects.nonNull(inflater)?XMLParseInstrumentation.inflate(inflater, R.layout.search_item_view, parent, false):inflater.inflate(R.layout.search_item_view, parent, false);
    // Adding the view to the parent after inflation keeps the binding rooted at the item rather
    // than at the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemViewBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it still holds the id whose lookup
    // returned null.
    int id;
    missingId: {
      id = R.id.icon_left;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      CustomTextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other view type throws ClassCastException
      // here.
      return new SearchItemViewBinding((ConstraintLayout) rootView, icon, subTitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout with a ConstraintLayout root, an image and two text views to typed fields.
 * inflate creates the views and passes the root to bind. bind treats the root itself as layout,
 * then finds the three children by id in a fixed order; the first one missing ends the binding
 * with a NullPointerException naming its resource.
 */
package app.me.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.me.R;

import java.util.Objects;

@Instrumented
public final class MeItemMarketingViewPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView nameText;

  private MeItemMarketingViewPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView imageView, @NonNull TextView descText,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.layout = layout;
    this.imageView = imageView;
    this.descText = descText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeItemMarketingViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeItemMarketingViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.me_item_marketing_view_pager, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.me_item_marketing_view_pager, parent, false);
    }
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeItemMarketingViewPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as the layout field, so getRoot() and layout return the same view; a root
      // of another type fails this cast before any lookup.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.iv_img;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new MeItemMarketingViewPagerBinding((ConstraintLayout) rootView, layout, imageView,
          descText, nameText);
    }
    // Reached only by break; id holds whichever of iv_img, tv_desc or tv_name was checked last,
    // which is the one that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a small item view from a root that is already inflated. bind looks up two texts,
 * tvAllFollow and then tvType, and returns a binding holding both, with the root kept as a plain
 * View.
 */
package app.viewbinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.app_core.R;

@Instrumented
public final class ItemTypeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView followAllText;

  @NonNull
  public final TextView typeText;

  private ItemTypeBinding(@NonNull View rootView, @NonNull TextView followAllText,
      @NonNull TextView typeText) {
    this.rootView = rootView;
    this.followAllText = followAllText;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // tvAllFollow is checked first, so if both views are missing the error names tvAllFollow. If
      // only tvType is missing, id ends as R.id.tvType.
      id = R.id.tvAllFollow;
      TextView followAllText = ViewBindings.findChildViewById(rootView, id);
      if (followAllText == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      return new ItemTypeBinding(rootView, followAllText, typeText);
    }
    // This is reached only by a break, so id is the missing view's id, which is turned into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

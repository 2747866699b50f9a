/*
 * Binds a module title row with a LinearLayout root, a title TextView and a more button ImageView;
 * it only binds an existing view tree and has no inflate method. bind checks module_title, then
 * more_button, and throws NullPointerException naming whichever is missing first.
 */
package app.binding8;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;

@Instrumented
public final class ModuleTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind casts the root rather than looking up a child.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView moduleTitle;

  @NonNull
  public final ImageView moreButton;

  private ModuleTitleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView moduleTitle, @NonNull ImageView moreButton) {
    this.rootView = rootView;
    this.container = container;
    this.moduleTitle = moduleTitle;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleTitleBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException even when both children exist.
    LinearLayout container = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.ViewIds.module_title;
      TextView moduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (moduleTitle == null) {
        break missingId;
      }

      id = R.ViewIds.more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      return new ModuleTitleBinding((LinearLayout) rootView, container, moduleTitle, moreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

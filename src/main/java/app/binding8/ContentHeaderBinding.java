/*
 * Binds a LinearLayout root that holds a header container and a content container, and exposes the
 * root a second time as rootContainer. bind looks up the two child ids, throws with the resource
 * name of the first one that is missing, and needs no lookup for rootContainer.
 */
package app.binding8;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;

@Instrumented
public final class ContentHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout headerContainer;

  /**
   * Refers to the same object getRoot returns, so changes made through either name affect one
   * view.
   */
  @NonNull
  public final LinearLayout rootContainer;

  private ContentHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull LinearLayout headerContainer,
      @NonNull LinearLayout rootContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.headerContainer = headerContainer;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentHeaderBinding bind(@NonNull View rootView) {
    // Tracks which id is being looked up, so a missing content_container or header_container can
    // be named in the exception.
    int id;
    missingId: {
      id = R.ViewIds.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.ViewIds.header_container;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      // The root view itself doubles as the root container.
      LinearLayout rootContainer = (LinearLayout) rootView;

      // The root is cast twice to LinearLayout, once for rootContainer and once here, so a root of
      // another type fails with ClassCastException before the constructor runs.
      return new ContentHeaderBinding((LinearLayout) rootView, contentContainer, headerContainer,
          rootContainer);
    }
    // Only the two looked-up ids can appear in this message; a root of the wrong type fails
    // earlier with a different exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a LinearLayout root holding a name TextView, a content TextView and an ImageView, and also
 * exposes the root itself as the h5Layout field. Only bind is provided, so the layout is inflated
 * elsewhere and its root passed in. A missing child throws NullPointerException naming its
 * resource.
 */
package app.post.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.post.R.ViewIds;

@Instrumented
public final class H5ItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView h5Content;

  @NonNull
  public final ImageView h5Img;

  /**
   * The same object as the private rootView, so getRoot and h5Layout both return one view.
   */
  @NonNull
  public final LinearLayout h5Layout;

  @NonNull
  public final TextView h5Name;

  private H5ItemBinding(@NonNull LinearLayout rootView, @NonNull TextView h5Content,
      @NonNull ImageView h5Img, @NonNull LinearLayout h5Layout,
      @NonNull TextView h5Name) {
    this.rootView = rootView;
    this.h5Content = h5Content;
    this.h5Img = h5Img;
    this.h5Layout = h5Layout;
    this.h5Name = h5Name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static H5ItemBinding bind(@NonNull View rootView) {
    // Set before each ID lookup so the error path names the first absent child; no ID is assigned
    // for h5Layout because it is not looked up.
    int id;
    missingId: {
      id = ViewIds.h5_content;
      TextView h5Content = ViewBindings.findChildViewById(rootView, id);
      if (h5Content == null) {
        break missingId;
      }

      id = ViewIds.h5_img;
      ImageView h5Img = ViewBindings.findChildViewById(rootView, id);
      if (h5Img == null) {
        break missingId;
      }

      // The root view doubles as the h5Layout field.
      LinearLayout h5Layout = (LinearLayout) rootView;

      id = ViewIds.h5_name;
      TextView h5Name = ViewBindings.findChildViewById(rootView, id);
      if (h5Name == null) {
        break missingId;
      }

      // The root is cast to LinearLayout twice; the earlier cast for h5Layout already throws
      // ClassCastException for another root type, before h5_name is even looked up.
      return new H5ItemBinding((LinearLayout) rootView, h5Content, h5Img, h5Layout, h5Name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the one-image layout, whose root is a ScrollView holding a loading status view and an
 * image. inflate builds tp_fragment_one_image and hands its root to bind, which looks up the two
 * children by id and reuses the root as scrollView.
 */
package app.topic.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.topic.R;
import com.dordevo.topic.R.TopicViewIds;
import com.draledor.controls.LoadingStatusView;

import java.util.Objects;

@Instrumented
public final class OneImageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LoadingStatusView loadingStatus;

  @NonNull
  public final ImageView oneImage;

  /**
   * Same instance as the root, because bind uses the cast rootView for both this field and
   * rootView.
   */
  @NonNull
  public final ScrollView scrollView;

  private OneImageBinding(@NonNull ScrollView rootView, @NonNull LoadingStatusView loadingStatus,
      @NonNull ImageView oneImage, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.loadingStatus = loadingStatus;
    this.oneImage = oneImage;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OneImageBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends the block and is reported.
    int id;
    missingId: {
      id = TopicViewIds.loading_status;
      LoadingStatusView loadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatus == null) {
        break missingId;
      }

      id = TopicViewIds.one_image;
      ImageView oneImage = ViewBindings.findChildViewById(rootView, id);
      if (oneImage == null) {
        break missingId;
      }

      // Cast only after both lookups succeed, so a missing child is reported before a root of the
      // wrong type throws ClassCastException.
      ScrollView scrollView = (ScrollView) rootView;

      return new OneImageBinding((ScrollView) rootView, loadingStatus, oneImage, scrollView);
    }
    // id here is loading_status or one_image, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates detached, then adds the root to parent when attachToParent is true; parent must then
   * be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static OneImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    int layout = R.layout.tp_fragment_one_image;
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layout, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layout, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

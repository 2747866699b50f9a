/*
 * Binds the wb_activity_hs_fans_ui layout: a LinearLayout root with a FrameLayout content area, a
 * HeaderWidget and a follow-description TextView. inflate produces the root view, and bind
 * resolves the three children by id in the order content, tittle, weibo_hs_fans_follow_desc before
 * calling the private constructor. A missing child stops the remaining lookups and raises a
 * NullPointerException carrying that child's resource name.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.controls.title.HeaderWidget;

import java.util.Objects;

@Instrumented
public final class FansHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final HeaderWidget title;

  @NonNull
  public final TextView followDescText;

  private FansHomeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentLayout,
      @NonNull HeaderWidget title, @NonNull TextView followDescText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.title = title;
    this.followDescText = followDescText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FansHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, then binds.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FansHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root;
    // A non-null inflater is handed to XMLParseInstrumentation.inflate along with the layout id;
    // attachToRoot is false in both branches.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.wb_activity_hs_fans_ui, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.wb_activity_hs_fans_ui, parent, false);
    }
    // Manual attach keeps the returned root as the layout's own view; a caller asking to attach
    // must supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FansHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If content is found but tittle is not, id still holds R.id.tittle when the block exits, and
    // that name goes into the exception.
    missingId: {
      id = R.id.content;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tittle;
      HeaderWidget title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.weibo_hs_fans_follow_desc;
      TextView followDescText = ViewBindings.findChildViewById(rootView, id);
      if (followDescText == null) {
        break missingId;
      }

      // All three children were found; the root is cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      return new FansHomeBinding((LinearLayout) rootView, contentLayout, title, followDescText);
    }
    // The numeric id is resolved to its resource name only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

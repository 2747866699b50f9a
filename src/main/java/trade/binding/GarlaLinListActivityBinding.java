/*
 * Binds activity_capital_flow_list, whose LinearLayout root holds a frame container and an
 * HsTitleBar, to typed fields. inflate feeds the new tree to bind, which looks up the two children
 * and throws NullPointerException naming the first absent id. The root also serves as bodyLayout,
 * so a successful bind always yields three fields over two distinct children.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.title.HsTitleBar;

import java.util.Objects;

@Instrumented
public final class GarlaLinListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Frame found under id flContainer; the binding only holds it.
   */
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final HsTitleBar titleBar;

  /**
   * Same object as rootView: bind sets both from the root view.
   */
  @NonNull
  public final LinearLayout bodyLayout;

  private GarlaLinListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull HsTitleBar titleBar,
      @NonNull LinearLayout bodyLayout) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.titleBar = titleBar;
    this.bodyLayout = bodyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GarlaLinListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GarlaLinListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    // A non-null inflater goes through XMLParseInstrumentation.inflate; both branches inflate with
    // attach false.
    final int activityGarlaLinList = R.layout.activity_capital_flow_list;
    if(!Objects.nonNull(inflater)) {
      root = inflater.inflate(activityGarlaLinList, parent, false);

    } else {
      root = XMLParseInstrumentation.inflate(inflater, activityGarlaLinList, parent, false);
    }
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GarlaLinListActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.ViewIds.flContainer;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.ViewIds.hsTitleBar;
      HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a non-LinearLayout root that has both children fails
      // with ClassCastException instead of the missing-view error.
      LinearLayout bodyLayout = (LinearLayout) rootView;

      return new GarlaLinListActivityBinding((LinearLayout) rootView, containerLayout, titleBar,
          bodyLayout);
    }
    // For example, if flContainer is found but hsTitleBar is not, id is hsTitleBar, and its
    // resource name goes into the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

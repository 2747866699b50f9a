/*
 * Inflates a layout whose root is a LinearLayout and exposes its single required child, a
 * FrameLayout, as listLy. inflate inflates detached, optionally adds the root to parent and then
 * calls bind. bind either builds the binding or throws with the child's resource name.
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

import java.util.Objects;

@Instrumented
public final class TsBondFilterFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout listLy;

  private TsBondFilterFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout listLy) {
    this.rootView = rootView;
    this.listLy = listLy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true; with false, the caller must attach
   * getRoot() itself.
   */
  @NonNull
  public static TsBondFilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
//Inflation is routed through the monitoring SDK's instrumentation
    if(!Objects.nonNull(inflater)){
       root = inflater.inflate(R.layout.ts_bond_filter_fragment, parent, false);
    } else{    root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_bond_filter_fragment, parent, false);
}
    // Attaching here, rather than in the inflate call, keeps root as the inflated LinearLayout
    // instead of parent, and bind casts it to that type.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsBondFilterFragmentBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, it is reported by its resource name.
    int id;
    // With only one lookup, a break can only mean list_ly was not found, so id always holds
    // R.ViewIds.list_ly at the throw.
    missingId: {
      id = R.ViewIds.list_ly;
      FrameLayout listLy = ViewBindings.findChildViewById(rootView, id);
      if (listLy == null) {
        break missingId;
      }

      return new TsBondFilterFragmentBinding((LinearLayout) rootView, listLy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

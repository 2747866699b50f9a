/*
 * Wraps the sc_fragment_real_dynamic layout, a LinearLayout root that holds an
 * AutoPollRecyclerView and a background ImageView, in a typed binding. Both inflate overloads end
 * in bind. bind checks the two children in a fixed order and either builds the binding or throws
 * with the resource name of the first child that is absent.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.real_trades.R;
import com.dordevo.real_trades.R.ViewIds;
import com.draledor.stock.ui.widget.AutoPollRecyclerView;

import java.util.Objects;

@Instrumented
public final class RealDynamicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoPollRecyclerView autoRecyclerReal;

  @NonNull
  public final ImageView ivBgRealDynamic;

  /**
   * The constructor is only reachable from bind, so both child fields are non-null by the time a
   * caller sees them.
   */
  private RealDynamicBinding(@NonNull LinearLayout rootView,
      @NonNull AutoPollRecyclerView autoRecyclerReal, @NonNull ImageView ivBgRealDynamic) {
    this.rootView = rootView;
    this.autoRecyclerReal = autoRecyclerReal;
    this.ivBgRealDynamic = ivBgRealDynamic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent and no attaching. The inflated root therefore gets no layout
    // parameters from a container, and the caller must add it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root=null;
    if(!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.sc_fragment_real_dynamic, parent, false);
    }else{
      // Inflation goes through XMLParseInstrumentation.inflate with attaching turned off. The
      // parent, when there is one, is used only for the root's layout parameters at this point.
      root =  XMLParseInstrumentation.inflate(inflater, R.layout.sc_fragment_real_dynamic, parent, false);
    }
    // Attaching is done here as its own step. It needs a non-null parent whenever attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealDynamicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is updated before each lookup so the code after the block can report the right view. If
      // autoRecyclerReal is missing, ivBgRealDynamic is never looked up.
      id = ViewIds.autoRecyclerReal;
      AutoPollRecyclerView autoRecyclerReal = ViewBindings.findChildViewById(rootView, id);
      if (autoRecyclerReal == null) {
        break missingId;
      }

      id = ViewIds.ivBgRealDynamic;
      ImageView ivBgRealDynamic = ViewBindings.findChildViewById(rootView, id);
      if (ivBgRealDynamic == null) {
        break missingId;
      }

      // The root must really be a LinearLayout, or this cast throws ClassCastException.
      return new RealDynamicBinding((LinearLayout) rootView, autoRecyclerReal, ivBgRealDynamic);
    }
    // Reached only through a break. getResourceName gives the package:type/entry form of whichever
    // id was last assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

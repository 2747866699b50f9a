/*
 * Gives typed access to the views of a layout whose ConstraintLayout root holds a tree-map view, a
 * radio group, a horizontal scroll area and a state controller. inflate turns the layout resource
 * into views and passes the result to bind. bind resolves all eight children by ID and returns a
 * fully populated binding or throws, so no partly filled instance can exist. Callers keep the
 * binding, read its public fields, and use getRoot for the top-level view.
 */
package app.binding9;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ark.R;
import com.draledor.stock.ui.market.fragment.consult.shareholder.view.XStateController;
import com.draledor.stock.ui.widget.treemap.layout.MapLayoutView;

import java.util.Objects;

@Instrumented
public final class IndustryHotFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RelativeLayout layoutDivider;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final FrameLayout fixedParent;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final MapLayoutView treeMapView;

  @NonNull
  public final XStateController stateController;

  private IndustryHotFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout layout,
      @NonNull RelativeLayout layoutDivider, @NonNull HorizontalScrollView scrollView,
      @NonNull FrameLayout fixedParent, @NonNull RadioGroup radioGroup,
      @NonNull MapLayoutView treeMapView, @NonNull XStateController stateController) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.layout = layout;
    this.layoutDivider = layoutDivider;
    this.scrollView = scrollView;
    this.fixedParent = fixedParent;
    this.radioGroup = radioGroup;
    this.treeMapView = treeMapView;
    this.stateController = stateController;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndustryHotFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(!Objects.nonNull(inflater)){
       root = inflater.inflate(R.layout.qt_fragmnet_ark_industry_hot, parent, false);
    }else{
       root =  XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragmnet_ark_industry_hot, parent, false);
    }
    // The layout is always inflated unattached and then added to parent here when requested.
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first missing child. A layout missing several
   * children therefore reports only the first one in this order.
   */
  @NonNull
  public static IndustryHotFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.ViewIds.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.ViewIds.layoutDivider;
      RelativeLayout layoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (layoutDivider == null) {
        break missingId;
      }

      // The scrollView field is filled from the mLayoutFixed ID and fixedParent from
      // mLayoutFixedParent, so field names and ID names differ here. Changing either layout ID
      // means updating these lookups.
      id = R.ViewIds.mLayoutFixed;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.ViewIds.mLayoutFixedParent;
      FrameLayout fixedParent = ViewBindings.findChildViewById(rootView, id);
      if (fixedParent == null) {
        break missingId;
      }

      id = R.ViewIds.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.ViewIds.tree_map_view;
      MapLayoutView treeMapView = ViewBindings.findChildViewById(rootView, id);
      if (treeMapView == null) {
        break missingId;
      }

      id = R.ViewIds.xStateController;
      XStateController stateController = ViewBindings.findChildViewById(rootView, id);
      if (stateController == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException,
      // but only after all eight children were found.
      return new IndustryHotFragmentBinding((ConstraintLayout) rootView, contentContainer, layout,
          layoutDivider, scrollView, fixedParent, radioGroup, treeMapView, stateController);
    }
    // getResourceName converts the numeric ID into its full resource name for the message, and
    // throws Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

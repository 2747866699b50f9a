/*
 * Gives typed access to the choice component's select-all item, divider, recycler list and
 * ConstraintLayout Group. inflate attaches the layout's views to the caller's parent and binds
 * that parent, so getRoot returns the parent itself. bind finds each child by ID under the root,
 * in the order the fields are declared. It throws, naming the first child that is absent, instead
 * of returning a partly filled binding.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.choice.DTChoiceItemView;

import java.util.Objects;

@Instrumented
public final class ChoiceComponentsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DTChoiceItemView cbAll;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView dtChoiceRecyclerView;

  /**
   * A ConstraintLayout Group draws nothing itself; it controls the visibility of the views it
   * references.
   */
  @NonNull
  public final Group groupCheckAll;

  private ChoiceComponentsBinding(@NonNull View rootView, @NonNull DTChoiceItemView cbAll,
      @NonNull View divider, @NonNull RecyclerView dtChoiceRecyclerView,
      @NonNull Group groupCheckAll) {
    this.rootView = rootView;
    this.cbAll = cbAll;
    this.divider = divider;
    this.dtChoiceRecyclerView = dtChoiceRecyclerView;
    this.groupCheckAll = groupCheckAll;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoiceComponentsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is inflated into parent and parent becomes the root, so a null parent is rejected
    // before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    int dt_choice_components = R.layout.dt_choice_components;
    if (!Objects.nonNull(inflater)) inflater.inflate(dt_choice_components,parent);
    else  XMLParseInstrumentation.inflate(inflater,dt_choice_components,parent);
    return bind(parent);
  }

  @NonNull
  public static ChoiceComponentsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; its ID is reported below.
    int id;
    missingId: {
      // id is assigned before each lookup. If cbAll and divider are found but dtChoiceRecyclerView
      // is missing, the break leaves id at R.ViewIds.dtChoiceRecyclerView, the message names that
      // view, and groupCheckAll is not looked up.
      id = R.ViewIds.cbAll;
      DTChoiceItemView cbAll = ViewBindings.findChildViewById(rootView, id);
      if (cbAll == null) {
        break missingId;
      }

      id = R.ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.dtChoiceRecyclerView;
      RecyclerView dtChoiceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dtChoiceRecyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.groupCheckAll;
      Group groupCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (groupCheckAll == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views, which keeps the @NonNull
      // promise on every public field.
      return new ChoiceComponentsBinding(rootView, cbAll, divider, dtChoiceRecyclerView,
          groupCheckAll);
    }
    // The numeric ID is turned into its resource name using rootView's Resources so the error
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

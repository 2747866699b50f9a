/*
 * Gives typed access to dt_header_nav_primary_title_dropdown, a DTDropdownTrigger root with a
 * DTSelector inside. inflate creates the tree without attaching it, adds it to parent on request,
 * and calls bind. bind resolves the selector by id and reuses the root view as the trigger, so
 * getRoot and trigger return one object.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.dropdown.DTDropdownTrigger;
import com.dordevo.hs_design_token.widget.selector.DTSelector;

import java.util.Objects;

@Instrumented
public final class HeaderNavPrimaryTitleDropdownBinding implements ViewBinding {
  @NonNull
  private final DTDropdownTrigger root;

  /**
   * Resolved from R.id.headerNavTitle beneath the root, despite the field being named selector.
   */
  @NonNull
  public final DTSelector selector;

  /**
   * Not searched for; it is the bound view itself, identical to root.
   */
  @NonNull
  public final DTDropdownTrigger trigger;

  private HeaderNavPrimaryTitleDropdownBinding(@NonNull DTDropdownTrigger root,
      @NonNull DTSelector selector, @NonNull DTDropdownTrigger trigger) {
    this.root = root;
    this.selector = selector;
    this.trigger = trigger;
  }

  @Override
  @NonNull
  public DTDropdownTrigger getRoot() {
    return root;
  }

  @NonNull
  public static HeaderNavPrimaryTitleDropdownBinding bind(@NonNull View view) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.headerNavTitle;
      DTSelector selector = (DTSelector) ViewBindings.findChildViewById(view, id);
      if (selector == null) {
        break missingId;
      }

      // If the bound view is not a DTDropdownTrigger, this cast throws ClassCastException after
      // the selector lookup has already succeeded.
      DTDropdownTrigger trigger = (DTDropdownTrigger) view;
      return new HeaderNavPrimaryTitleDropdownBinding((DTDropdownTrigger) view, selector, trigger);
    }
    // With headerNavTitle the only id checked, this message always reports it.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static HeaderNavPrimaryTitleDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int xmlId = R.layout.dt_header_nav_primary_title_dropdown;
    // For a non-null inflater, inflation is delegated to XMLParseInstrumentation.inflate with
    // unchanged arguments.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(xmlId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, xmlId, parent, false);
    }

    // Attachment follows a detached inflate, keeping parent-derived layout params either way.
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }
}

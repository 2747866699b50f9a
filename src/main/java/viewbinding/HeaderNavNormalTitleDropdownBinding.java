/*
 * Binds dt_header_nav_normal_title_dropdown, whose root is a DTDropdownTrigger containing a
 * DTSelector. inflate builds the tree detached, optionally adds it to parent, and passes it to
 * bind. bind finds the selector by id and wraps the root, which is exposed twice: through getRoot
 * and through the trigger field, both the same object.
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
public final class HeaderNavNormalTitleDropdownBinding implements ViewBinding {
  @NonNull
  private final DTDropdownTrigger root;

  /**
   * Looked up by R.id.headerNavTitle, not by an id matching the field name.
   */
  @NonNull
  public final DTSelector selector;

  /**
   * Same instance as root; it has no id lookup of its own.
   */
  @NonNull
  public final DTDropdownTrigger trigger;

  private HeaderNavNormalTitleDropdownBinding(@NonNull DTDropdownTrigger root,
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
  public static HeaderNavNormalTitleDropdownBinding bind(@NonNull View view) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.headerNavTitle;
      DTSelector selector = (DTSelector) ViewBindings.findChildViewById(view, id);
      if (selector == null) {
        break missingId;
      }

      // The trigger is the root cast, not a searched child, so the only requirement on the root is
      // its type; any other class throws ClassCastException.
      DTDropdownTrigger trigger = (DTDropdownTrigger) view;
      return new HeaderNavNormalTitleDropdownBinding((DTDropdownTrigger) view, selector, trigger);
    }
    // Only the selector can be absent, so the message always names R.id.headerNavTitle.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static HeaderNavNormalTitleDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int xmlId = R.layout.dt_header_nav_normal_title_dropdown;
    // A non-null inflater goes through XMLParseInstrumentation.inflate with the same arguments.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(xmlId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, xmlId, parent, false);
    }

    // The tree is inflated detached first, so parent supplies layout params whether or not it is
    // attached here.
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }
}

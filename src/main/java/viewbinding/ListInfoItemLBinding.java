/*
 * Binds the L-size list info item layout, whose root is a DTListInfoItemView with no child views
 * bound by ID. inflate creates the root, attaches it to parent only on request, and passes it to
 * bind. bind rejects null and casts the root, so getRoot returns the item view type.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.listinfo.DTListInfoItemView;

import java.util.Objects;

@Instrumented
public final class ListInfoItemLBinding implements ViewBinding {
  @NonNull
  private final DTListInfoItemView rootView;

  private ListInfoItemLBinding(@NonNull DTListInfoItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DTListInfoItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListInfoItemLBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed only when attachToParent is false, since attaching calls
    // parent.addView.
    View root;
    int dt_list_info_item_l = R.layout.dt_list_info_item_l;
    // Passing false returns the inflated root itself rather than parent, so that view is what gets
    // bound.
    if (!Objects.nonNull(inflater)) root = inflater.inflate(dt_list_info_item_l, parent, false);
    else  root = XMLParseInstrumentation.inflate(inflater,dt_list_info_item_l,parent,false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListInfoItemLBinding bind(@NonNull View rootView) {
    // With no children to find, a null root is the only absence that bind reports.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than DTListInfoItemView throws ClassCastException at this cast.
    return new ListInfoItemLBinding((DTListInfoItemView) rootView);
  }
}

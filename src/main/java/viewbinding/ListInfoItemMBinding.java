/*
 * Binds the M-size list info item layout, whose root is a DTListInfoItemView with no child views
 * bound by ID. inflate creates the root, adds it to parent only when asked, and binds it. bind
 * checks for null and casts, so getRoot exposes the item view type directly.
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
public final class ListInfoItemMBinding implements ViewBinding {
  @NonNull
  private final DTListInfoItemView rootView;

  private ListInfoItemMBinding(@NonNull DTListInfoItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DTListInfoItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListInfoItemMBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent can be null only if attachToParent is false, because attaching calls addView on
    // parent.
    View root;
    int dt_list_info_item_m = R.layout.dt_list_info_item_m;
    // With attachToRoot false, the returned view is the layout root rather than parent, and that
    // root is what bind receives.
    if (!Objects.nonNull(inflater)) root = inflater.inflate(dt_list_info_item_m, parent, false);
    else  root = XMLParseInstrumentation.inflate(inflater,dt_list_info_item_m,parent,false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListInfoItemMBinding bind(@NonNull View rootView) {
    // Because no children are looked up, a null root is the only missing view that bind can
    // report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the root is not a DTListInfoItemView.
    return new ListInfoItemMBinding((DTListInfoItemView) rootView);
  }
}

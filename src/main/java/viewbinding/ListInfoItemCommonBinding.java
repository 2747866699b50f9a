/*
 * Binds the common list info item layout, whose root is a DTListInfoItemView and which has no
 * child views bound by ID. inflate creates the root, optionally adds it to parent and binds it.
 * bind only checks for null and casts, so getRoot returns the item view type directly.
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
public final class ListInfoItemCommonBinding implements ViewBinding {
  @NonNull
  private final DTListInfoItemView rootView;

  private ListInfoItemCommonBinding(@NonNull DTListInfoItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DTListInfoItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListInfoItemCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it.
    View root;
    int dt_list_info_item_common = R.layout.dt_list_info_item_common;
    // attachToRoot false returns the layout's own root, which bind then casts.
    if (!Objects.nonNull(inflater)) root = inflater.inflate(dt_list_info_item_common, parent, false);
    else  root = XMLParseInstrumentation.inflate(inflater,dt_list_info_item_common,parent,false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListInfoItemCommonBinding bind(@NonNull View rootView) {
    // No child lookups follow, so a null root is the only missing view that can be reported.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a DTListInfoItemView fails with ClassCastException here.
    return new ListInfoItemCommonBinding((DTListInfoItemView) rootView);
  }
}

/*
 * Binds the list info layout, which inflate attaches directly into a caller-supplied parent that
 * then becomes the binding root, and exposes its one RecyclerView child.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;

import java.util.Objects;

@Instrumented
public final class ListInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView dtRecyclerView;

  private ListInfoBinding(@NonNull View rootView, @NonNull RecyclerView dtRecyclerView) {
    this.rootView = rootView;
    this.dtRecyclerView = dtRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is refused because it is both the inflation target and the root that bind
    // searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    int layout =  com.dordevo.hs_design_token.R.layout.dt_list_info_components;
    if(!Objects.nonNull(inflater)) {
      inflater.inflate(layout, parent);
    } else {
      com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation.inflate(inflater, layout, parent);
    }
    return bind(parent);
  }

  @NonNull
  public static ListInfoBinding bind(@NonNull View rootView) {
    // With only one required child there is no labelled block, and the missing-id error is raised
    // right at the lookup.
    int id = com.dordevo.hs_design_token.R.ViewIds.dtRecyclerView;
      // The lookup returns null, and so reaches the error, when rootView is not a ViewGroup or
      // holds no descendant with this id. The search never matches rootView itself.
      RecyclerView dtRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dtRecyclerView == null) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      return new ListInfoBinding(rootView, dtRecyclerView);
  }
}

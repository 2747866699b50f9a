/*
 * Inflates or binds a dialog layout whose LinearLayout root holds a RecyclerView and a tab layout,
 * both found by id. inflate builds the tree from trade_dialog_tab_sort, may add it to a parent,
 * and hands the root to bind. bind succeeds only when both views exist, and otherwise throws
 * naming the first missing id.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.draledor.stock.ui.widget.SkinSmartTabLayout2;

import java.util.Objects;

@Instrumented
public final class TabSortDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SkinSmartTabLayout2 tabLayout;

  private TabSortDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SkinSmartTabLayout2 tabLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it. A
   * non-null inflater is routed through XMLParseInstrumentation.inflate.
   */
  @NonNull
  public static TabSortDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trade_dialog_tab_sort, parent, false)
      : XMLParseInstrumentation.inflate(inflater, R.layout.trade_dialog_tab_sort, parent, false);
    // The root is added after inflation so that bind receives the LinearLayout itself rather than
    // the parent that an attaching inflate would return.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabSortDialogBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // recyclerView is searched before tabLayout, so if both are absent the exception names
    // recyclerView.
    missingId: {
      id = R.ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.tabLayout;
      SkinSmartTabLayout2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups have
      // succeeded.
      return new TabSortDialogBinding((LinearLayout) rootView, recyclerView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

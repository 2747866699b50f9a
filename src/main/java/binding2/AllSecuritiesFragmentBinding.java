/*
 * Wraps a layout whose root view is itself a RecyclerView, so the binding holds that one view
 * under both getRoot and recyclerView. inflate builds the layout and passes its root to bind. bind
 * does no child lookup; it only checks for null and casts.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

/**
 * View Binding for R.layout.trade_fragment_all_securities
 */
@Instrumented
public final class AllSecuritiesFragmentBinding implements ViewBinding {
  /**
   * Same object as recyclerView. Both are set from the single root passed to bind.
   */
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private AllSecuritiesFragmentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static AllSecuritiesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching so the RecyclerView itself is returned. With a non-null inflater,
    // inflation goes through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trade_fragment_all_securities, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_all_securities, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllSecuritiesFragmentBinding bind(@NonNull View rootView) {
    // Needed because no id lookup touches rootView. A Java cast of null succeeds, so without this
    // check a null root would yield a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the bound view, so no search is made. A root that is not a RecyclerView throws
    // ClassCastException here.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new AllSecuritiesFragmentBinding((RecyclerView) rootView, recyclerView);
  }
}

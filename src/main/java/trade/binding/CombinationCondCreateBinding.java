/*
 * Gives typed access to the views of the ts_fragment_combination_cond_create layout, whose root
 * must be a FrameLayout holding six required children. An instance comes either from inflate or
 * from bind applied to a root inflated elsewhere. inflate inflates the layout detached, optionally
 * adds it to a parent and then hands the root to bind. bind resolves the child ids one after
 * another and builds the object only when every one is found, so each public field is non-null for
 * the life of the binding.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class CombinationCondCreateBinding implements ViewBinding {
  /**
   * Obtained in bind by casting the view it receives, so that view must be a FrameLayout;
   * otherwise bind fails with a ClassCastException after all child lookups succeed.
   */
  @NonNull private final FrameLayout rootLayout;

  @NonNull public final FrameLayout bottomLayout;

  @NonNull public final Button btnNext;

  @NonNull public final FrameLayout flGrid;

  @NonNull public final NestedScrollView svCreate;

  @NonNull public final TextView tvTips;

  @NonNull public final TextView tvUnlockTrade;

  private CombinationCondCreateBinding(@NonNull FrameLayout rootLayout,
      @NonNull FrameLayout bottomLayout, @NonNull Button btnNext, @NonNull FrameLayout flGrid,
      @NonNull NestedScrollView svCreate, @NonNull TextView tvTips,
      @NonNull TextView tvUnlockTrade) {
    this.rootLayout = rootLayout;
    this.bottomLayout = bottomLayout;
    this.btnNext = btnNext;
    this.flGrid = flGrid;
    this.svCreate = svCreate;
    this.tvTips = tvTips;
    this.tvUnlockTrade = tvUnlockTrade;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CombinationCondCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the returned root is unattached, and the caller places it in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CombinationCondCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(Objects.nonNull(inflater))
        root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_combination_cond_create, parent, false);
    else
        root = inflater.inflate(R.layout.ts_fragment_combination_cond_create, parent, false);
    // parent must be non-null when attachToParent is true. The layout was inflated with
    // attachToRoot false, so attaching happens here instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CombinationCondCreateBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it names the first view not found. For
    // example, with bottomLayout and btnNext present but flGrid absent, id holds R.ViewIds.flGrid
    // and the later ids are never checked.
    int id;
    missingId: {
      id = R.ViewIds.bottomLayout;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.ViewIds.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.ViewIds.flGrid;
      FrameLayout flGrid = ViewBindings.findChildViewById(rootView, id);
      if (flGrid == null) {
        break missingId;
      }

      id = R.ViewIds.svCreate;
      NestedScrollView svCreate = ViewBindings.findChildViewById(rootView, id);
      if (svCreate == null) {
        break missingId;
      }

      id = R.ViewIds.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.ViewIds.tvUnlockTrade;
      TextView tvUnlockTrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockTrade == null) {
        break missingId;
      }

      return new CombinationCondCreateBinding((FrameLayout) rootView, bottomLayout, btnNext, flGrid,
          svCreate, tvTips, tvUnlockTrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the ts_bond_main_fragment layout: a LinearLayout root holding a FrameLayout container and
 * an HsTitleBar. inflate builds the layout detached, optionally adds it to parent, and calls bind.
 * bind looks up container, then hs_title_bar, and throws a NullPointerException naming whichever
 * is missing first.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.title.HsTitleBar;

import java.util.Objects;

@Instrumented
public final class TsBondMainFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull public final FrameLayout container;
  /**
   * Filled from id hs_title_bar.
   */
  @NonNull public final HsTitleBar titleBar;

  private TsBondMainFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull HsTitleBar titleBar) {
    this.rootView = rootView;
    this.container = container;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static TsBondMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false, so the returned view is the layout root and not parent, as the cast
    // in bind requires. When attachToParent is true, parent must be non-null.
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.ts_bond_main_fragment, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_bond_main_fragment, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsBondMainFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // If container is absent, the title bar is never searched and the message names container.
    missingId: {
      id = R.ViewIds.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) break missingId;

      id = R.ViewIds.hs_title_bar;
      HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) break missingId;

      return new TsBondMainFragmentBinding((LinearLayout) rootView, container, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the trade_fragment_second_tab layout, a FrameLayout root holding one required HsTabLayout.
 * inflate creates the view tree, adds it to parent only when asked, and passes the root to bind.
 * bind either returns the binding or throws, naming the tab layout's id.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.core.uikit.tab.HsTabLayout;
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class SecondTabFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HsTabLayout tabLayout;

  private SecondTabFragmentBinding(@NonNull FrameLayout rootView, @NonNull HsTabLayout tabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondTabFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With a single lookup, tabLayout is the only id this block can report.
    missingId: {
      id = R.ViewIds.tabLayout;
      HsTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, or it throws ClassCastException.
      return new SecondTabFragmentBinding((FrameLayout) rootView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SecondTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int trade_fragment_second_tab = R.layout.trade_fragment_second_tab;
    // Both inflate calls pass false, so attaching is left to the addView step below.
    if(!Objects.nonNull(inflater)){
      root = inflater.inflate(trade_fragment_second_tab, parent, false);
    }else {
      root = XMLParseInstrumentation.inflate(inflater,trade_fragment_second_tab, parent, false);
		};
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

/*
 * Binds the account_analysis_stocks_profit_loss_tab_fragment layout, a ConstraintLayout root with
 * a SkinSmartTabLayout2 and an HsViewPager beneath it, to typed fields. inflate builds the tree
 * and passes it to bind, which looks up the tab layout and then the pager and throws with the
 * resource name of the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.viewPager.HsViewPager;
import com.draledor.stock.ui.widget.SkinSmartTabLayout2;

import java.util.Objects;

@Instrumented
public final class ProfitLossTabFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SkinSmartTabLayout2 tabLayout;

  @NonNull
  public final HsViewPager viewPager;

  private ProfitLossTabFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SkinSmartTabLayout2 tabLayout, @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfitLossTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Inflates with attachToRoot false so that root is the layout's own ConstraintLayout. If
    // attachToParent is set, addView attaches it afterwards, and parent must then be non-null.
    int layout=R.layout.account_analysis_stocks_profit_loss_tab_fragment;
     if(!Objects.nonNull(inflater)){
         root=inflater.inflate(layout,parent,false);
     }else{
         // A non-null inflater inflates the layout through XMLParseInstrumentation.inflate.
         root= XMLParseInstrumentation.inflate(inflater,layout, parent, false);
     }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfitLossTabFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id, so a missing view can be reported by name.
    int id;
    // If both views are absent, the message names tabLayout, because it is checked first.
    missingId: {
      id = R.id.tabLayout;
      SkinSmartTabLayout2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ProfitLossTabFragmentBinding((ConstraintLayout) rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the today-order container. inflate builds the tree under a SkinConstraintLayout root and
 * passes it to bind, which looks up a fragment slot and a click tab layout by id. The binding
 * exists only when both are found; otherwise a NullPointerException names the first missing one,
 * checking the fragment slot before the tab layout.
 */
package app.fund.binding;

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
import com.hs.quotes.common.widget.ClickTabLayout;
import com.dordevo.trade.order.R;

import java.util.Objects;

import skin.support.widget.SkinConstraintLayout;

@Instrumented
public final class TodayOrderContainerBinding implements ViewBinding {
  @NonNull
  private final SkinConstraintLayout rootView;

  /**
   * Frame layout found under the fragment id; the binding only holds the reference.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ClickTabLayout tabLayout;

  private TodayOrderContainerBinding(@NonNull SkinConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ClickTabLayout tabLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public SkinConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayOrderContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Instrumented inflation whenever an inflater is present.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.biz_today_order_container_layout, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.biz_today_order_container_layout, parent, false);
    }
    // The tree is inflated detached and added here, so parent must be non-null when attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayOrderContainerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id left at the id just tried, which the throw below turns
    // into a resource name.
    missingId: {
      id = R.ViewIds.fragment;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.ViewIds.tabLayout;
      ClickTabLayout tabLayout = (ClickTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the inflated root is not a
      // SkinConstraintLayout.
      return new TodayOrderContainerBinding((SkinConstraintLayout) rootView, fragmentContainer,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

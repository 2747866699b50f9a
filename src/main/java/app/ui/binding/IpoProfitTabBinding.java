/*
 * Binds the ipo_fragment_ipo_prifot_tab layout, whose root is a ConstraintLayout, to typed fields.
 * inflate builds the tree and hands the root to bind. bind looks up each required child by id,
 * throws a NullPointerException naming the first absent one, and otherwise passes all the views to
 * the private constructor. The root is exposed twice, through getRoot and as tabRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.viewPager.HsViewPager;

import java.util.Objects;

@Instrumented
public final class IpoProfitTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dateContainer;

  /**
   * Not a separate child: bind casts the root to fill it, so tabRoot and getRoot() return the same
   * instance.
   */
  @NonNull
  public final ConstraintLayout tabRoot;

  @NonNull
  public final FrameLayout tabContainer;

  @NonNull
  public final CustomTextView tvDate;

  @NonNull
  public final HsViewPager viewPager;

  /**
   * Holds the stub as found at bind time. A ViewStub removes itself from its parent once inflated,
   * so afterwards this reference does not lead to the inflated tabs.
   */
  @NonNull
  public final ViewStub viewStubTabs;

  private IpoProfitTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dateContainer, @NonNull ConstraintLayout tabRoot,
      @NonNull FrameLayout tabContainer, @NonNull CustomTextView tvDate,
      @NonNull HsViewPager viewPager, @NonNull ViewStub viewStubTabs) {
    this.rootView = rootView;
    this.dateContainer = dateContainer;
    this.tabRoot = tabRoot;
    this.tabContainer = tabContainer;
    this.tvDate = tvDate;
    this.viewPager = viewPager;
    this.viewStubTabs = viewStubTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoProfitTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater goes through the Welvilio instrumentation
    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.ipo_fragment_ipo_prifot_tab, parent, false) : inflater.inflate(R.layout.ipo_fragment_ipo_prifot_tab, parent, false);
    // The inflate call above passes false, so parent only lends layout params. Attaching here
    // keeps bind on the inflated root, which LayoutInflater.inflate would replace with parent if
    // asked to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpoProfitTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date_container;
      LinearLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateContainer == null) {
        break missingId;
      }

      // No lookup or null check; the cast throws ClassCastException if the root is not a
      // ConstraintLayout. It sits between lookups but cannot break, so id keeps
      // R.id.date_container until the next assignment.
      ConstraintLayout tabRoot = (ConstraintLayout) rootView;

      id = R.id.tab_container;
      FrameLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tvDate;
      CustomTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.viewPager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewStub_tabs;
      ViewStub viewStubTabs = ViewBindings.findChildViewById(rootView, id);
      if (viewStubTabs == null) {
        break missingId;
      }

      // tabRoot is passed for both rootView and tabRoot, which is why the two fields share one
      // object.
      return new IpoProfitTabBinding(tabRoot, dateContainer, tabRoot,
          tabContainer, tvDate, viewPager, viewStubTabs);
    }
    // Reached only by a break. Example: if date_container and tab_container exist but tvDate does
    // not, id holds R.id.tvDate, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

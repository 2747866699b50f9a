/*
 * Binds the future-tab fragment layout, whose root is a pull-to-refresh frame, into typed fields.
 * These are a content frame, a nested scroll view, four index text views, a skinned text view and
 * two line views. inflate builds the tree from R.layout.qt_fragment_future_tab and passes it to
 * bind. bind looks up each child by id and throws a NullPointerException naming the first one
 * absent. refreshLayout and the private root field point at the same view.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.text.CustomTextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatTextView;

@Instrumented
public final class FutureTabFragmentBinding implements ViewBinding {
  @NonNull
  private final PtrClassicFrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CustomTextView indexAll;

  @NonNull
  public final CustomTextView indexHk;

  @NonNull
  public final CustomTextView indexSgp;

  @NonNull
  public final CustomTextView indexUs;

  @NonNull
  public final SkinCompatTextView fundBg;

  /**
   * Declared as plain TextView, so any TextView subclass placed at view_line1 in the layout
   * satisfies the lookup.
   */
  @NonNull
  public final TextView line1;

  @NonNull
  public final TextView line2;

  private FutureTabFragmentBinding(@NonNull PtrClassicFrameLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull PtrClassicFrameLayout refreshLayout,
      @NonNull NestedScrollView scrollView, @NonNull CustomTextView indexAll,
      @NonNull CustomTextView indexHk, @NonNull CustomTextView indexSgp,
      @NonNull CustomTextView indexUs, @NonNull SkinCompatTextView fundBg, @NonNull TextView line1,
      @NonNull TextView line2) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.indexAll = indexAll;
    this.indexHk = indexHk;
    this.indexSgp = indexSgp;
    this.indexUs = indexUs;
    this.fundBg = fundBg;
    this.line1 = line1;
    this.line2 = line2;
  }

  @Override
  @NonNull
  public PtrClassicFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FutureTabFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.ViewIds.fl_content;
      // findChildViewById is generic, so a view of the wrong class at this id causes the implicit
      // cast on assignment to throw ClassCastException rather than the missing-view error.
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // No lookup is done for the refresh layout, because it is the root itself. The cast throws
      // ClassCastException unless the layout's root element is a PtrClassicFrameLayout.
      PtrClassicFrameLayout refreshLayout = (PtrClassicFrameLayout) rootView;

      // This lookup happens after the root cast, so a wrong root type is reported before a missing
      // scroll view or any later child.
      id = R.ViewIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.ViewIds.tv_index_all;
      CustomTextView indexAll = ViewBindings.findChildViewById(rootView, id);
      if (indexAll == null) {
        break missingId;
      }

      id = R.ViewIds.tv_index_hk;
      CustomTextView indexHk = ViewBindings.findChildViewById(rootView, id);
      if (indexHk == null) {
        break missingId;
      }

      id = R.ViewIds.tv_index_sgp;
      CustomTextView indexSgp = ViewBindings.findChildViewById(rootView, id);
      if (indexSgp == null) {
        break missingId;
      }

      id = R.ViewIds.tv_index_us;
      CustomTextView indexUs = ViewBindings.findChildViewById(rootView, id);
      if (indexUs == null) {
        break missingId;
      }

      id = R.ViewIds.view_fund_bg;
      SkinCompatTextView fundBg = ViewBindings.findChildViewById(rootView, id);
      if (fundBg == null) {
        break missingId;
      }

      id = R.ViewIds.view_line1;
      TextView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.ViewIds.view_line2;
      TextView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      return new FutureTabFragmentBinding((PtrClassicFrameLayout) rootView, contentFrame,
          refreshLayout, scrollView, indexAll, indexHk, indexSgp, indexUs, fundBg, line1, line2);
    }
    // id holds whichever id was set just before the break. For example, with fl_content present
    // and view_line1 and view_line2 both absent, the message names view_line1, because lookup
    // stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FutureTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater is routed through the monitoring SDK's instrumentation.
    if (!Objects.nonNull(inflater)) {
        root = inflater.inflate(R.layout.qt_fragment_future_tab, parent, false);
    } else {
        root = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_future_tab, parent, false);
    }
    // Inflation passes false for attachToRoot, so the inflated root, not parent, reaches bind. The
    // view is attached here by hand, and parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

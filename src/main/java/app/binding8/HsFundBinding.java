/*
 * Binds the views of the qt_fragment_hs_fund layout to typed final fields, so callers reach them
 * without repeated lookups. Callers either call inflate, which inflates the layout and passes the
 * new root to bind, or call bind on a root that is already inflated. bind looks up each required
 * child in a fixed order, then either builds the binding or throws an exception naming the first
 * ID it could not find.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

/** View binding for {@code qt_fragment_hs_fund}. */
@Instrumented
public final class HsFundBinding implements ViewBinding {
  /**
   * The inflated root; refreshLayout holds this same object, because bind takes both from
   * rootView.
   */
  @NonNull
  private final PtrClassicFrameLayout root;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CustomTextView tvIndexNorth;

  @NonNull
  public final CustomTextView tvIndexSouth;

  @NonNull
  public final SkinCompatTextView viewFundBg;

  /**
   * Private, so instances come only from bind, and only after every required child has been found
   * non-null.
   */
  private HsFundBinding(@NonNull PtrClassicFrameLayout root, @NonNull FrameLayout flContent,
      @NonNull PtrClassicFrameLayout refreshLayout, @NonNull NestedScrollView scrollView,
      @NonNull CustomTextView tvIndexNorth, @NonNull CustomTextView tvIndexSouth,
      @NonNull SkinCompatTextView viewFundBg) {
    this.root = root;
    this.flContent = flContent;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.tvIndexNorth = tvIndexNorth;
    this.tvIndexSouth = tvIndexSouth;
    this.viewFundBg = viewFundBg;
  }

  @Override
  @NonNull
  public PtrClassicFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static HsFundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with the attach flag fixed to false, so the optional addView below is the only
    // attach step; a non-null inflater is routed through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_fragment_hs_fund, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_hs_fund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HsFundBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labeled block it still holds the
    // ID whose view was not found.
    int id;
    missingId: {
      id = R.ViewIds.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      // The refresh layout is the root itself: it is cast rather than searched for, so a root of
      // another type throws ClassCastException rather than the missing-view exception.
      PtrClassicFrameLayout refreshLayout = (PtrClassicFrameLayout) rootView;

      id = R.ViewIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.ViewIds.tv_index_north;
      CustomTextView tvIndexNorth = ViewBindings.findChildViewById(rootView, id);
      if (tvIndexNorth == null) {
        break missingId;
      }

      id = R.ViewIds.tv_index_south;
      CustomTextView tvIndexSouth = ViewBindings.findChildViewById(rootView, id);
      if (tvIndexSouth == null) {
        break missingId;
      }

      id = R.ViewIds.view_fund_bg;
      SkinCompatTextView viewFundBg = ViewBindings.findChildViewById(rootView, id);
      if (viewFundBg == null) {
        break missingId;
      }

      return new HsFundBinding((PtrClassicFrameLayout) rootView, flContent, refreshLayout,
          scrollView, tvIndexNorth, tvIndexSouth, viewFundBg);
    }
    // Turns the numeric ID into its resource name. For example, if scrollView is absent, id still
    // equals R.ViewIds.scrollView and the message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

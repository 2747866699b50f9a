/*
 * Holds typed references to the views of R.layout.ts_fragment_fund_position, whose root is a
 * NestedScrollView. inflate creates the tree without attaching it, optionally adds it to parent,
 * and passes it to bind. bind resolves nine child views by ID in a fixed order, and only then
 * calls the private constructor. The first failed lookup ends the sequence and becomes a
 * NullPointerException carrying that view's resource name, so callers never receive a partly
 * filled binding.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class FundPositionBinding implements ViewBinding {
  /**
   * This is the layout root returned by getRoot(). bind casts the given view to NestedScrollView,
   * so any other root type throws ClassCastException.
   */
  @NonNull private final NestedScrollView rootView;

  /**
   * A ConstraintLayout Barrier is a layout helper that draws nothing, yet bind still requires it
   * and fails if its ID is absent.
   */
  @NonNull public final Barrier barrierHeader;

  @NonNull public final ConstraintLayout clTitle;

  @NonNull public final AppCompatImageView imgBtnSwitch;

  @NonNull public final LoadingStatusView loadingStatusView;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final SmartRefreshLayout refreshLayout;

  @NonNull public final TextView textView26;

  /**
   * This field is typed as AppCompatTextView, so the element with ID textView33 must be one for
   * the cast after lookup to succeed.
   */
  @NonNull public final AppCompatTextView textView33;

  @NonNull public final TextView tvName;

  private FundPositionBinding(@NonNull NestedScrollView rootView, @NonNull Barrier barrierHeader,
      @NonNull ConstraintLayout clTitle, @NonNull AppCompatImageView imgBtnSwitch,
      @NonNull LoadingStatusView loadingStatusView, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView textView26,
      @NonNull AppCompatTextView textView33, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.barrierHeader = barrierHeader;
    this.clTitle = clTitle;
    this.imgBtnSwitch = imgBtnSwitch;
    this.loadingStatusView = loadingStatusView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.textView26 = textView26;
    this.textView33 = textView33;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FundPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // With a non-null inflater, the layout is inflated through XMLParseInstrumentation.inflate and
    // is never attached at this stage, so the view is added to parent at most once, below.
    if (!Objects.nonNull(inflater))
        root = inflater.inflate(R.layout.ts_fragment_fund_position, parent, false);
    else
        root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_fund_position, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on null
    // and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FundPositionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception naming its ID.
    int id;
    // Because id is reassigned before every lookup, it still points at the failed one when the
    // block is left early.
    missingId: {
      id = R.id.barrierHeader;
      // findChildViewById searches the root's descendants and returns null when nothing matches.
      // Its generic result is cast to the declared type, so a view of another class throws
      // ClassCastException instead.
      Barrier barrierHeader = ViewBindings.findChildViewById(rootView, id);
      if (barrierHeader == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.imgBtnSwitch;
      AppCompatImageView imgBtnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnSwitch == null) {
        break missingId;
      }

      id = R.id.loading_status_view;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The lookups run in this fixed order. If both refresh_layout and tvName were absent, only
      // refresh_layout would be reported.
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView33;
      AppCompatTextView textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // This is reached only when all nine lookups succeed; the root itself is cast here rather
      // than looked up.
      return new FundPositionBinding((NestedScrollView) rootView, barrierHeader, clTitle,
          imgBtnSwitch, loadingStatusView, recyclerView, refreshLayout, textView26, textView33,
          tvName);
    }
    // getResourceName returns the full package:type/entry name, and throws
    // Resources.NotFoundException if the root's resources do not know id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

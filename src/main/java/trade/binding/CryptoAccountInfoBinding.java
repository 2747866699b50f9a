/*
 * Binds the views of the ts_ctypto_account_info_fragment layout into typed fields, either by
 * inflating that layout first or by wrapping a hierarchy the caller already has. inflate creates
 * the root view, attaches it to the parent only on request, and always ends in bind. bind looks up
 * twelve children by id, wraps four of them in nested AssetsDividerBinding objects, and builds the
 * instance only when every lookup succeeds. A missing child stops the lookups and raises
 * NullPointerException naming that child's id.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.title.HsTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

@Instrumented
public final class CryptoAccountInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of four summary blocks exposed as nested bindings rather than raw views. bind creates each
   * one by calling AssetsDividerBinding.bind on the child it found.
   */
  @NonNull
  public final AssetsDividerBinding assetSummaryView;

  @NonNull
  public final AssetsDividerBinding cashCanUseSummaryView;

  @NonNull
  public final AssetsDividerBinding cashSummaryView;

  /**
   * The three hold-stock views are kept as plain View, so a view of any class carrying their ids
   * is accepted.
   */
  @NonNull
  public final View holdStockCenterBg;

  @NonNull
  public final View holdStockGradient;

  @NonNull
  public final View holdStockTopBg;

  @NonNull
  public final HsTitleBar hsTitleBar;

  @NonNull
  public final AssetsDividerBinding powerSummaryView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SkinCompatNestedScrollView scrollView;

  @NonNull
  public final CustomTextView tvAssetsValue;

  /**
   * Found under the id tv_total_asserts, so an error for this field names that id rather than the
   * field name.
   */
  @NonNull
  public final TextView tvTotalAsserts;

  private CryptoAccountInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AssetsDividerBinding assetSummaryView,
      @NonNull AssetsDividerBinding cashCanUseSummaryView,
      @NonNull AssetsDividerBinding cashSummaryView, @NonNull View holdStockCenterBg,
      @NonNull View holdStockGradient, @NonNull View holdStockTopBg,
      @NonNull HsTitleBar hsTitleBar, @NonNull AssetsDividerBinding powerSummaryView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull SkinCompatNestedScrollView scrollView,
      @NonNull CustomTextView tvAssetsValue, @NonNull TextView tvTotalAsserts) {
    this.rootView = rootView;
    this.assetSummaryView = assetSummaryView;
    this.cashCanUseSummaryView = cashCanUseSummaryView;
    this.cashSummaryView = cashSummaryView;
    this.holdStockCenterBg = holdStockCenterBg;
    this.holdStockGradient = holdStockGradient;
    this.holdStockTopBg = holdStockTopBg;
    this.hsTitleBar = hsTitleBar;
    this.powerSummaryView = powerSummaryView;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.tvAssetsValue = tvAssetsValue;
    this.tvTotalAsserts = tvTotalAsserts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the binding for a freshly inflated copy of the layout. parent may be null only when
   * attachToParent is false, since attaching calls parent.addView.
   */
  @NonNull
  public static CryptoAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.ts_ctypto_account_info_fragment, parent, false);
    }else{
    root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_ctypto_account_info_fragment, parent, false);}
    // Both inflate calls pass false for attaching, and attaching is done here instead. The root
    // passed on to bind is therefore the inflated view itself, and parent receives it as its last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CryptoAccountInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookups run in alphabetical order of the id names, and each break leaves id at the lookup
    // that failed. If both cashSummaryView and scrollView were missing, only cashSummaryView would
    // be reported.
    missingId: {
      id = R.id.assetSummaryView;
      View assetSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (assetSummaryView == null) {
        break missingId;
      }
      // Called right after its lookup, so any exception from the nested bind propagates out of
      // this method before later ids are checked.
      AssetsDividerBinding binding_assetSummaryView = AssetsDividerBinding.bind(assetSummaryView);

      id = R.id.cashCanUseSummaryView;
      View cashCanUseSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (cashCanUseSummaryView == null) {
        break missingId;
      }
      AssetsDividerBinding binding_cashCanUseSummaryView = AssetsDividerBinding.bind(cashCanUseSummaryView);

      id = R.id.cashSummaryView;
      View cashSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (cashSummaryView == null) {
        break missingId;
      }
      AssetsDividerBinding binding_cashSummaryView = AssetsDividerBinding.bind(cashSummaryView);

      id = R.id.holdStockCenterBg;
      View holdStockCenterBg = ViewBindings.findChildViewById(rootView, id);
      if (holdStockCenterBg == null) {
        break missingId;
      }

      id = R.id.holdStockGradient;
      View holdStockGradient = ViewBindings.findChildViewById(rootView, id);
      if (holdStockGradient == null) {
        break missingId;
      }

      id = R.id.holdStockTopBg;
      View holdStockTopBg = ViewBindings.findChildViewById(rootView, id);
      if (holdStockTopBg == null) {
        break missingId;
      }

      id = R.id.hsTitleBar;
      // The generic result of findChildViewById is cast on assignment, so a child with this id but
      // another class throws ClassCastException rather than reaching the break.
      HsTitleBar hsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (hsTitleBar == null) {
        break missingId;
      }

      id = R.id.powerSummaryView;
      View powerSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (powerSummaryView == null) {
        break missingId;
      }
      AssetsDividerBinding binding_powerSummaryView = AssetsDividerBinding.bind(powerSummaryView);

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      SkinCompatNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvAssetsValue;
      CustomTextView tvAssetsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetsValue == null) {
        break missingId;
      }

      id = R.id.tv_total_asserts;
      TextView tvTotalAsserts = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAsserts == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all twelve lookups have succeeded. A
      // root of another type then fails with ClassCastException.
      return new CryptoAccountInfoBinding((ConstraintLayout) rootView, binding_assetSummaryView,
          binding_cashCanUseSummaryView, binding_cashSummaryView, holdStockCenterBg,
          holdStockGradient, holdStockTopBg, hsTitleBar, binding_powerSummaryView, refreshLayout,
          scrollView, tvAssetsValue, tvTotalAsserts);
    }
    // getResourceName yields the full package:type/entry name, so the message ends in something
    // like ":id/tv_total_asserts".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

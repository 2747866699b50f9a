/*
 * Resolves the same five ids as StockDistributionBinding: distributionFragment, rbIndustry,
 * rbVariety, rgDistribution and tvStockDistribution. bind takes an already inflated root and
 * checks each child in that order. It returns a binding, or throws a NullPointerException carrying
 * the resource name of the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.analysis.R;

/**
 * Only bind creates instances. With no inflate method, the layout must be inflated by the caller.
 */
@Instrumented
public final class StockDistributionCopyBinding implements ViewBinding {
  /**
   * Stored uncast, so any view class works as the root as long as the five children are found
   * beneath it.
   */
  @NonNull
  private final View root;

  @NonNull
  public final FragmentContainerView distributionFragment;

  @NonNull
  public final RadioButton rbIndustry;

  @NonNull
  public final RadioButton rbVariety;

  /**
   * rbIndustry and rbVariety are bound separately from this group, and bind does not check that
   * they sit inside it.
   */
  @NonNull
  public final RadioGroup rgDistribution;

  @NonNull
  public final AppCompatTextView tvStockDistribution;

  private StockDistributionCopyBinding(@NonNull View root,
      @NonNull FragmentContainerView distributionFragment, @NonNull RadioButton rbIndustry,
      @NonNull RadioButton rbVariety, @NonNull RadioGroup rgDistribution,
      @NonNull AppCompatTextView tvStockDistribution) {
    this.root = root;
    this.distributionFragment = distributionFragment;
    this.rbIndustry = rbIndustry;
    this.rbVariety = rbVariety;
    this.rgDistribution = rgDistribution;
    this.tvStockDistribution = tvStockDistribution;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * A child is matched anywhere below rootView, not only among its direct children, and rootView's
   * own id is never matched. The order of lookups decides which id the error names.
   */
  @NonNull
  public static StockDistributionCopyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.distributionFragment;
      FragmentContainerView distributionFragment = ViewBindings.findChildViewById(rootView, id);
      if (distributionFragment == null) {
        break missingId;
      }

      id = R.id.rbIndustry;
      RadioButton rbIndustry = ViewBindings.findChildViewById(rootView, id);
      if (rbIndustry == null) {
        break missingId;
      }

      id = R.id.rbVariety;
      RadioButton rbVariety = ViewBindings.findChildViewById(rootView, id);
      if (rbVariety == null) {
        break missingId;
      }

      id = R.id.rgDistribution;
      RadioGroup rgDistribution = ViewBindings.findChildViewById(rootView, id);
      if (rgDistribution == null) {
        break missingId;
      }

      id = R.id.tvStockDistribution;
      AppCompatTextView tvStockDistribution = ViewBindings.findChildViewById(rootView, id);
      if (tvStockDistribution == null) {
        break missingId;
      }

      return new StockDistributionCopyBinding(rootView, distributionFragment, rbIndustry, rbVariety,
          rgDistribution, tvStockDistribution);
    }
    // Resources.getResourceName converts the failed integer id to its package:type/entry name. An
    // id unknown to the resources would throw Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the stock distribution block: a title, a RadioGroup with industry and variety buttons, and
 * a FragmentContainerView that hosts a fragment. Callers pass an already inflated view to bind,
 * which resolves the five child ids. It then returns the binding, or throws an exception naming
 * the first id it cannot find.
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

@Instrumented
public final class StockDistributionBinding implements ViewBinding {
  /**
   * Kept as a plain View with no cast, so bind accepts a root of any view class, unlike bindings
   * in this package that cast their root.
   */
  @NonNull
  private final View root;

  /**
   * Only the container view is bound. Whatever fragment it hosts is handled through a
   * FragmentManager, not through this class.
   */
  @NonNull
  public final FragmentContainerView distributionFragment;

  @NonNull
  public final RadioButton rbIndustry;

  @NonNull
  public final RadioButton rbVariety;

  @NonNull
  public final RadioGroup rgDistribution;

  @NonNull
  public final AppCompatTextView tvStockDistribution;

  private StockDistributionBinding(@NonNull View root,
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
   * Lookups run top to bottom, so if both rbVariety and tvStockDistribution are absent, the
   * message names rbVariety. No cast is applied to rootView at the end.
   */
  @NonNull
  public static StockDistributionBinding bind(@NonNull View rootView) {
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

      return new StockDistributionBinding(rootView, distributionFragment, rbIndustry, rbVariety,
          rgDistribution, tvStockDistribution);
    }
    // id still holds the failed lookup when control reaches here, and its resource name becomes
    // part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

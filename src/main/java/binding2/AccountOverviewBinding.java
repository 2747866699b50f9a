/*
 * Holds direct references to the views of an account overview layout so callers can use them
 * without repeated lookups. inflate builds the view tree from the layout resource, optionally adds
 * it to a parent, and passes the root to bind. bind resolves each required child by id and either
 * returns a filled binding or throws, naming the first child it could not find. The binding keeps
 * no state beyond final references set once in the private constructor, so it always matches the
 * view tree it was built from.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.dordevo.trade.account.overview.RingChartView;
import com.draledor.controls.text.CustomTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class AccountOverviewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which meets the ViewBinding contract with the
   * narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView bannerContainer;

  @NonNull
  public final ImageView currencyArrowIcon;

  @NonNull
  public final ImageView expandArrowIcon;

  @NonNull
  public final ImageView eyeIcon;

  @NonNull
  public final LinearLayout accountCardsLayout;

  @NonNull
  public final LinearLayout assetDistributionLayout;

  @NonNull
  public final LinearLayout assetDistributionContainer;

  @NonNull
  public final LinearLayout currencySwitchLayout;

  @NonNull
  public final FragmentContainerView promoteTodoContainer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Bound by the id ringChartView; ringChartViewCollapsed below is a separate lookup under its own
   * id, so each field refers to whatever view its own id resolves to.
   */
  @NonNull
  public final RingChartView ringChartView;

  @NonNull
  public final RingChartView ringChartViewCollapsed;

  @NonNull
  public final FrameLayout skeletonOverlay;

  @NonNull
  public final CustomTextView totalAssetText;

  @NonNull
  public final TextView totalAssetLabelText;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling here.
   */
  private AccountOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView bannerContainer, @NonNull ImageView currencyArrowIcon,
      @NonNull ImageView expandArrowIcon, @NonNull ImageView eyeIcon,
      @NonNull LinearLayout accountCardsLayout, @NonNull LinearLayout assetDistributionLayout,
      @NonNull LinearLayout assetDistributionContainer, @NonNull LinearLayout currencySwitchLayout,
      @NonNull FragmentContainerView promoteTodoContainer, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RingChartView ringChartView, @NonNull RingChartView ringChartViewCollapsed,
      @NonNull FrameLayout skeletonOverlay, @NonNull CustomTextView totalAssetText,
      @NonNull TextView totalAssetLabelText) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.currencyArrowIcon = currencyArrowIcon;
    this.expandArrowIcon = expandArrowIcon;
    this.eyeIcon = eyeIcon;
    this.accountCardsLayout = accountCardsLayout;
    this.assetDistributionLayout = assetDistributionLayout;
    this.assetDistributionContainer = assetDistributionContainer;
    this.currencySwitchLayout = currencySwitchLayout;
    this.promoteTodoContainer = promoteTodoContainer;
    this.refreshLayout = refreshLayout;
    this.ringChartView = ringChartView;
    this.ringChartViewCollapsed = ringChartViewCollapsed;
    this.skeletonOverlay = skeletonOverlay;
    this.totalAssetText = totalAssetText;
    this.totalAssetLabelText = totalAssetLabelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the binding for a freshly inflated layout. When attachToParent is true the root is
   * added to parent after inflation, so parent must be non-null in that case.
   */
  @NonNull
  public static AccountOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Both branches pass false for attachment, so the inflate call returns the layout's own root
    // rather than parent; bind needs that root, and attaching is done separately below.
    View root;
    // Inflation goes through the monitoring SDK unless the inflater is missing
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trade_fragment_account_overview, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_account_overview, parent, false);
    }
    // Adding the view after inflation gives the same tree as inflating with attachment, while root
    // still points at the layout itself for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up fifteen required children in a fixed order, so when several are missing only the
   * first in that order is reported. The final cast also requires rootView to be a LinearLayout,
   * otherwise it throws ClassCastException.
   */
  @NonNull
  public static AccountOverviewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Every successful path ends in the return inside the block, so the code after the block runs
    // only when a lookup failed.
    missingId: {
      id = R.id.bannerContainer;
      FragmentContainerView bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      // Worked case: if bannerContainer is found but ivCurrencyArrow is not, the break leaves id
      // at R.id.ivCurrencyArrow and the exception names that entry.
      id = R.id.ivCurrencyArrow;
      ImageView currencyArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (currencyArrowIcon == null) {
        break missingId;
      }

      id = R.id.ivExpandArrow;
      ImageView expandArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandArrowIcon == null) {
        break missingId;
      }

      id = R.id.ivEye;
      ImageView eyeIcon = ViewBindings.findChildViewById(rootView, id);
      if (eyeIcon == null) {
        break missingId;
      }

      id = R.id.llAccountCards;
      LinearLayout accountCardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountCardsLayout == null) {
        break missingId;
      }

      id = R.id.llAssetDistribution;
      LinearLayout assetDistributionLayout = ViewBindings.findChildViewById(rootView, id);
      if (assetDistributionLayout == null) {
        break missingId;
      }

      id = R.id.llAssetDistributionContainer;
      LinearLayout assetDistributionContainer = ViewBindings.findChildViewById(rootView, id);
      if (assetDistributionContainer == null) {
        break missingId;
      }

      id = R.id.llCurrencySwitch;
      LinearLayout currencySwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (currencySwitchLayout == null) {
        break missingId;
      }

      id = R.id.promoteTodoContainer;
      FragmentContainerView promoteTodoContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoteTodoContainer == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.ringChartView;
      RingChartView ringChartView = ViewBindings.findChildViewById(rootView, id);
      if (ringChartView == null) {
        break missingId;
      }

      id = R.id.ringChartViewCollapsed;
      RingChartView ringChartViewCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (ringChartViewCollapsed == null) {
        break missingId;
      }

      id = R.id.skeletonOverlay;
      FrameLayout skeletonOverlay = ViewBindings.findChildViewById(rootView, id);
      if (skeletonOverlay == null) {
        break missingId;
      }

      id = R.id.tvTotalAsset;
      CustomTextView totalAssetText = ViewBindings.findChildViewById(rootView, id);
      if (totalAssetText == null) {
        break missingId;
      }

      id = R.id.tvTotalAssetLabel;
      TextView totalAssetLabelText = ViewBindings.findChildViewById(rootView, id);
      if (totalAssetLabelText == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups return non-null, which is what lets the
      // constructor's parameters be treated as non-null.
      return new AccountOverviewBinding((LinearLayout) rootView, bannerContainer, currencyArrowIcon,
          expandArrowIcon, eyeIcon, accountCardsLayout, assetDistributionLayout,
          assetDistributionContainer, currencySwitchLayout, promoteTodoContainer, refreshLayout,
          ringChartView, ringChartViewCollapsed, skeletonOverlay, totalAssetText, totalAssetLabelText);
    }
    // getResourceName turns the numeric id into its full package:id/name form, so the message
    // shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here surfaces a layout that lacks a required child at bind time, instead of as a
    // null later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

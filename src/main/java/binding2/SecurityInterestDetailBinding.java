/*
 * Binds the trade_fragment_security_interest_detail layout, rooted in a LinearLayout, to typed
 * fields: a SkinSmartTabLayout2, an HsTitleBar, eight TextViews and a ViewPager2. inflate produces
 * the root, attaches it on request and hands it to bind. bind finds each child under the root in
 * field declaration order, stores them through the private constructor, and throws a
 * NullPointerException naming the first id it cannot find. A returned binding therefore never
 * holds a null field.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.ui.widget.SkinSmartTabLayout2;

import java.util.Objects;

@Instrumented
public final class SecurityInterestDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * tabLayout and titleBar use library view classes. bind's assignment casts the found view to
   * these types, so a view of another class under the id throws ClassCastException.
   */
  @NonNull
  public final SkinSmartTabLayout2 tabLayout;

  @NonNull
  public final HsTitleBar titleBar;

  /**
   * The eight TextView fields are looked up in the order they are declared, each Label before its
   * matching Value, for example tvCnhLabel before tvCnhValue.
   */
  @NonNull
  public final TextView tvCnhLabel;

  @NonNull
  public final TextView tvCnhValue;

  @NonNull
  public final TextView tvHkdLabel;

  @NonNull
  public final TextView tvHkdValue;

  @NonNull
  public final TextView tvSummaryTitle;

  @NonNull
  public final TextView tvSummaryValue;

  @NonNull
  public final TextView tvUsdLabel;

  @NonNull
  public final TextView tvUsdValue;

  /**
   * viewPager is checked last, so it is reported missing only when every other child was found.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only assigns fields. Nulls cannot reach it, because bind breaks out before construction on any
   * null lookup.
   */
  private SecurityInterestDetailBinding(@NonNull LinearLayout rootView,
      @NonNull SkinSmartTabLayout2 tabLayout, @NonNull HsTitleBar titleBar,
      @NonNull TextView tvCnhLabel, @NonNull TextView tvCnhValue, @NonNull TextView tvHkdLabel,
      @NonNull TextView tvHkdValue, @NonNull TextView tvSummaryTitle,
      @NonNull TextView tvSummaryValue, @NonNull TextView tvUsdLabel,
      @NonNull TextView tvUsdValue, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.tvCnhLabel = tvCnhLabel;
    this.tvCnhValue = tvCnhValue;
    this.tvHkdLabel = tvHkdLabel;
    this.tvHkdValue = tvHkdValue;
    this.tvSummaryTitle = tvSummaryTitle;
    this.tvSummaryValue = tvSummaryValue;
    this.tvUsdLabel = tvUsdLabel;
    this.tvUsdValue = tvUsdValue;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityInterestDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(!Objects.nonNull(inflater)){
     root = inflater.inflate(R.layout.trade_fragment_security_interest_detail, parent, false);
    }else{
      root=XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_security_interest_detail, parent, false);
    }
    // attachToParent set to true needs a non-null parent, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityInterestDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Example: if tabLayout and titleBar are found but tvCnhLabel is not, the break leaves id at
    // R.ViewIds.tvCnhLabel and the remaining eight lookups are skipped.
    missingId: {
      id = R.ViewIds.tabLayout;
      SkinSmartTabLayout2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.ViewIds.titleBar;
      HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.ViewIds.tvCnhLabel;
      TextView tvCnhLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCnhLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvCnhValue;
      TextView tvCnhValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCnhValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvHkdLabel;
      TextView tvHkdLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHkdLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvHkdValue;
      TextView tvHkdValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHkdValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvSummaryTitle;
      TextView tvSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvSummaryValue;
      TextView tvSummaryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvUsdLabel;
      TextView tvUsdLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUsdLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvUsdValue;
      TextView tvUsdValue = ViewBindings.findChildViewById(rootView, id);
      if (tvUsdValue == null) {
        break missingId;
      }

      id = R.ViewIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for any other root type. Arguments
      // follow the constructor's parameter order, and a swap between same-typed TextViews would
      // still compile.
      return new SecurityInterestDetailBinding((LinearLayout) rootView, tabLayout, titleBar,
          tvCnhLabel, tvCnhValue, tvHkdLabel, tvHkdValue, tvSummaryTitle, tvSummaryValue,
          tvUsdLabel, tvUsdValue, viewPager);
    }
    // The resource name replaces the raw id in the message, so the failure identifies the missing
    // view directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the share_ipo_profit_content layout, a LinearLayout root with eight child views: five
 * CustomTextView, two RiseFallTextView and one ImageView. inflate and inflateInto build the tree
 * unattached and pass it to bind, the only caller of the private constructor. bind resolves every
 * child by ID or throws naming the first one it could not find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

/**
 * share_ipo_profit_content 布局的视图绑定
 */
@Instrumented
public final class ShareIpoProfitContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CustomTextView beatUser;

  @NonNull
  public final CustomTextView ipoTime;

  /**
   * Typed as RiseFallTextView like profitRatio, while the other text fields are CustomTextView;
   * bind casts the money_type view to this type.
   */
  @NonNull
  public final RiseFallTextView moneyType;

  @NonNull
  public final CustomTextView outperformMarket;

  @NonNull
  public final RiseFallTextView profitRatio;

  @NonNull
  public final CustomTextView shotProfitRate;

  @NonNull
  public final CustomTextView shotRate;

  /**
   * Typed as an ImageView, the only non-text child in this binding.
   */
  @NonNull
  public final ImageView stockType;

  private ShareIpoProfitContentBinding(@NonNull LinearLayout root, @NonNull CustomTextView beatUser,
      @NonNull CustomTextView ipoTime, @NonNull RiseFallTextView moneyType,
      @NonNull CustomTextView outperformMarket, @NonNull RiseFallTextView profitRatio,
      @NonNull CustomTextView shotProfitRate, @NonNull CustomTextView shotRate,
      @NonNull ImageView stockType) {
    this.root = root;
    this.beatUser = beatUser;
    this.ipoTime = ipoTime;
    this.moneyType = moneyType;
    this.outperformMarket = outperformMarket;
    this.profitRatio = profitRatio;
    this.shotProfitRate = shotProfitRate;
    this.shotRate = shotRate;
    this.stockType = stockType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShareIpoProfitContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflateInto(inflater, null, false), so the view is returned detached and must
    // be added by the caller.
    return inflateInto(inflater, null, false);
  }

  @NonNull
  public static ShareIpoProfitContentBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The attach argument to inflation is always false; attaching is done only by the addView
    // below, which throws NullPointerException if attachToRoot is true and root is null.
    final var view = !Objects.nonNull(inflater)?
        inflater.inflate(R.layout.share_ipo_profit_content, root, false):
        XMLParseInstrumentation.inflate(inflater, R.layout.share_ipo_profit_content, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    // bind runs after any addView, so when a child is not found the exception leaves the view
    // already in root.
    return bind(view);
  }

  @NonNull
  public static ShareIpoProfitContentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first; the first null result breaks here with id still naming it, e.g.
    // with beat_user present and ipo_time absent, the message names ipo_time and the remaining six
    // lookups are skipped.
    missingId: {
      id = R.ViewIds.beat_user;
      CustomTextView beatUser = ViewBindings.findChildViewById(rootView, id);
      if (beatUser == null) {
        break missingId;
      }

      id = R.ViewIds.ipo_time;
      CustomTextView ipoTime = ViewBindings.findChildViewById(rootView, id);
      if (ipoTime == null) {
        break missingId;
      }

      id = R.ViewIds.money_type;
      RiseFallTextView moneyType = ViewBindings.findChildViewById(rootView, id);
      if (moneyType == null) {
        break missingId;
      }

      id = R.ViewIds.outperform_market;
      CustomTextView outperformMarket = ViewBindings.findChildViewById(rootView, id);
      if (outperformMarket == null) {
        break missingId;
      }

      id = R.ViewIds.profit_ratio;
      RiseFallTextView profitRatio = ViewBindings.findChildViewById(rootView, id);
      if (profitRatio == null) {
        break missingId;
      }

      id = R.ViewIds.shot_profit_rate;
      CustomTextView shotProfitRate = ViewBindings.findChildViewById(rootView, id);
      if (shotProfitRate == null) {
        break missingId;
      }

      id = R.ViewIds.shot_rate;
      CustomTextView shotRate = ViewBindings.findChildViewById(rootView, id);
      if (shotRate == null) {
        break missingId;
      }

      id = R.ViewIds.stock_type;
      ImageView stockType = ViewBindings.findChildViewById(rootView, id);
      if (stockType == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ShareIpoProfitContentBinding((LinearLayout) rootView, beatUser, ipoTime,
          moneyType, outperformMarket, profitRatio, shotProfitRate, shotRate, stockType);
    }
    // getResourceName turns the integer ID into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

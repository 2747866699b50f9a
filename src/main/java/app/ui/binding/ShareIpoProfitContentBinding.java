/*
 * Holds typed references to the views of the share_ipo_profit_content layout, whose root is a
 * LinearLayout containing custom text views, rise-fall text views and an image view. Two inflate
 * overloads expand the layout and pass it to bind. bind finds each of the eight required children
 * by ID, casts the root to LinearLayout and builds the binding, or throws NullPointerException
 * naming the first ID it could not find. The one-argument inflate yields a detached view that the
 * caller must add to a hierarchy itself.
 */
package app.ui.binding;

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
import com.dordevo.analysis.R;
import com.dordevo.analysis.R.ViewIds;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

@Instrumented
public final class ShareIpoProfitContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final CustomTextView beatUser;

  @NonNull
  public final CustomTextView ipoTime;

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

  @NonNull
  public final ImageView stockType;

  private ShareIpoProfitContentBinding(@NonNull LinearLayout rootLayout,
      @NonNull CustomTextView beatUser, @NonNull CustomTextView ipoTime,
      @NonNull RiseFallTextView moneyType, @NonNull CustomTextView outperformMarket,
      @NonNull RiseFallTextView profitRatio, @NonNull CustomTextView shotProfitRate,
      @NonNull CustomTextView shotRate, @NonNull ImageView stockType) {
    this.rootLayout = rootLayout;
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
    return rootLayout;
  }

  /**
   * Delegates with a null parent and attachToParent false, so addView is never reached. The view
   * comes back unattached, and no parent layout params are applied during inflation.
   */
  @NonNull
  public static ShareIpoProfitContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareIpoProfitContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the returned view is the layout root itself, which is
    // what bind needs; a non-null inflater takes the XMLParseInstrumentation path.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.share_ipo_profit_content, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.share_ipo_profit_content, parent, false);
    // The view joins parent before bind checks its children, so when an ID is missing the
    // exception is thrown after the view is already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareIpoProfitContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource IDs use underscore names such as beat_user while the fields use camel case.
      // Each lookup sets id first, so a break reports the right one.
      id = ViewIds.beat_user;
      CustomTextView beatUser = ViewBindings.findChildViewById(rootView, id);
      if (beatUser == null) {
        break missingId;
      }

      id = ViewIds.ipo_time;
      CustomTextView ipoTime = ViewBindings.findChildViewById(rootView, id);
      if (ipoTime == null) {
        break missingId;
      }

      id = ViewIds.money_type;
      RiseFallTextView moneyType = ViewBindings.findChildViewById(rootView, id);
      if (moneyType == null) {
        break missingId;
      }

      id = ViewIds.outperform_market;
      CustomTextView outperformMarket = ViewBindings.findChildViewById(rootView, id);
      if (outperformMarket == null) {
        break missingId;
      }

      id = ViewIds.profit_ratio;
      RiseFallTextView profitRatio = ViewBindings.findChildViewById(rootView, id);
      if (profitRatio == null) {
        break missingId;
      }

      id = ViewIds.shot_profit_rate;
      CustomTextView shotProfitRate = ViewBindings.findChildViewById(rootView, id);
      if (shotProfitRate == null) {
        break missingId;
      }

      id = ViewIds.shot_rate;
      CustomTextView shotRate = ViewBindings.findChildViewById(rootView, id);
      if (shotRate == null) {
        break missingId;
      }

      id = ViewIds.stock_type;
      ImageView stockType = ViewBindings.findChildViewById(rootView, id);
      if (stockType == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; any other root type throws ClassCastException even
      // after all eight children were found.
      return new ShareIpoProfitContentBinding((LinearLayout) rootView, beatUser, ipoTime,
          moneyType, outperformMarket, profitRatio, shotProfitRate, shotRate, stockType);
    }
    // Reached only through a break. Turning the ID into its resource name makes the message
    // identify the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

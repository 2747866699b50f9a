/*
 * Inflates or binds the position-setting screen, whose root is a ScrollView, and exposes fifteen
 * of its descendants as public final fields. Both inflate overloads end in bind, which looks up
 * every field by id in declaration order. It constructs the binding only when all fifteen views
 * are found; the first one that is absent stops the lookups and causes an exception naming its id.
 * The one-argument inflate delegates to the three-argument form with no parent and no attaching.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class PositionSettingBinding2 implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox cbMarketAsset;

  @NonNull
  public final CheckBox cbRelationPosition;

  @NonNull
  public final CheckBox cbShowZeroPosition;

  @NonNull
  public final ConstraintLayout clMarketAsset;

  @NonNull
  public final ImageView ivRelationPosition;

  @NonNull
  public final LinearLayout layoutCryptoCostPrice;

  @NonNull
  public final LinearLayout layoutStockCostPrice;

  @NonNull
  public final TextView textView54;

  @NonNull
  public final TextView tvCryptoCostPriceSubtitle;

  @NonNull
  public final TextView tvFieldCrypto;

  @NonNull
  public final TextView tvFieldFutures;

  @NonNull
  public final TextView tvFieldStock;

  @NonNull
  public final TextView tvMarketAsset;

  @NonNull
  public final TextView tvPositionDisplaySetting;

  @NonNull
  public final TextView tvStockCostPriceSubtitle;

  private PositionSettingBinding2(@NonNull ScrollView rootView,
      @NonNull CheckBox cbMarketAsset, @NonNull CheckBox cbRelationPosition,
      @NonNull CheckBox cbShowZeroPosition, @NonNull ConstraintLayout clMarketAsset,
      @NonNull ImageView ivRelationPosition, @NonNull LinearLayout layoutCryptoCostPrice,
      @NonNull LinearLayout layoutStockCostPrice, @NonNull TextView textView54,
      @NonNull TextView tvCryptoCostPriceSubtitle, @NonNull TextView tvFieldCrypto,
      @NonNull TextView tvFieldFutures, @NonNull TextView tvFieldStock,
      @NonNull TextView tvMarketAsset, @NonNull TextView tvPositionDisplaySetting,
      @NonNull TextView tvStockCostPriceSubtitle) {
    this.rootView = rootView;
    this.cbMarketAsset = cbMarketAsset;
    this.cbRelationPosition = cbRelationPosition;
    this.cbShowZeroPosition = cbShowZeroPosition;
    this.clMarketAsset = clMarketAsset;
    this.ivRelationPosition = ivRelationPosition;
    this.layoutCryptoCostPrice = layoutCryptoCostPrice;
    this.layoutStockCostPrice = layoutStockCostPrice;
    this.textView54 = textView54;
    this.tvCryptoCostPriceSubtitle = tvCryptoCostPriceSubtitle;
    this.tvFieldCrypto = tvFieldCrypto;
    this.tvFieldFutures = tvFieldFutures;
    this.tvFieldStock = tvFieldStock;
    this.tvMarketAsset = tvMarketAsset;
    this.tvPositionDisplaySetting = tvPositionDisplaySetting;
    this.tvStockCostPriceSubtitle = tvStockCostPriceSubtitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes are not resolved against any
   * container and the result is not attached anywhere.
   */
  @NonNull
  public static PositionSettingBinding2 inflate(@NonNull LayoutInflater inflater) {
    // False is required with a null parent, since attachToParent true would call addView on that
    // null parent.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The parent takes part in inflation but
   * the root is added only by the explicit addView below.
   */
  @NonNull
  public static PositionSettingBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater is routed through XMLParseInstrumentation.inflate with the layout id,
    // parent and a false attach flag.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trade_fragment_position_setting, parent, false)
      : XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_position_setting, parent, false);
    // The root is added after inflation rather than by inflating with attach true. LayoutInflater
    // would then return the parent, and bind's cast to ScrollView would fail.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind throws on any absent child, inflate never returns a partially filled binding.
    return bind(root);
  }

  @NonNull
  public static PositionSettingBinding2 bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each step records its id before searching, so a break leaves id on the first view not found.
    // For example, if the three check boxes are present but clMarketAsset is absent, the message
    // names clMarketAsset and no later lookups run.
    missingId: {
      id = R.ViewIds.cbMarketAsset;
      CheckBox cbMarketAsset = ViewBindings.findChildViewById(rootView, id);
      if (cbMarketAsset == null) {
        break missingId;
      }

      id = R.ViewIds.cbRelationPosition;
      CheckBox cbRelationPosition = ViewBindings.findChildViewById(rootView, id);
      if (cbRelationPosition == null) {
        break missingId;
      }

      id = R.ViewIds.cbShowZeroPosition;
      CheckBox cbShowZeroPosition = ViewBindings.findChildViewById(rootView, id);
      if (cbShowZeroPosition == null) {
        break missingId;
      }

      id = R.ViewIds.clMarketAsset;
      ConstraintLayout clMarketAsset = ViewBindings.findChildViewById(rootView, id);
      if (clMarketAsset == null) {
        break missingId;
      }

      id = R.ViewIds.ivRelationPosition;
      ImageView ivRelationPosition = ViewBindings.findChildViewById(rootView, id);
      if (ivRelationPosition == null) {
        break missingId;
      }

      id = R.ViewIds.layoutCryptoCostPrice;
      LinearLayout layoutCryptoCostPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutCryptoCostPrice == null) {
        break missingId;
      }

      id = R.ViewIds.layoutStockCostPrice;
      LinearLayout layoutStockCostPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutStockCostPrice == null) {
        break missingId;
      }

      id = R.ViewIds.textView54;
      TextView textView54 = ViewBindings.findChildViewById(rootView, id);
      if (textView54 == null) {
        break missingId;
      }

      id = R.ViewIds.tvCryptoCostPriceSubtitle;
      TextView tvCryptoCostPriceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCryptoCostPriceSubtitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvFieldCrypto;
      TextView tvFieldCrypto = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldCrypto == null) {
        break missingId;
      }

      id = R.ViewIds.tvFieldFutures;
      TextView tvFieldFutures = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldFutures == null) {
        break missingId;
      }

      id = R.ViewIds.tvFieldStock;
      TextView tvFieldStock = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldStock == null) {
        break missingId;
      }

      id = R.ViewIds.tvMarketAsset;
      TextView tvMarketAsset = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketAsset == null) {
        break missingId;
      }

      id = R.ViewIds.tvPositionDisplaySetting;
      TextView tvPositionDisplaySetting = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionDisplaySetting == null) {
        break missingId;
      }

      id = R.ViewIds.tvStockCostPriceSubtitle;
      TextView tvStockCostPriceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStockCostPriceSubtitle == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ScrollView throws ClassCastException only
      // after all fifteen lookups succeed.
      return new PositionSettingBinding2((ScrollView) rootView, cbMarketAsset, cbRelationPosition,
          cbShowZeroPosition, clMarketAsset, ivRelationPosition, layoutCryptoCostPrice,
          layoutStockCostPrice, textView54, tvCryptoCostPriceSubtitle, tvFieldCrypto,
          tvFieldFutures, tvFieldStock, tvMarketAsset, tvPositionDisplaySetting,
          tvStockCostPriceSubtitle);
    }
    // Reached only through a break; getResourceName maps the recorded id to its resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

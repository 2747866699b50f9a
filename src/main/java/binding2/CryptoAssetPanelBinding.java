/*
 * Binds the crypto asset panel layout, a LinearLayout root holding four images, three LinearLayout
 * containers and ten text views. inflate turns the layout resource into a view tree and hands it
 * to bind. bind resolves each of the seventeen required children in a fixed order and builds the
 * binding only when all exist. The result exposes every child as a final public field, and getRoot
 * returns the LinearLayout root.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.dordevo.trade.account.R.ViewIds;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class CryptoAssetPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCurrencySwitch;

  @NonNull
  public final ImageView ivDesensitize;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llAssetLabel;

  @NonNull
  public final LinearLayout llDetailArea;

  @NonNull
  public final LinearLayout llShare;

  /**
   * This is the only plain TextView among the text fields; the other nine are CustomTextView.
   * bind's assignment type must match what the layout declares for each id, or the lookup throws
   * ClassCastException.
   */
  @NonNull
  public final TextView tvAssetLabel;

  @NonNull
  public final CustomTextView tvAssetsValue;

  @NonNull
  public final CustomTextView tvCash;

  @NonNull
  public final CustomTextView tvFrozenAmount;

  @NonNull
  public final CustomTextView tvHkdCash;

  @NonNull
  public final CustomTextView tvMarketValue;

  @NonNull
  public final CustomTextView tvPositionPL;

  @NonNull
  public final CustomTextView tvTodayPL;

  @NonNull
  public final CustomTextView tvTodayPLRatio;

  @NonNull
  public final CustomTextView tvUsdCash;

  /**
   * Arguments follow the same order as the lookups in bind: images first, then containers, then
   * text views. Many share the CustomTextView type, so swapping two such arguments would still
   * compile and attach a view to the wrong field.
   */
  private CryptoAssetPanelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCurrencySwitch, @NonNull ImageView ivDesensitize,
      @NonNull ImageView ivExpand, @NonNull ImageView ivShare, @NonNull LinearLayout llAssetLabel,
      @NonNull LinearLayout llDetailArea, @NonNull LinearLayout llShare,
      @NonNull TextView tvAssetLabel, @NonNull CustomTextView tvAssetsValue,
      @NonNull CustomTextView tvCash, @NonNull CustomTextView tvFrozenAmount,
      @NonNull CustomTextView tvHkdCash, @NonNull CustomTextView tvMarketValue,
      @NonNull CustomTextView tvPositionPL, @NonNull CustomTextView tvTodayPL,
      @NonNull CustomTextView tvTodayPLRatio, @NonNull CustomTextView tvUsdCash) {
    this.rootView = rootView;
    this.ivCurrencySwitch = ivCurrencySwitch;
    this.ivDesensitize = ivDesensitize;
    this.ivExpand = ivExpand;
    this.ivShare = ivShare;
    this.llAssetLabel = llAssetLabel;
    this.llDetailArea = llDetailArea;
    this.llShare = llShare;
    this.tvAssetLabel = tvAssetLabel;
    this.tvAssetsValue = tvAssetsValue;
    this.tvCash = tvCash;
    this.tvFrozenAmount = tvFrozenAmount;
    this.tvHkdCash = tvHkdCash;
    this.tvMarketValue = tvMarketValue;
    this.tvPositionPL = tvPositionPL;
    this.tvTodayPL = tvTodayPL;
    this.tvTodayPLRatio = tvTodayPLRatio;
    this.tvUsdCash = tvUsdCash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation is always detached, and attachment, when asked, happens through parent.addView,
   * which needs a non-null parent. A non-null inflater goes through
   * XMLParseInstrumentation.inflate.
   */
  @NonNull
  public static CryptoAssetPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    var flater = inflater;
    final var idLayout = R.layout.trade_fragment_crypto_asset_panel;
    final var view = Objects.nonNull(flater) ? XMLParseInstrumentation.inflate(flater, idLayout, parent, false)
        : inflater.inflate(R.layout.trade_fragment_crypto_asset_panel, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Each of the seventeen lookups must succeed before the constructor runs. A null result jumps
   * past the return to the error path below, so no partly filled binding is ever created. The root
   * is cast to LinearLayout.
   */
  @NonNull
  public static CryptoAssetPanelBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = ViewIds.ivCurrencySwitch;
      ImageView ivCurrencySwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrencySwitch == null) {
        break missingId;
      }

      id = ViewIds.ivDesensitize;
      ImageView ivDesensitize = ViewBindings.findChildViewById(rootView, id);
      if (ivDesensitize == null) {
        break missingId;
      }

      id = ViewIds.ivExpand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = ViewIds.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = ViewIds.llAssetLabel;
      LinearLayout llAssetLabel = ViewBindings.findChildViewById(rootView, id);
      if (llAssetLabel == null) {
        break missingId;
      }

      id = ViewIds.llDetailArea;
      LinearLayout llDetailArea = ViewBindings.findChildViewById(rootView, id);
      if (llDetailArea == null) {
        break missingId;
      }

      id = ViewIds.llShare;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = ViewIds.tvAssetLabel;
      TextView tvAssetLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetLabel == null) {
        break missingId;
      }

      id = ViewIds.tvAssetsValue;
      CustomTextView tvAssetsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetsValue == null) {
        break missingId;
      }

      id = ViewIds.tvCash;
      CustomTextView tvCash = ViewBindings.findChildViewById(rootView, id);
      if (tvCash == null) {
        break missingId;
      }

      id = ViewIds.tvFrozenAmount;
      CustomTextView tvFrozenAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvFrozenAmount == null) {
        break missingId;
      }

      id = ViewIds.tvHkdCash;
      CustomTextView tvHkdCash = ViewBindings.findChildViewById(rootView, id);
      if (tvHkdCash == null) {
        break missingId;
      }

      id = ViewIds.tvMarketValue;
      CustomTextView tvMarketValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketValue == null) {
        break missingId;
      }

      id = ViewIds.tvPositionPL;
      CustomTextView tvPositionPL = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionPL == null) {
        break missingId;
      }

      id = ViewIds.tvTodayPL;
      CustomTextView tvTodayPL = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayPL == null) {
        break missingId;
      }

      id = ViewIds.tvTodayPLRatio;
      CustomTextView tvTodayPLRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayPLRatio == null) {
        break missingId;
      }

      id = ViewIds.tvUsdCash;
      CustomTextView tvUsdCash = ViewBindings.findChildViewById(rootView, id);
      if (tvUsdCash == null) {
        break missingId;
      }

      return new CryptoAssetPanelBinding((LinearLayout) rootView, ivCurrencySwitch, ivDesensitize,
          ivExpand, ivShare, llAssetLabel, llDetailArea, llShare, tvAssetLabel, tvAssetsValue,
          tvCash, tvFrozenAmount, tvHkdCash, tvMarketValue, tvPositionPL, tvTodayPL, tvTodayPLRatio,
          tvUsdCash);
    }
    // id still holds the failing lookup. If the first thirteen views resolve but tvPositionPL, the
    // fourteenth, does not, the message carries tvPositionPL's resource name and the last three
    // ids are never queried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

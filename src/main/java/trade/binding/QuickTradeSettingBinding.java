/*
 * Gives typed access to the trans_fragment_quick_trade_setting layout: a NestedScrollView root
 * with sixteen required children, grouped by name into a, hk and us sections. Each section has a
 * header TextView, buy and sell rows, and divider Views. The us section also has two short rows
 * and two extra dividers. inflate inflates the layout detached, optionally attaches it, and
 * delegates to bind, which finds every child in a fixed order and builds the object only if none
 * is missing.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.setting.quick.widget.QuickSettingBuyView;
import com.dordevo.trade.setting.quick.widget.QuickSettingPairView;

import java.util.Objects;

@Instrumented
public final class QuickTradeSettingBinding implements ViewBinding {
  @NonNull private final NestedScrollView rootView;

  /**
   * Buy rows use QuickSettingBuyView, while every sell row and both us short rows use
   * QuickSettingPairView, so the three buy fields and the five pair fields are not
   * interchangeable.
   */
  @NonNull public final QuickSettingBuyView aBuy;

  @NonNull public final QuickSettingPairView aSell;

  @NonNull public final QuickSettingBuyView hkBuy;

  @NonNull public final QuickSettingPairView hkSell;

  @NonNull public final QuickSettingBuyView usBuy;

  @NonNull public final QuickSettingPairView usSell;

  @NonNull public final QuickSettingPairView usShortBuy;

  @NonNull public final QuickSettingPairView usShortSell;

  @NonNull public final TextView tvASetting;

  @NonNull public final TextView tvHkSetting;

  @NonNull public final TextView tvUsSetting;

  /**
   * Dividers are typed as plain View, so bind accepts a view of any class under these ids.
   */
  @NonNull public final View vADivider;

  @NonNull public final View vHkDivider;

  @NonNull public final View vUsDivider;

  @NonNull public final View vUsDivider1;

  @NonNull public final View vUsDivider2;

  /**
   * Private, so instances come only from bind. bind passes views it has already checked for null,
   * so the fields need no further checks.
   */
  private QuickTradeSettingBinding(@NonNull NestedScrollView rootView,
      @NonNull QuickSettingBuyView aBuy, @NonNull QuickSettingPairView aSell,
      @NonNull QuickSettingBuyView hkBuy, @NonNull QuickSettingPairView hkSell,
      @NonNull QuickSettingBuyView usBuy, @NonNull QuickSettingPairView usSell,
      @NonNull QuickSettingPairView usShortBuy, @NonNull QuickSettingPairView usShortSell,
      @NonNull TextView tvASetting, @NonNull TextView tvHkSetting, @NonNull TextView tvUsSetting,
      @NonNull View vADivider, @NonNull View vHkDivider, @NonNull View vUsDivider,
      @NonNull View vUsDivider1, @NonNull View vUsDivider2) {
    this.rootView = rootView;
    this.aBuy = aBuy;
    this.aSell = aSell;
    this.hkBuy = hkBuy;
    this.hkSell = hkSell;
    this.usBuy = usBuy;
    this.usSell = usSell;
    this.usShortBuy = usShortBuy;
    this.usShortSell = usShortSell;
    this.tvASetting = tvASetting;
    this.tvHkSetting = tvHkSetting;
    this.tvUsSetting = tvUsSetting;
    this.vADivider = vADivider;
    this.vHkDivider = vHkDivider;
    this.vUsDivider = vUsDivider;
    this.vUsDivider1 = vUsDivider1;
    this.vUsDivider2 = vUsDivider2;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickTradeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root, which the caller adds to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickTradeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(Objects.nonNull(inflater))
        root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_fragment_quick_trade_setting, parent, false);
    else
        root = inflater.inflate(R.layout.trans_fragment_quick_trade_setting, parent, false);
    // A true attachToParent needs a non-null parent. The inflation above never attaches, so this
    // is the only place the root joins parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickTradeSettingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. On any break it is the first missing id, which the
    // message after the block reports.
    int id;
    missingId: {
      // Field names drop the quick_setting_ prefix of their ids; for example, aBuy comes from
      // quick_setting_a_buy.
      id = R.ViewIds.quick_setting_a_buy;
      QuickSettingBuyView aBuy = ViewBindings.findChildViewById(rootView, id);
      if (aBuy == null) {
        break missingId;
      }

      id = R.ViewIds.quick_setting_a_sell;
      QuickSettingPairView aSell = ViewBindings.findChildViewById(rootView, id);
      if (aSell == null) {
        break missingId;
      }

      id = R.ViewIds.quick_setting_hk_buy;
      QuickSettingBuyView hkBuy = ViewBindings.findChildViewById(rootView, id);
      if (hkBuy == null) {
        break missingId;
      }

      id = R.ViewIds.quick_setting_hk_sell;
      QuickSettingPairView hkSell = ViewBindings.findChildViewById(rootView, id);
      if (hkSell == null) {
        break missingId;
      }

      id = R.ViewIds.quick_setting_us_buy;
      QuickSettingBuyView usBuy = ViewBindings.findChildViewById(rootView, id);
      if (usBuy == null) {
        break missingId;
      }

      id = R.ViewIds.quick_setting_us_sell;
      QuickSettingPairView usSell = ViewBindings.findChildViewById(rootView, id);
      if (usSell == null) {
        break missingId;
      }

      // If the layout had quick_setting_us_short_buy but no quick_setting_us_short_sell, the next
      // step breaks with id at the short-sell id, and the exception names it.
      id = R.ViewIds.quick_setting_us_short_buy;
      QuickSettingPairView usShortBuy = ViewBindings.findChildViewById(rootView, id);
      if (usShortBuy == null) {
        break missingId;
      }

      id = R.ViewIds.quick_setting_us_short_sell;
      QuickSettingPairView usShortSell = ViewBindings.findChildViewById(rootView, id);
      if (usShortSell == null) {
        break missingId;
      }

      id = R.ViewIds.tv_a_setting;
      TextView tvASetting = ViewBindings.findChildViewById(rootView, id);
      if (tvASetting == null) {
        break missingId;
      }

      id = R.ViewIds.tv_hk_setting;
      TextView tvHkSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvHkSetting == null) {
        break missingId;
      }

      id = R.ViewIds.tv_us_setting;
      TextView tvUsSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvUsSetting == null) {
        break missingId;
      }

      // Divider ids use snake_case with a v_ prefix while the fields use camelCase; for example,
      // v_us_divider1 maps to vUsDivider1.
      id = R.ViewIds.v_a_divider;
      View vADivider = ViewBindings.findChildViewById(rootView, id);
      if (vADivider == null) {
        break missingId;
      }

      id = R.ViewIds.v_hk_divider;
      View vHkDivider = ViewBindings.findChildViewById(rootView, id);
      if (vHkDivider == null) {
        break missingId;
      }

      id = R.ViewIds.v_us_divider;
      View vUsDivider = ViewBindings.findChildViewById(rootView, id);
      if (vUsDivider == null) {
        break missingId;
      }

      id = R.ViewIds.v_us_divider1;
      View vUsDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (vUsDivider1 == null) {
        break missingId;
      }

      id = R.ViewIds.v_us_divider2;
      View vUsDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vUsDivider2 == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded, and the cast requires the root to be a
      // NestedScrollView. The argument order must match the constructor's parameter order, since
      // many arguments share a type and a swap would still compile.
      return new QuickTradeSettingBinding((NestedScrollView) rootView, aBuy, aSell, hkBuy, hkSell,
          usBuy, usSell, usShortBuy, usShortSell, tvASetting, tvHkSetting, tvUsSetting, vADivider,
          vHkDivider, vUsDivider, vUsDivider1, vUsDivider2);
    }
    // Converts the stored int id to its full resource name with getResourceName so the
    // NullPointerException message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

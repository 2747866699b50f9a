/*
 * Inflates the futures buy confirmation layout and exposes its children as typed, non-null fields.
 * The one-argument inflate delegates to the three-argument one, which inflates without attaching,
 * optionally adds the root to parent, and then calls bind. bind resolves the children in a fixed
 * order and reuses the root as nightScrollView. It throws naming the first ID that is not found.
 * The private constructor makes bind the only way to obtain an instance.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.R.ViewIds;
import com.dordevo.trade.common.widget.AllowCheckButton;
import com.draledor.controls.scroll.ScrollViewWithMaxHeight;
import com.draledor.controls.text.LabelTextRow;

import java.util.Objects;

@Instrumented
public final class TransBuyConfirmFuturesBinding implements ViewBinding {
  @NonNull
  private final ScrollViewWithMaxHeight rootView;

  @NonNull
  public final CheckBox ckNoRemind;

  @NonNull
  public final ConstraintLayout layoutNoRemind;

  @NonNull
  public final View line;

  /**
   * bind fills this from the root view rather than from a child lookup.
   */
  @NonNull
  public final ScrollViewWithMaxHeight nightScrollView;

  @NonNull
  public final AllowCheckButton nightTradeCheckBtn;

  @NonNull
  public final LabelTextRow tvCount;

  @NonNull
  public final LabelTextRow tvEntrustType;

  @NonNull
  public final LabelTextRow tvInitMargin;

  @NonNull
  public final TextView tvNoRemind;

  @NonNull
  public final TextView tvNoRemindTip;

  @NonNull
  public final LabelTextRow tvPrice;

  @NonNull
  public final LabelTextRow tvStockCode;

  @NonNull
  public final LabelTextRow tvStockName;

  @NonNull
  public final LabelTextRow tvTif;

  @NonNull
  public final View vDivder;

  /**
   * This only stores the arguments. bind has already checked that each one is non-null.
   */
  private TransBuyConfirmFuturesBinding(@NonNull ScrollViewWithMaxHeight rootView,
      @NonNull CheckBox ckNoRemind, @NonNull ConstraintLayout layoutNoRemind, @NonNull View line,
      @NonNull ScrollViewWithMaxHeight nightScrollView,
      @NonNull AllowCheckButton nightTradeCheckBtn, @NonNull LabelTextRow tvCount,
      @NonNull LabelTextRow tvEntrustType, @NonNull LabelTextRow tvInitMargin,
      @NonNull TextView tvNoRemind, @NonNull TextView tvNoRemindTip, @NonNull LabelTextRow tvPrice,
      @NonNull LabelTextRow tvStockCode, @NonNull LabelTextRow tvStockName,
      @NonNull LabelTextRow tvTif, @NonNull View vDivder) {
    this.rootView = rootView;
    this.ckNoRemind = ckNoRemind;
    this.layoutNoRemind = layoutNoRemind;
    this.line = line;
    this.nightScrollView = nightScrollView;
    this.nightTradeCheckBtn = nightTradeCheckBtn;
    this.tvCount = tvCount;
    this.tvEntrustType = tvEntrustType;
    this.tvInitMargin = tvInitMargin;
    this.tvNoRemind = tvNoRemind;
    this.tvNoRemindTip = tvNoRemindTip;
    this.tvPrice = tvPrice;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
    this.tvTif = tvTif;
    this.vDivder = vDivder;
  }

  @Override
  @NonNull
  public ScrollViewWithMaxHeight getRoot() {
    return rootView;
  }

  @NonNull
  public static TransBuyConfirmFuturesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is neither attached nor given layout params from a container,
    // since LayoutInflater has no parent to derive them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransBuyConfirmFuturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (Objects.nonNull(inflater)) {
      // attachToParent is not passed on. The false here keeps inflation detached, and the check
      // below does the attaching.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_buy_confirm_futures, parent, false);
    }
    else {
      root = inflater.inflate(R.layout.trans_buy_confirm_futures, parent, false);
    }
    // parent must be non-null when attachToParent is true, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransBuyConfirmFuturesBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so a break leaves it holding the ID that was missing.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. For example, if both tv_price
      // and tv_tif are absent, only tv_price is reported.
      id = ViewIds.ck_no_remind;
      CheckBox ckNoRemind = ViewBindings.findChildViewById(rootView, id);
      if (ckNoRemind == null) {
        break missingId;
      }

      id = ViewIds.layout_no_remind;
      ConstraintLayout layoutNoRemind = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoRemind == null) {
        break missingId;
      }

      id = ViewIds.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // This cast sits between lookups. A root of the wrong type throws ClassCastException only
      // after the first three children were found.
      ScrollViewWithMaxHeight nightScrollView = (ScrollViewWithMaxHeight) rootView;

      id = ViewIds.nightTradeCheckBtn;
      // findChildViewById is generic, so the result is cast to AllowCheckButton at assignment. A
      // view of another class under this ID throws ClassCastException, not the missing-view error.
      AllowCheckButton nightTradeCheckBtn = ViewBindings.findChildViewById(rootView, id);
      if (nightTradeCheckBtn == null) {
        break missingId;
      }

      id = ViewIds.tv_count;
      LabelTextRow tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = ViewIds.tv_entrustType;
      LabelTextRow tvEntrustType = ViewBindings.findChildViewById(rootView, id);
      if (tvEntrustType == null) {
        break missingId;
      }

      id = ViewIds.tv_init_margin;
      LabelTextRow tvInitMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvInitMargin == null) {
        break missingId;
      }

      id = ViewIds.tv_no_remind;
      TextView tvNoRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRemind == null) {
        break missingId;
      }

      id = ViewIds.tv_no_remind_tip;
      TextView tvNoRemindTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRemindTip == null) {
        break missingId;
      }

      id = ViewIds.tv_price;
      LabelTextRow tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = ViewIds.tv_stockCode;
      LabelTextRow tvStockCode = ViewBindings.findChildViewById(rootView, id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = ViewIds.tv_stockName;
      LabelTextRow tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      id = ViewIds.tv_tif;
      LabelTextRow tvTif = ViewBindings.findChildViewById(rootView, id);
      if (tvTif == null) {
        break missingId;
      }

      id = ViewIds.v_divder;
      View vDivder = ViewBindings.findChildViewById(rootView, id);
      if (vDivder == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as nightScrollView.
      return new TransBuyConfirmFuturesBinding((ScrollViewWithMaxHeight) rootView, ckNoRemind,
          layoutNoRemind, line, nightScrollView, nightTradeCheckBtn, tvCount, tvEntrustType,
          tvInitMargin, tvNoRemind, tvNoRemindTip, tvPrice, tvStockCode, tvStockName, tvTif,
          vDivder);
    }
    // This is reached only by a break from the labelled block. The message carries the resource
    // name of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the combination condition selection layout and binds sixteen child views plus the root
 * as contentLayout. inflate builds the tree detached, attaches it to parent when asked, and passes
 * it to bind. bind casts the root first, then resolves each child by ID in a fixed order. It
 * throws naming the first ID not found. The private constructor means every instance has all
 * fields set.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.R.ViewIds;

import java.util.Objects;

import skin.support.widget.SkinCompatTextView;

@Instrumented
public final class TsCombinationSelectCondBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final SkinCompatTextView tvBracket;

  @NonNull
  public final TextView tvCondOrderSection;

  @NonNull
  public final TextView tvEntrustSection;

  @NonNull
  public final SkinCompatTextView tvPegged;

  @NonNull
  public final SkinCompatTextView tvPrice;

  @NonNull
  public final TextView tvPureCondSection;

  @NonNull
  public final SkinCompatTextView tvPureEntrust;

  @NonNull
  public final SkinCompatTextView tvPurePrice;

  @NonNull
  public final SkinCompatTextView tvPureTime;

  @NonNull
  public final SkinCompatTextView tvTime;

  @NonNull
  public final SkinCompatTextView tvTrailingStop;

  @NonNull
  public final SkinCompatTextView tvTrailingStopBuy;

  @NonNull
  public final View view2;

  /**
   * This takes the eighteen views that bind resolved and stores them unchanged.
   */
  private TsCombinationSelectCondBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull Guideline guideline4,
      @NonNull ImageView ivClose, @NonNull TextView textView6, @NonNull SkinCompatTextView tvBracket,
      @NonNull TextView tvCondOrderSection, @NonNull TextView tvEntrustSection,
      @NonNull SkinCompatTextView tvPegged, @NonNull SkinCompatTextView tvPrice,
      @NonNull TextView tvPureCondSection, @NonNull SkinCompatTextView tvPureEntrust,
      @NonNull SkinCompatTextView tvPurePrice, @NonNull SkinCompatTextView tvPureTime,
      @NonNull SkinCompatTextView tvTime, @NonNull SkinCompatTextView tvTrailingStop,
      @NonNull SkinCompatTextView tvTrailingStopBuy, @NonNull View view2) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.guideline4 = guideline4;
    this.ivClose = ivClose;
    this.textView6 = textView6;
    this.tvBracket = tvBracket;
    this.tvCondOrderSection = tvCondOrderSection;
    this.tvEntrustSection = tvEntrustSection;
    this.tvPegged = tvPegged;
    this.tvPrice = tvPrice;
    this.tvPureCondSection = tvPureCondSection;
    this.tvPureEntrust = tvPureEntrust;
    this.tvPurePrice = tvPurePrice;
    this.tvPureTime = tvPureTime;
    this.tvTime = tvTime;
    this.tvTrailingStop = tvTrailingStop;
    this.tvTrailingStopBuy = tvTrailingStopBuy;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TsCombinationSelectCondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (Objects.nonNull(inflater)) {
      // The false keeps the inflater from attaching. Only the explicit addView below attaches.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_combination_select_cond, parent, false);
    }
    else {
      root = inflater.inflate(R.layout.ts_fragment_combination_select_cond, parent, false);
    }
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsCombinationSelectCondBinding bind(@NonNull View rootView) {
    // id is unassigned until the first lookup. No break comes before that assignment, which keeps
    // id definitely assigned where the throw reads it.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a ConstraintLayout fails with
      // ClassCastException before any ID is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.guideline4;
      // findChildViewById returns a generic type, so a view of another class under this ID throws
      // ClassCastException at assignment.
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = ViewIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = ViewIds.tv_bracket;
      // Some children bind as SkinCompatTextView and others as plain TextView. Each field type
      // must match the class inflated for that ID.
      SkinCompatTextView tvBracket = ViewBindings.findChildViewById(rootView, id);
      if (tvBracket == null) {
        break missingId;
      }

      id = ViewIds.tvCondOrderSection;
      TextView tvCondOrderSection = ViewBindings.findChildViewById(rootView, id);
      if (tvCondOrderSection == null) {
        break missingId;
      }

      id = ViewIds.tvEntrustSection;
      TextView tvEntrustSection = ViewBindings.findChildViewById(rootView, id);
      if (tvEntrustSection == null) {
        break missingId;
      }

      id = ViewIds.tv_pegged;
      SkinCompatTextView tvPegged = ViewBindings.findChildViewById(rootView, id);
      if (tvPegged == null) {
        break missingId;
      }

      // The first miss in this order is reported. For example, with both tv_price and view2
      // absent, the message names tv_price.
      id = ViewIds.tv_price;
      SkinCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = ViewIds.tvPureCondSection;
      TextView tvPureCondSection = ViewBindings.findChildViewById(rootView, id);
      if (tvPureCondSection == null) {
        break missingId;
      }

      id = ViewIds.tvPureEntrust;
      SkinCompatTextView tvPureEntrust = ViewBindings.findChildViewById(rootView, id);
      if (tvPureEntrust == null) {
        break missingId;
      }

      id = ViewIds.tvPurePrice;
      SkinCompatTextView tvPurePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPurePrice == null) {
        break missingId;
      }

      id = ViewIds.tvPureTime;
      SkinCompatTextView tvPureTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPureTime == null) {
        break missingId;
      }

      id = ViewIds.tv_time;
      SkinCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = ViewIds.tv_trailing_stop;
      SkinCompatTextView tvTrailingStop = ViewBindings.findChildViewById(rootView, id);
      if (tvTrailingStop == null) {
        break missingId;
      }

      id = ViewIds.tv_trailing_stop_buy;
      SkinCompatTextView tvTrailingStopBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvTrailingStopBuy == null) {
        break missingId;
      }

      id = ViewIds.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as contentLayout.
      return new TsCombinationSelectCondBinding((ConstraintLayout) rootView, contentLayout,
          guideline4, ivClose, textView6, tvBracket, tvCondOrderSection, tvEntrustSection, tvPegged,
          tvPrice, tvPureCondSection, tvPureEntrust, tvPurePrice, tvPureTime, tvTime,
          tvTrailingStop, tvTrailingStopBuy, view2);
    }
    // This is reached only through a break. The resource name turns id into readable text for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

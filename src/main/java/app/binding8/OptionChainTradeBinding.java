/*
 * Binds the fragment_option_chain_trade layout to typed, final references for its root
 * LinearLayout and each required child view, so callers reach the views through fields instead of
 * repeated lookups. inflate creates the hierarchy with attachToRoot false, optionally adds it to
 * the parent, then passes it to bind. bind looks up each child by id in a fixed order under the
 * root and, only when every lookup succeeds, hands all references to the private constructor. The
 * first missing id aborts with a NullPointerException naming that id's resource name. The binding
 * keeps no other state; its fields point into whatever hierarchy was bound.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

/**
 * Instances can only be obtained through inflate or bind, because the constructor is private;
 * every public field is therefore a view that bind found under the root.
 */
@Instrumented
public final class OptionChainTradeBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, narrowed to LinearLayout; bind casts it only after all
   * child lookups succeed, so a wrong root type surfaces as a ClassCastException at construction
   * rather than as a missing-id error.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Child fields are never null once constructed, which is why they carry NonNull; each is typed
   * to match the cast that bind applies when it looks the view up by id.
   */
  @NonNull
  public final NestedScrollView bottomSheet;

  @NonNull
  public final ConstraintLayout contentlayout;

  @NonNull
  public final FrameLayout flChartContent;

  /**
   * Held only as a plain View, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View gl;

  @NonNull
  public final ImageView ivBuySell;

  @NonNull
  public final ImageView ivCallPut;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCloseShow;

  @NonNull
  public final ImageView ivDate;

  @NonNull
  public final ImageView ivPrice;

  @NonNull
  public final LinearLayout llOptionContent;

  @NonNull
  public final ConstraintLayout titleFloat;

  @NonNull
  public final TextView tvAddOption;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBuySell;

  @NonNull
  public final TextView tvCallPut;

  /**
   * tvDate and tvPrice are held as CustomTextView and tvLoss and tvProfit as RiseFallTextView, so
   * the views carrying these ids in the layout must be of those classes or subclasses, or bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final CustomTextView tvDate;

  @NonNull
  public final TextView tvDelta;

  @NonNull
  public final RiseFallTextView tvLoss;

  @NonNull
  public final CustomTextView tvPrice;

  @NonNull
  public final RiseFallTextView tvProfit;

  @NonNull
  public final TextView tvProfitimplied;

  @NonNull
  public final TextView tvQuotes;

  @NonNull
  public final TextView tvTheta;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleShow;

  @NonNull
  public final TextView tvTrade;

  @NonNull
  public final TextView tvTxtBalance;

  @NonNull
  public final TextView tvTxtDelta;

  @NonNull
  public final TextView tvTxtLoss;

  @NonNull
  public final TextView tvTxtProfit;

  @NonNull
  public final TextView tvTxtProfitimplied;

  @NonNull
  public final TextView tvTxtTheta;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewBuySell;

  @NonNull
  public final View viewCallPut;

  @NonNull
  public final View viewClick;

  @NonNull
  public final View viewClickShow;

  /**
   * viewD1 through viewD4 are plain Views bound by distinct ids; bind requires all four to be
   * present.
   */
  @NonNull
  public final View viewD1;

  @NonNull
  public final View viewD2;

  @NonNull
  public final View viewD3;

  @NonNull
  public final View viewD4;

  @NonNull
  public final View viewDrag;

  @NonNull
  public final View viewDragShow;

  /**
   * Stores each reference as given with no checks of its own; the arguments must follow the field
   * order exactly, and bind is the only caller, which guarantees they are non-null.
   */
  private OptionChainTradeBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView bottomSheet, @NonNull ConstraintLayout contentlayout,
      @NonNull FrameLayout flChartContent, @NonNull View gl, @NonNull ImageView ivBuySell,
      @NonNull ImageView ivCallPut, @NonNull ImageView ivClose, @NonNull ImageView ivCloseShow,
      @NonNull ImageView ivDate, @NonNull ImageView ivPrice, @NonNull LinearLayout llOptionContent,
      @NonNull ConstraintLayout titleFloat, @NonNull TextView tvAddOption,
      @NonNull TextView tvBalance, @NonNull TextView tvBuySell, @NonNull TextView tvCallPut,
      @NonNull CustomTextView tvDate, @NonNull TextView tvDelta, @NonNull RiseFallTextView tvLoss,
      @NonNull CustomTextView tvPrice, @NonNull RiseFallTextView tvProfit,
      @NonNull TextView tvProfitimplied, @NonNull TextView tvQuotes, @NonNull TextView tvTheta,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleShow, @NonNull TextView tvTrade,
      @NonNull TextView tvTxtBalance, @NonNull TextView tvTxtDelta, @NonNull TextView tvTxtLoss,
      @NonNull TextView tvTxtProfit, @NonNull TextView tvTxtProfitimplied,
      @NonNull TextView tvTxtTheta, @NonNull View viewBg, @NonNull View viewBuySell,
      @NonNull View viewCallPut, @NonNull View viewClick, @NonNull View viewClickShow,
      @NonNull View viewD1, @NonNull View viewD2, @NonNull View viewD3, @NonNull View viewD4,
      @NonNull View viewDrag, @NonNull View viewDragShow) {
    // Assignments follow the declaration order; because every field is final, each must be set
    // exactly once here.
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.contentlayout = contentlayout;
    this.flChartContent = flChartContent;
    this.gl = gl;
    this.ivBuySell = ivBuySell;
    this.ivCallPut = ivCallPut;
    this.ivClose = ivClose;
    this.ivCloseShow = ivCloseShow;
    this.ivDate = ivDate;
    this.ivPrice = ivPrice;
    this.llOptionContent = llOptionContent;
    this.titleFloat = titleFloat;
    this.tvAddOption = tvAddOption;
    this.tvBalance = tvBalance;
    this.tvBuySell = tvBuySell;
    this.tvCallPut = tvCallPut;
    this.tvDate = tvDate;
    this.tvDelta = tvDelta;
    this.tvLoss = tvLoss;
    this.tvPrice = tvPrice;
    this.tvProfit = tvProfit;
    this.tvProfitimplied = tvProfitimplied;
    this.tvQuotes = tvQuotes;
    this.tvTheta = tvTheta;
    this.tvTitle = tvTitle;
    this.tvTitleShow = tvTitleShow;
    this.tvTrade = tvTrade;
    this.tvTxtBalance = tvTxtBalance;
    this.tvTxtDelta = tvTxtDelta;
    this.tvTxtLoss = tvTxtLoss;
    this.tvTxtProfit = tvTxtProfit;
    this.tvTxtProfitimplied = tvTxtProfitimplied;
    this.tvTxtTheta = tvTxtTheta;
    this.viewBg = viewBg;
    this.viewBuySell = viewBuySell;
    this.viewCallPut = viewCallPut;
    this.viewClick = viewClick;
    this.viewClickShow = viewClickShow;
    this.viewD1 = viewD1;
    this.viewD2 = viewD2;
    this.viewD3 = viewD3;
    this.viewD4 = viewD4;
    this.viewDrag = viewDrag;
    this.viewDragShow = viewDragShow;
  }

  /**
   * Covariant override of ViewBinding.getRoot, returning the LinearLayout type so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the hierarchy without attaching it, then attaches only if attachToParent is true;
   * parent may be null only when attachToParent is false, since addView is then called on it.
   */
  @NonNull
  public static OptionChainTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater is routed through XMLParseInstrumentation.inflate with the same layout
    // id, parent and false attach flag.
    if(!Objects.nonNull(inflater)){
       root = inflater.inflate(R.layout.fragment_option_chain_trade, parent, false);
    }else {
       root = XMLParseInstrumentation.inflate(inflater,R.layout.fragment_option_chain_trade, parent, false);
    }
    // Attaching after inflation, rather than passing attachToParent to inflate, keeps root as the
    // layout's own root view, which bind expects; LayoutInflater.inflate with attachToRoot true
    // would return parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can bind a hierarchy inflated elsewhere, provided its root is a LinearLayout and every
   * required id occurs beneath it.
   */
  @NonNull
  public static OptionChainTradeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below with id
    // still holding the id that failed; normal completion never reaches that code because the
    // block ends in a return.
    missingId: {
      // The order of the checks decides which id is reported when several are missing: if
      // tv_balance and view_bg were both absent, the tv_balance check runs first and its name is
      // the one in the exception.
      id = R.ViewIds.bottom_sheet;
      // findChildViewById searches under rootView for the id and returns null when nothing
      // matches; the result is cast to the declared variable type at assignment.
      NestedScrollView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.ViewIds.contentlayout;
      ConstraintLayout contentlayout = ViewBindings.findChildViewById(rootView, id);
      if (contentlayout == null) {
        break missingId;
      }

      id = R.ViewIds.fl_chart_content;
      FrameLayout flChartContent = ViewBindings.findChildViewById(rootView, id);
      if (flChartContent == null) {
        break missingId;
      }

      id = R.ViewIds.gl;
      View gl = ViewBindings.findChildViewById(rootView, id);
      if (gl == null) {
        break missingId;
      }

      id = R.ViewIds.iv_buy_sell;
      ImageView ivBuySell = ViewBindings.findChildViewById(rootView, id);
      if (ivBuySell == null) {
        break missingId;
      }

      id = R.ViewIds.iv_call_put;
      ImageView ivCallPut = ViewBindings.findChildViewById(rootView, id);
      if (ivCallPut == null) {
        break missingId;
      }

      id = R.ViewIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.ViewIds.iv_close_show;
      ImageView ivCloseShow = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseShow == null) {
        break missingId;
      }

      id = R.ViewIds.iv_date;
      ImageView ivDate = ViewBindings.findChildViewById(rootView, id);
      if (ivDate == null) {
        break missingId;
      }

      id = R.ViewIds.iv_price;
      ImageView ivPrice = ViewBindings.findChildViewById(rootView, id);
      if (ivPrice == null) {
        break missingId;
      }

      id = R.ViewIds.ll_option_content;
      LinearLayout llOptionContent = ViewBindings.findChildViewById(rootView, id);
      if (llOptionContent == null) {
        break missingId;
      }

      id = R.ViewIds.title_float;
      ConstraintLayout titleFloat = ViewBindings.findChildViewById(rootView, id);
      if (titleFloat == null) {
        break missingId;
      }

      id = R.ViewIds.tv_add_option;
      TextView tvAddOption = ViewBindings.findChildViewById(rootView, id);
      if (tvAddOption == null) {
        break missingId;
      }

      id = R.ViewIds.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.ViewIds.tv_buy_sell;
      TextView tvBuySell = ViewBindings.findChildViewById(rootView, id);
      if (tvBuySell == null) {
        break missingId;
      }

      id = R.ViewIds.tv_call_put;
      TextView tvCallPut = ViewBindings.findChildViewById(rootView, id);
      if (tvCallPut == null) {
        break missingId;
      }

      id = R.ViewIds.tv_date;
      // A view found with this id but of another class throws ClassCastException here, not the
      // missing-id NullPointerException.
      CustomTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_delta;
      TextView tvDelta = ViewBindings.findChildViewById(rootView, id);
      if (tvDelta == null) {
        break missingId;
      }

      id = R.ViewIds.tv_loss;
      RiseFallTextView tvLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvLoss == null) {
        break missingId;
      }

      id = R.ViewIds.tv_price;
      CustomTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tv_profit;
      RiseFallTextView tvProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvProfit == null) {
        break missingId;
      }

      id = R.ViewIds.tv_profitimplied;
      TextView tvProfitimplied = ViewBindings.findChildViewById(rootView, id);
      if (tvProfitimplied == null) {
        break missingId;
      }

      id = R.ViewIds.tv_quotes;
      TextView tvQuotes = ViewBindings.findChildViewById(rootView, id);
      if (tvQuotes == null) {
        break missingId;
      }

      id = R.ViewIds.tv_theta;
      TextView tvTheta = ViewBindings.findChildViewById(rootView, id);
      if (tvTheta == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title_show;
      TextView tvTitleShow = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleShow == null) {
        break missingId;
      }

      id = R.ViewIds.tv_trade;
      TextView tvTrade = ViewBindings.findChildViewById(rootView, id);
      if (tvTrade == null) {
        break missingId;
      }

      id = R.ViewIds.tv_txt_balance;
      TextView tvTxtBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtBalance == null) {
        break missingId;
      }

      id = R.ViewIds.tv_txt_delta;
      TextView tvTxtDelta = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtDelta == null) {
        break missingId;
      }

      id = R.ViewIds.tv_txt_loss;
      TextView tvTxtLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtLoss == null) {
        break missingId;
      }

      id = R.ViewIds.tv_txt_profit;
      TextView tvTxtProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtProfit == null) {
        break missingId;
      }

      id = R.ViewIds.tv_txt_profitimplied;
      TextView tvTxtProfitimplied = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtProfitimplied == null) {
        break missingId;
      }

      id = R.ViewIds.tv_txt_theta;
      TextView tvTxtTheta = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtTheta == null) {
        break missingId;
      }

      // From here on the checked views are held as plain View, so only their presence, not their
      // class, is verified.
      id = R.ViewIds.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.ViewIds.view_buy_sell;
      View viewBuySell = ViewBindings.findChildViewById(rootView, id);
      if (viewBuySell == null) {
        break missingId;
      }

      id = R.ViewIds.view_call_put;
      View viewCallPut = ViewBindings.findChildViewById(rootView, id);
      if (viewCallPut == null) {
        break missingId;
      }

      id = R.ViewIds.view_click;
      View viewClick = ViewBindings.findChildViewById(rootView, id);
      if (viewClick == null) {
        break missingId;
      }

      id = R.ViewIds.view_click_show;
      View viewClickShow = ViewBindings.findChildViewById(rootView, id);
      if (viewClickShow == null) {
        break missingId;
      }

      id = R.ViewIds.view_d1;
      View viewD1 = ViewBindings.findChildViewById(rootView, id);
      if (viewD1 == null) {
        break missingId;
      }

      id = R.ViewIds.view_d2;
      View viewD2 = ViewBindings.findChildViewById(rootView, id);
      if (viewD2 == null) {
        break missingId;
      }

      id = R.ViewIds.view_d3;
      View viewD3 = ViewBindings.findChildViewById(rootView, id);
      if (viewD3 == null) {
        break missingId;
      }

      id = R.ViewIds.view_d4;
      View viewD4 = ViewBindings.findChildViewById(rootView, id);
      if (viewD4 == null) {
        break missingId;
      }

      id = R.ViewIds.view_drag;
      View viewDrag = ViewBindings.findChildViewById(rootView, id);
      if (viewDrag == null) {
        break missingId;
      }

      // Last required id; passing this check means every lookup above returned non-null.
      id = R.ViewIds.view_drag_show;
      View viewDragShow = ViewBindings.findChildViewById(rootView, id);
      if (viewDragShow == null) {
        break missingId;
      }

      // The root cast happens here, after all children are found; the argument order mirrors the
      // constructor's parameter list, so adding a view means updating the field, the constructor
      // and this call together.
      return new OptionChainTradeBinding((LinearLayout) rootView, bottomSheet, contentlayout,
          flChartContent, gl, ivBuySell, ivCallPut, ivClose, ivCloseShow, ivDate, ivPrice,
          llOptionContent, titleFloat, tvAddOption, tvBalance, tvBuySell, tvCallPut, tvDate, tvDelta,
          tvLoss, tvPrice, tvProfit, tvProfitimplied, tvQuotes, tvTheta, tvTitle, tvTitleShow,
          tvTrade, tvTxtBalance, tvTxtDelta, tvTxtLoss, tvTxtProfit, tvTxtProfitimplied,
          tvTxtTheta, viewBg, viewBuySell, viewCallPut, viewClick, viewClickShow, viewD1, viewD2,
          viewD3, viewD4, viewDrag, viewDragShow);
    }
    // Reached only through a break; getResourceName turns the failing id into its full resource
    // name, and it throws Resources.NotFoundException if the id is unknown to rootView's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing tv_trade yields the fixed text followed by that id's full resource
    // name in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

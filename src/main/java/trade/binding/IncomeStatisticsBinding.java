/*
 * Binds the views of the income statistics layout to typed final fields, so callers reach them
 * without repeated lookups. inflate builds the tree from
 * R.layout.ts_fragment_cond_detail_income_statistics, adds it to a parent if asked, and passes the
 * root to bind. bind can also be called directly on a tree inflated elsewhere. bind looks up each
 * required child by ID in a fixed order and throws on the first one that is absent, so every
 * instance it returns holds a reference for every field. The root must be a NestedScrollView,
 * because bind casts it to that type.
 */
package trade.binding;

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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

/**
 * The class is final and its constructor is private, so instances come only from inflate or bind.
 */
@Instrumented
public final class IncomeStatisticsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires. It is the
   * view bind received, cast to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Found under the ID constraintLayout2. The field name differs from the layout ID, so a search
   * for the ID in code will not find this field.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Bound from flChart; chartContainer and placeholderFrame come from flChartContainer and
   * flPlaceholder, and all three are plain FrameLayouts.
   */
  @NonNull
  public final FrameLayout chartFrame;

  @NonNull
  public final FrameLayout chartContainer;

  @NonNull
  public final FrameLayout placeholderFrame;

  /**
   * Bound from guidelin4, and guidelineBottom from guidelin5. Only the assignments in bind link
   * each ID to its field, so renaming either ID means editing bind.
   */
  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final LinearLayout errorLayout;

  /**
   * Bound from mLoadingStatusView and typed as LoadingStatusView. The view under that ID must be
   * that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final TextView backTestText;

  @NonNull
  public final RiseFallTextView benchmarkText;

  @NonNull
  public final TextView buyTimesText;

  @NonNull
  public final TextView costTitleText;

  @NonNull
  public final CustomTextView failedText;

  @NonNull
  public final TextView markValueTitleText;

  @NonNull
  public final TextView newestNetValueTitleText;

  @NonNull
  public final RiseFallTextView outperformText;

  @NonNull
  public final TextView positionDaysTitleText;

  @NonNull
  public final RiseFallTextView profitText;

  @NonNull
  public final CustomTextView putIntoCapitalText;

  @NonNull
  public final CustomTextView putIntoStockNumText;

  @NonNull
  public final TextView redeemShareTitleText;

  @NonNull
  public final CustomTextView refreshText;

  @NonNull
  public final CustomTextView runDaysText;

  @NonNull
  public final TextView sellTimesText;

  @NonNull
  public final TextView totalProfitTitleText;

  @NonNull
  public final TextView totalShareTitleText;

  @NonNull
  public final TextView updateTimeHintText;

  @NonNull
  public final RiseFallTextView yieldRateText;

  private IncomeStatisticsBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout chartFrame,
      @NonNull FrameLayout chartContainer, @NonNull FrameLayout placeholderFrame,
      @NonNull Guideline guidelineTop, @NonNull Guideline guidelineBottom,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull ImageView shareIcon,
      @NonNull LinearLayout errorLayout, @NonNull LoadingStatusView loadingStatusView,
      @NonNull TextView backTestText, @NonNull RiseFallTextView benchmarkText,
      @NonNull TextView buyTimesText, @NonNull TextView costTitleText,
      @NonNull CustomTextView failedText, @NonNull TextView markValueTitleText,
      @NonNull TextView newestNetValueTitleText, @NonNull RiseFallTextView outperformText,
      @NonNull TextView positionDaysTitleText, @NonNull RiseFallTextView profitText,
      @NonNull CustomTextView putIntoCapitalText, @NonNull CustomTextView putIntoStockNumText,
      @NonNull TextView redeemShareTitleText, @NonNull CustomTextView refreshText,
      @NonNull CustomTextView runDaysText, @NonNull TextView sellTimesText,
      @NonNull TextView totalProfitTitleText, @NonNull TextView totalShareTitleText,
      @NonNull TextView updateTimeHintText, @NonNull RiseFallTextView yieldRateText) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.chartFrame = chartFrame;
    this.chartContainer = chartContainer;
    this.placeholderFrame = placeholderFrame;
    this.guidelineTop = guidelineTop;
    this.guidelineBottom = guidelineBottom;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.shareIcon = shareIcon;
    this.errorLayout = errorLayout;
    this.loadingStatusView = loadingStatusView;
    this.backTestText = backTestText;
    this.benchmarkText = benchmarkText;
    this.buyTimesText = buyTimesText;
    this.costTitleText = costTitleText;
    this.failedText = failedText;
    this.markValueTitleText = markValueTitleText;
    this.newestNetValueTitleText = newestNetValueTitleText;
    this.outperformText = outperformText;
    this.positionDaysTitleText = positionDaysTitleText;
    this.profitText = profitText;
    this.putIntoCapitalText = putIntoCapitalText;
    this.putIntoStockNumText = putIntoStockNumText;
    this.redeemShareTitleText = redeemShareTitleText;
    this.refreshText = refreshText;
    this.runDaysText = runDaysText;
    this.sellTimesText = sellTimesText;
    this.totalProfitTitleText = totalProfitTitleText;
    this.totalShareTitleText = totalShareTitleText;
    this.updateTimeHintText = updateTimeHintText;
    this.yieldRateText = yieldRateText;
  }

  /**
   * Returns the top of the inflated tree, which a fragment or adapter should attach or return. It
   * is the same reference bind was given.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * The inflater is always passed false, so it returns the layout's own root rather than the
   * parent. The parent, when given, still supplies layout params during inflation. When
   * attachToParent is true the root is added with addView afterwards, and parent must then be
   * non-null.
   */
  @NonNull
  public static IncomeStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
        root = inflater.inflate(R.layout.ts_fragment_cond_detail_income_statistics, parent, false);
    } else {
        // This branch runs for a non-null inflater and sends inflation through the instrumentation
        // wrapper, using the same layout, parent and false flag.
        root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_cond_detail_income_statistics, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks any required ID, bind throws here. When attachToParent is true, that
    // happens after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Each lookup stores its ID in id before searching. When a check breaks out of the labeled
   * block, id still holds the ID that was not found, and that ID is turned into a readable name
   * for the exception. Lookups run in a fixed order, so if two IDs are missing only the earlier
   * one is reported. For example, if both tvProfit and tvYieldRate are absent, the message names
   * tvProfit.
   */
  @NonNull
  public static IncomeStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block used as a forward jump. break missingId skips the constructor call and falls
    // through to the error path after the block.
    missingId: {
      id = R.ViewIds.constraintLayout2;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.ViewIds.flChart;
      FrameLayout chartFrame = ViewBindings.findChildViewById(rootView, id);
      if (chartFrame == null) {
        break missingId;
      }

      id = R.ViewIds.flChartContainer;
      FrameLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.ViewIds.flPlaceholder;
      FrameLayout placeholderFrame = ViewBindings.findChildViewById(rootView, id);
      if (placeholderFrame == null) {
        break missingId;
      }

      id = R.ViewIds.guidelin4;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.ViewIds.guidelin5;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.ViewIds.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.ViewIds.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.ViewIds.ivShare;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.ViewIds.ll_error;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.ViewIds.mLoadingStatusView;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.ViewIds.tvBackTest;
      TextView backTestText = ViewBindings.findChildViewById(rootView, id);
      if (backTestText == null) {
        break missingId;
      }

      id = R.ViewIds.tvBenchmark;
      RiseFallTextView benchmarkText = ViewBindings.findChildViewById(rootView, id);
      if (benchmarkText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_buy_times;
      TextView buyTimesText = ViewBindings.findChildViewById(rootView, id);
      if (buyTimesText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_cost_title;
      TextView costTitleText = ViewBindings.findChildViewById(rootView, id);
      if (costTitleText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_failed;
      CustomTextView failedText = ViewBindings.findChildViewById(rootView, id);
      if (failedText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_mark_value_title;
      TextView markValueTitleText = ViewBindings.findChildViewById(rootView, id);
      if (markValueTitleText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_newest_net_value_title;
      TextView newestNetValueTitleText = ViewBindings.findChildViewById(rootView, id);
      if (newestNetValueTitleText == null) {
        break missingId;
      }

      id = R.ViewIds.tvOutperform;
      RiseFallTextView outperformText = ViewBindings.findChildViewById(rootView, id);
      if (outperformText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_position_days_title;
      TextView positionDaysTitleText = ViewBindings.findChildViewById(rootView, id);
      if (positionDaysTitleText == null) {
        break missingId;
      }

      id = R.ViewIds.tvProfit;
      RiseFallTextView profitText = ViewBindings.findChildViewById(rootView, id);
      if (profitText == null) {
        break missingId;
      }

      id = R.ViewIds.tvPutIntoCapital;
      CustomTextView putIntoCapitalText = ViewBindings.findChildViewById(rootView, id);
      if (putIntoCapitalText == null) {
        break missingId;
      }

      id = R.ViewIds.tvPutIntoStockNum;
      CustomTextView putIntoStockNumText = ViewBindings.findChildViewById(rootView, id);
      if (putIntoStockNumText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_redeem_share_title;
      TextView redeemShareTitleText = ViewBindings.findChildViewById(rootView, id);
      if (redeemShareTitleText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_refresh;
      CustomTextView refreshText = ViewBindings.findChildViewById(rootView, id);
      if (refreshText == null) {
        break missingId;
      }

      id = R.ViewIds.tvRunDays;
      CustomTextView runDaysText = ViewBindings.findChildViewById(rootView, id);
      if (runDaysText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_sell_times;
      TextView sellTimesText = ViewBindings.findChildViewById(rootView, id);
      if (sellTimesText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_total_profit_title;
      TextView totalProfitTitleText = ViewBindings.findChildViewById(rootView, id);
      if (totalProfitTitleText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_total_share_title;
      TextView totalShareTitleText = ViewBindings.findChildViewById(rootView, id);
      if (totalShareTitleText == null) {
        break missingId;
      }

      id = R.ViewIds.tvUpdateTimeHint;
      TextView updateTimeHintText = ViewBindings.findChildViewById(rootView, id);
      if (updateTimeHintText == null) {
        break missingId;
      }

      id = R.ViewIds.tvYieldRate;
      RiseFallTextView yieldRateText = ViewBindings.findChildViewById(rootView, id);
      if (yieldRateText == null) {
        break missingId;
      }

      // Reached only when all 31 child lookups succeed. The cast makes the root's type a
      // requirement: a root of any other type throws ClassCastException here instead of the
      // missing-ID error.
      return new IncomeStatisticsBinding((NestedScrollView) rootView, constraintLayout, chartFrame,
          chartContainer, placeholderFrame, guidelineTop, guidelineBottom, imageView1, imageView2,
          shareIcon, errorLayout, loadingStatusView, backTestText, benchmarkText, buyTimesText,
          costTitleText, failedText, markValueTitleText, newestNetValueTitleText, outperformText,
          positionDaysTitleText, profitText, putIntoCapitalText, putIntoStockNumText,
          redeemShareTitleText, refreshText, runDaysText, sellTimesText, totalProfitTitleText,
          totalShareTitleText, updateTimeHintText, yieldRateText);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. A missing tvProfit
    // therefore produces a message ending in id/tvProfit rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException, not a more specific type, so callers that catch by type
    // must catch this one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the stock detail position layout, a FrameLayout root, to twenty-two typed child fields: a
 * content ConstraintLayout, a divider, a guideline, two images, a Layer, and many text views for
 * cost, count, ratio, value and profit figures. inflate builds the tree from
 * ts_fragment_stock_detail_position and passes it to bind. bind looks up every child in declared
 * order and throws NullPointerException naming the first absent id. Because the constructor is
 * private and bind checks each result, any instance has every field non-null, and the fields never
 * change.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

@Instrumented
public final class StockDetailPositionFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the children, it is not looked up by id but cast from the view
   * handed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by id clContent. Each lookup in bind calls findViewById on the root's children, so views
   * nested inside this layout are still found as long as they lie in the root's subtree.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Typed as plain View, so any view class under id dividerLine satisfies the lookup.
   */
  @NonNull
  public final View dividerLine;

  /**
   * Guideline is a ConstraintLayout helper; bind treats it like any other child and requires it to
   * be present.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Both images are found under ids ivGoStockProfit and ivShare; the binding only holds them and
   * sets no listeners.
   */
  @NonNull
  public final ImageView goStockProfitImage;

  @NonNull
  public final ImageView shareImage;

  /**
   * One of six CustomTextView fields filled from the numbered textView ids.
   */
  @NonNull
  public final CustomTextView firstText;

  @NonNull
  public final CustomTextView secondText;

  @NonNull
  public final CustomTextView thirdText;

  @NonNull
  public final CustomTextView fourthText;

  @NonNull
  public final CustomTextView fifthText;

  @NonNull
  public final CustomTextView seventhText;

  /**
   * Layer is a ConstraintLayout helper; the binding only holds it and neither adds nor removes the
   * views it references.
   */
  @NonNull
  public final Layer totalProfitLayer;

  @NonNull
  public final CustomTextView costPriceText;

  @NonNull
  public final CustomTextView costPriceTitleText;

  /**
   * The only plain TextView here; the other text fields use CustomTextView or RiseFallTextView.
   */
  @NonNull
  public final TextView noPositionText;

  @NonNull
  public final CustomTextView positionCountText;

  /**
   * The four profit fields (positionProfit, positionProfitRate, todayProfit, totalProfit) are
   * typed RiseFallTextView; a view of another class under their ids fails with ClassCastException
   * at the assignment in bind.
   */
  @NonNull
  public final RiseFallTextView positionProfitText;

  @NonNull
  public final RiseFallTextView positionProfitRateText;

  @NonNull
  public final CustomTextView positionRatioText;

  @NonNull
  public final CustomTextView positionValueText;

  @NonNull
  public final RiseFallTextView todayProfitText;

  @NonNull
  public final RiseFallTextView totalProfitText;

  /**
   * Private; bind is the sole caller and passes arguments in the same order as its lookups.
   */
  private StockDetailPositionFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull View dividerLine,
      @NonNull Guideline guideline, @NonNull ImageView goStockProfitImage,
      @NonNull ImageView shareImage, @NonNull CustomTextView firstText,
      @NonNull CustomTextView secondText, @NonNull CustomTextView thirdText,
      @NonNull CustomTextView fourthText, @NonNull CustomTextView fifthText,
      @NonNull CustomTextView seventhText, @NonNull Layer totalProfitLayer,
      @NonNull CustomTextView costPriceText, @NonNull CustomTextView costPriceTitleText,
      @NonNull TextView noPositionText, @NonNull CustomTextView positionCountText,
      @NonNull RiseFallTextView positionProfitText,
      @NonNull RiseFallTextView positionProfitRateText, @NonNull CustomTextView positionRatioText,
      @NonNull CustomTextView positionValueText, @NonNull RiseFallTextView todayProfitText,
      @NonNull RiseFallTextView totalProfitText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.dividerLine = dividerLine;
    this.guideline = guideline;
    this.goStockProfitImage = goStockProfitImage;
    this.shareImage = shareImage;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.seventhText = seventhText;
    this.totalProfitLayer = totalProfitLayer;
    this.costPriceText = costPriceText;
    this.costPriceTitleText = costPriceTitleText;
    this.noPositionText = noPositionText;
    this.positionCountText = positionCountText;
    this.positionProfitText = positionProfitText;
    this.positionProfitRateText = positionProfitRateText;
    this.positionRatioText = positionRatioText;
    this.positionValueText = positionValueText;
    this.todayProfitText = todayProfitText;
    this.totalProfitText = totalProfitText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate entry point here, so callers pass a parent or null explicitly.
   */
  @NonNull
  public static StockDetailPositionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    final int tsFragmentStockDetailPosition = R.layout.ts_fragment_stock_detail_position;
    // A non-null inflater goes through XMLParseInstrumentation.inflate; both branches inflate with
    // attach false.
    if(!Objects.nonNull(inflater)) {
      root = inflater.inflate(tsFragmentStockDetailPosition, parent, false);

    } else {
      root = XMLParseInstrumentation.inflate(inflater, tsFragmentStockDetailPosition, parent, false);
    }
    // attachToParent true requires a non-null parent; the view is added after inflation, so bind
    // still receives the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockDetailPositionFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Each step sets id before searching, so after a break id names the first view that failed,
    // and no later lookups run.
    missingId: {
      id = R.ViewIds.clContent;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.ViewIds.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.ViewIds.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.ViewIds.ivGoStockProfit;
      ImageView goStockProfitImage = ViewBindings.findChildViewById(rootView, id);
      if (goStockProfitImage == null) {
        break missingId;
      }

      id = R.ViewIds.ivShare;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      // The numbered ids map onto the ordinal field names: textView1 to firstText through
      // textView5 to fifthText, and textView7 to seventhText.
      id = R.ViewIds.textView1;
      CustomTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.ViewIds.textView2;
      CustomTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.ViewIds.textView3;
      CustomTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.ViewIds.textView4;
      CustomTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.ViewIds.textView5;
      CustomTextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.ViewIds.textView7;
      CustomTextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      // Looked up like any other view; its class must be Layer, or the assignment throws
      // ClassCastException.
      id = R.ViewIds.totalProfitLayer;
      Layer totalProfitLayer = ViewBindings.findChildViewById(rootView, id);
      if (totalProfitLayer == null) {
        break missingId;
      }

      id = R.ViewIds.tvCostPrice;
      CustomTextView costPriceText = ViewBindings.findChildViewById(rootView, id);
      if (costPriceText == null) {
        break missingId;
      }

      id = R.ViewIds.tvCostPriceTitle;
      CustomTextView costPriceTitleText = ViewBindings.findChildViewById(rootView, id);
      if (costPriceTitleText == null) {
        break missingId;
      }

      id = R.ViewIds.tvNoPosition;
      TextView noPositionText = ViewBindings.findChildViewById(rootView, id);
      if (noPositionText == null) {
        break missingId;
      }

      id = R.ViewIds.tvPositionCount;
      CustomTextView positionCountText = ViewBindings.findChildViewById(rootView, id);
      if (positionCountText == null) {
        break missingId;
      }

      id = R.ViewIds.tvPositionProfit;
      RiseFallTextView positionProfitText = ViewBindings.findChildViewById(rootView, id);
      if (positionProfitText == null) {
        break missingId;
      }

      id = R.ViewIds.tvPositionProfitRate;
      RiseFallTextView positionProfitRateText = ViewBindings.findChildViewById(rootView, id);
      if (positionProfitRateText == null) {
        break missingId;
      }

      id = R.ViewIds.tvPositionRatio;
      CustomTextView positionRatioText = ViewBindings.findChildViewById(rootView, id);
      if (positionRatioText == null) {
        break missingId;
      }

      id = R.ViewIds.tvPositionValue;
      CustomTextView positionValueText = ViewBindings.findChildViewById(rootView, id);
      if (positionValueText == null) {
        break missingId;
      }

      id = R.ViewIds.tvTodayProfit;
      RiseFallTextView todayProfitText = ViewBindings.findChildViewById(rootView, id);
      if (todayProfitText == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor below means all twenty-two children resolved.
      id = R.ViewIds.tvTotalProfit;
      RiseFallTextView totalProfitText = ViewBindings.findChildViewById(rootView, id);
      if (totalProfitText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, so a root of another type is reported only when
      // every child exists.
      return new StockDetailPositionFragmentBinding((FrameLayout) rootView, contentLayout,
          dividerLine, guideline, goStockProfitImage, shareImage, firstText, secondText, thirdText,
          fourthText, fifthText, seventhText, totalProfitLayer, costPriceText, costPriceTitleText,
          noPositionText, positionCountText, positionProfitText, positionProfitRateText,
          positionRatioText, positionValueText, todayProfitText, totalProfitText);
    }
    // For example, if every lookup up to tvPositionCount succeeds but tvPositionProfit is absent,
    // id is tvPositionProfit, the remaining five lookups never run, and the message carries that
    // resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

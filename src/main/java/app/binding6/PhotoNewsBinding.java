/*
 * Holds the views of a news item layout whose root is a ConstraintLayout. The static bind method
 * looks up seventeen child views by resource id in a fixed order. Only when every lookup finds a
 * view does it pass them, with the root, to the private constructor, which stores each in a final
 * field. Callers then read the views through the public fields and the root through getRoot. If
 * any lookup yields null, no binding is built and bind throws a NullPointerException naming the
 * first missing id.
 */
package app.binding6;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bm.library.PhotoView;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.newsletter.R;

@Instrumented
public final class PhotoNewsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. Its type must match the cast in bind, which treats the
   * bound view as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentView;

  /**
   * Typed as PhotoView rather than ImageView, so the view at img_7_small in the layout must be
   * that class. Otherwise the typed lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final PhotoView imgSmall;

  @NonNull
  public final ImageView ivRecommend;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llStockRoo1;

  @NonNull
  public final LinearLayout llStockRoo2;

  @NonNull
  public final LinearLayout llStockRootAll;

  @NonNull
  public final TextView stockDataOne;

  @NonNull
  public final TextView stockDataTwo;

  @NonNull
  public final TextView stockNameOne;

  @NonNull
  public final TextView stockNameTwo;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout llPlay;

  @NonNull
  public final LinearLayout llPoint;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPoint;

  /**
   * Parameter order differs both from the field order and from the lookup order in bind. Many
   * parameters share a type, so swapping two of the same type in the call still compiles but wires
   * a field to the wrong view. Each assignment below is matched by name.
   */
  private PhotoNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llPlay, @NonNull LinearLayout llPoint,
      @NonNull PhotoView imgSmall, @NonNull ImageView ivShare,@NonNull ImageView ivPlay,
      @NonNull ImageView ivPoint,@NonNull ImageView ivRecommend, @NonNull LinearLayout llStockRoo1,
      @NonNull LinearLayout llStockRoo2, @NonNull LinearLayout llStockRootAll,
      @NonNull TextView contentView, @NonNull TextView stockDataOne,
      @NonNull TextView stockDataTwo, @NonNull TextView stockNameOne,
      @NonNull TextView stockNameTwo, @NonNull TextView timeView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.ivShare = ivShare;
    this.llPlay = llPlay;
    this.ivPlay = ivPlay;
    this.llPoint=llPoint;
    this.ivPoint=ivPoint;
    this.imgSmall = imgSmall;
    this.llStockRoo1 = llStockRoo1;
    this.llStockRoo2 = llStockRoo2;
    this.llStockRootAll = llStockRootAll;
    this.stockDataOne = stockDataOne;
    this.stockDataTwo = stockDataTwo;
    this.stockNameOne = stockNameOne;
    this.stockNameTwo = stockNameTwo;
    this.timeView = timeView;
    this.contentView = contentView;
    this.ivRecommend=ivRecommend;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoNewsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed. For example, if iv_play is absent, the three earlier lookups succeed and id
    // equals R.id.iv_play when the throw is reached.
    int id;
    // Every null check breaks to the error path after this block; only falling through all
    // seventeen checks reaches the return.
    missingId: {
      id = R.id.img_7_small;
      PhotoView imgSmall = ViewBindings.findChildViewById(rootView, id);
      if (imgSmall == null) {
        break missingId;
      }

      id = R.id.iv_7_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_point;
      ImageView ivPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint == null) {
        break missingId;
      }

      id = R.id.iv_recommend;
      ImageView ivRecommend = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommend == null) {
        break missingId;
      }

      id = R.id.ll_7_stock_roo_1;
      LinearLayout llStockRoo1 = ViewBindings.findChildViewById(rootView, id);
      if (llStockRoo1 == null) {
        break missingId;
      }

      id = R.id.ll_7_stock_roo_2;
      LinearLayout llStockRoo2 = ViewBindings.findChildViewById(rootView, id);
      if (llStockRoo2 == null) {
        break missingId;
      }

      id = R.id.ll_7_stock_root_all;
      LinearLayout llStockRootAll = ViewBindings.findChildViewById(rootView, id);
      if (llStockRootAll == null) {
        break missingId;
      }

      id = R.id.ll_play;
      LinearLayout llPlay = ViewBindings.findChildViewById(rootView, id);
      if (llPlay == null) {
        break missingId;
      }

      id = R.id.ll_point;
      LinearLayout llPoint = ViewBindings.findChildViewById(rootView, id);
      if (llPoint == null) {
        break missingId;
      }

      id = R.id.tv_7_content;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.tv_7_stock_data_1;
      TextView stockDataOne = ViewBindings.findChildViewById(rootView, id);
      if (stockDataOne == null) {
        break missingId;
      }

      id = R.id.tv_7_stock_data_2;
      TextView stockDataTwo = ViewBindings.findChildViewById(rootView, id);
      if (stockDataTwo == null) {
        break missingId;
      }

      id = R.id.tv_7_stock_name_1;
      TextView stockNameOne = ViewBindings.findChildViewById(rootView, id);
      if (stockNameOne == null) {
        break missingId;
      }

      id = R.id.tv_7_stock_name_2;
      TextView stockNameTwo = ViewBindings.findChildViewById(rootView, id);
      if (stockNameTwo == null) {
        break missingId;
      }

      // The locals tvTime and tvTitle end up in the fields timeView and titleView.
      id = R.id.tv_7_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_7_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not the lookup order. The cast assumes the
      // passed view is a ConstraintLayout; any other root type throws a ClassCastException here.
      return new PhotoNewsBinding((ConstraintLayout) rootView, llPlay,llPoint,
          imgSmall, ivShare, ivPlay,ivPoint,ivRecommend, llStockRoo1, llStockRoo2, llStockRootAll,
          contentView, stockDataOne, stockDataTwo, stockNameOne, stockNameTwo, tvTime, tvTitle);
    }
    // Converts the numeric id into its full resource name, so the message shows a readable id
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: callers get either a complete binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}

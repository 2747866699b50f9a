/*
 * Binds the views of trans_dialog_today_entrust_list, whose root is a ConstraintLayout. The layout
 * holds a LoadMoreRecyclerContainer, a FadingEdgeRecyclerView, a LoadingStatusView, column title
 * texts, and four parallel groups of title, Space and CustomTextView number views suffixed A, Hbl,
 * Hk and Us. inflate produces the tree and calls bind. bind looks up all 23 required children in a
 * fixed order and builds the holder only when every one is present.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.setting.quick.widget.FadingEdgeRecyclerView;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;

import java.util.Objects;

@Instrumented
public final class TodayEntrustListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Barrier is a ConstraintLayout helper but still sits in the view tree with an ID, which is
   * why bind finds it like any other child. It is the only barrier bound here.
   */
  @NonNull
  public final Barrier barrierA;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final ImageView settingIcon;

  @NonNull
  public final LoadMoreRecyclerContainer loadMoreRecycler;

  @NonNull
  public final FadingEdgeRecyclerView recycler;

  @NonNull
  public final Space spaceA;

  @NonNull
  public final Space spaceHbl;

  @NonNull
  public final Space spaceHk;

  @NonNull
  public final Space spaceUs;

  @NonNull
  public final LoadingStatusView stickyEmptyView;

  /**
   * One of four number views. Each suffix group also has a title TextView and a Space field, bound
   * separately under IDs such as tv_title_a and space_a.
   */
  @NonNull
  public final CustomTextView tvANumber;

  @NonNull
  public final CustomTextView tvHblNumber;

  @NonNull
  public final CustomTextView tvHkNumber;

  @NonNull
  public final TextView tvListTitleCount;

  @NonNull
  public final TextView tvListTitlePrice;

  @NonNull
  public final TextView tvListTitleStatus;

  @NonNull
  public final TextView tvListTitleStock;

  @NonNull
  public final TextView tvTitleA;

  @NonNull
  public final TextView tvTitleHbl;

  @NonNull
  public final TextView tvTitleHk;

  @NonNull
  public final TextView tvTitleUs;

  @NonNull
  public final CustomTextView tvUsNumber;

  @NonNull
  public final View vDivider;

  /**
   * Private, so instances come only from bind. The parameter order must match bind's return
   * statement argument for argument. Neighbouring parameters share types (four Space, four
   * CustomTextView, many TextView), so a swap would compile yet bind the wrong view.
   */
  private TodayEntrustListBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierA,
      @NonNull ImageView downArrow, @NonNull ImageView settingIcon,
      @NonNull LoadMoreRecyclerContainer loadMoreRecycler, @NonNull FadingEdgeRecyclerView recycler,
      @NonNull Space spaceA, @NonNull Space spaceHbl, @NonNull Space spaceHk,
      @NonNull Space spaceUs, @NonNull LoadingStatusView stickyEmptyView,
      @NonNull CustomTextView tvANumber, @NonNull CustomTextView tvHblNumber,
      @NonNull CustomTextView tvHkNumber, @NonNull TextView tvListTitleCount,
      @NonNull TextView tvListTitlePrice, @NonNull TextView tvListTitleStatus,
      @NonNull TextView tvListTitleStock, @NonNull TextView tvTitleA, @NonNull TextView tvTitleHbl,
      @NonNull TextView tvTitleHk, @NonNull TextView tvTitleUs, @NonNull CustomTextView tvUsNumber,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.barrierA = barrierA;
    this.downArrow = downArrow;
    this.settingIcon = settingIcon;
    this.loadMoreRecycler = loadMoreRecycler;
    this.recycler = recycler;
    this.spaceA = spaceA;
    this.spaceHbl = spaceHbl;
    this.spaceHk = spaceHk;
    this.spaceUs = spaceUs;
    this.stickyEmptyView = stickyEmptyView;
    this.tvANumber = tvANumber;
    this.tvHblNumber = tvHblNumber;
    this.tvHkNumber = tvHkNumber;
    this.tvListTitleCount = tvListTitleCount;
    this.tvListTitlePrice = tvListTitlePrice;
    this.tvListTitleStatus = tvListTitleStatus;
    this.tvListTitleStock = tvListTitleStock;
    this.tvTitleA = tvTitleA;
    this.tvTitleHbl = tvTitleHbl;
    this.tvTitleHk = tvTitleHk;
    this.tvTitleUs = tvTitleUs;
    this.tvUsNumber = tvUsNumber;
    this.vDivider = vDivider;
  }

  /**
   * Returns the ConstraintLayout itself rather than a plain View, so layout-specific calls need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the layout's root element are not applied. The
   * caller supplies layout params when placing the root.
   */
  @NonNull
  public static TodayEntrustListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. If attachToParent is true, the root is added with addView
   * afterwards, which requires a non-null parent. bind always receives the layout's own root.
   */
  @NonNull
  public static TodayEntrustListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(!Objects.nonNull(inflater)){
      root = inflater.inflate(R.layout.trans_dialog_today_entrust_list, parent, false);
    }else{
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_dialog_today_entrust_list, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds these IDs. The root itself must be a ConstraintLayout for
   * the cast at the end.
   */
  @NonNull
  public static TodayEntrustListBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its ID.
    int id;
    // A null lookup breaks out of this block and skips the constructor call. Checking stops at the
    // first absent ID.
    missingId: {
      id = R.id.barrier_a;
      Barrier barrierA = ViewBindings.findChildViewById(rootView, id);
      if (barrierA == null) {
        break missingId;
      }

      // Field names differ from IDs here and below: iv_down fills downArrow, iv_setting fills
      // settingIcon, and recyclerview fills recycler.
      id = R.id.iv_down;
      ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView settingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.loadMoreRecycler;
      LoadMoreRecyclerContainer loadMoreRecycler = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreRecycler == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      // The generic lookup is cast to FadingEdgeRecyclerView on assignment. The view at
      // recyclerview must be that class or a subclass, or ClassCastException is thrown here.
      FadingEdgeRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.space_a;
      Space spaceA = ViewBindings.findChildViewById(rootView, id);
      if (spaceA == null) {
        break missingId;
      }

      id = R.id.space_hbl;
      Space spaceHbl = ViewBindings.findChildViewById(rootView, id);
      if (spaceHbl == null) {
        break missingId;
      }

      id = R.id.space_hk;
      Space spaceHk = ViewBindings.findChildViewById(rootView, id);
      if (spaceHk == null) {
        break missingId;
      }

      id = R.id.space_us;
      Space spaceUs = ViewBindings.findChildViewById(rootView, id);
      if (spaceUs == null) {
        break missingId;
      }

      id = R.id.sticky_empty_view;
      LoadingStatusView stickyEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (stickyEmptyView == null) {
        break missingId;
      }

      id = R.id.tv_a_number;
      CustomTextView tvANumber = ViewBindings.findChildViewById(rootView, id);
      if (tvANumber == null) {
        break missingId;
      }

      id = R.id.tv_hbl_number;
      CustomTextView tvHblNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvHblNumber == null) {
        break missingId;
      }

      id = R.id.tv_hk_number;
      CustomTextView tvHkNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvHkNumber == null) {
        break missingId;
      }

      id = R.id.tv_list_title_count;
      TextView tvListTitleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvListTitleCount == null) {
        break missingId;
      }

      id = R.id.tv_list_title_price;
      TextView tvListTitlePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvListTitlePrice == null) {
        break missingId;
      }

      id = R.id.tv_list_title_status;
      TextView tvListTitleStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvListTitleStatus == null) {
        break missingId;
      }

      id = R.id.tv_list_title_stock;
      TextView tvListTitleStock = ViewBindings.findChildViewById(rootView, id);
      if (tvListTitleStock == null) {
        break missingId;
      }

      id = R.id.tv_title_a;
      TextView tvTitleA = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleA == null) {
        break missingId;
      }

      id = R.id.tv_title_hbl;
      TextView tvTitleHbl = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHbl == null) {
        break missingId;
      }

      id = R.id.tv_title_hk;
      TextView tvTitleHk = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHk == null) {
        break missingId;
      }

      id = R.id.tv_title_us;
      TextView tvTitleUs = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleUs == null) {
        break missingId;
      }

      id = R.id.tv_us_number;
      CustomTextView tvUsNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvUsNumber == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException, even though
      // all 23 lookups have already succeeded.
      return new TodayEntrustListBinding((ConstraintLayout) rootView, barrierA, downArrow,
          settingIcon, loadMoreRecycler, recycler, spaceA, spaceHbl, spaceHk, spaceUs, stickyEmptyView,
          tvANumber, tvHblNumber, tvHkNumber, tvListTitleCount, tvListTitlePrice, tvListTitleStatus,
          tvListTitleStock, tvTitleA, tvTitleHbl, tvTitleHk, tvTitleUs, tvUsNumber, vDivider);
    }
    // Worked example: with tv_title_hk absent, the lookups from barrier_a through tv_title_hbl
    // succeed. The block then exits with id equal to R.id.tv_title_hk, tv_title_us and the later
    // IDs are never checked, and the message ends with tv_title_hk's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to thirty-five views inside the ts_fragment_cond_detail layout, whose root
 * must be a FrameLayout: buttons, text labels, three ConstraintLayout Groups, two RecyclerViews, a
 * refresh layout, a tab layout and a pager among them. inflate inflates the layout detached,
 * optionally adds it to the parent and passes it to bind. bind resolves every child by id in field
 * order and either builds the object or throws NullPointerException naming the first id not found.
 * Nothing here sets text, adapters, listeners or visibility; the caller fills the views after
 * binding.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.viewPager.HsViewPager;
import com.draledor.stock.ui.widget.SkinSmartTabLayout2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatAppBarLayout;
import skin.support.widget.SkinCompatCoordinatorLayout;

@Instrumented
public final class ConditionDetailBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the exact view passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from the id btnLayout, not an id matching the field name, so renaming the field leaves
   * the lookup unchanged while renaming that id in the layout requires editing bind.
   */
  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ConstraintLayout clCondStatus;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final TextView deleteBtn;

  /**
   * A ConstraintLayout Group: a visibility change on it applies to every view it references, so it
   * switches those views together rather than a single widget.
   */
  @NonNull
  public final Group groupTriggerPrice;

  @NonNull
  public final Group groupUnfold;

  @NonNull
  public final Group groupValidTime;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView ivExpand;

  /**
   * Typed as ConstraintLayout, so the layout element with this id must be a ConstraintLayout or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout linearLayout1;

  @NonNull
  public final SkinCompatAppBarLayout llDetail;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final TextView modifyBtn;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView releaseBtn;

  @NonNull
  public final TextView remakeBtn;

  /**
   * Nothing in this class sets an adapter on either RecyclerView; that is left to whoever holds
   * the binding.
   */
  @NonNull
  public final RecyclerView rvEntrustCond;

  @NonNull
  public final RecyclerView rvTriggerCond;

  @NonNull
  public final SkinCompatCoordinatorLayout scrollView;

  /**
   * Bound independently of viewPager; any link between the tab layout and the pager is made
   * outside this class.
   */
  @NonNull
  public final SkinSmartTabLayout2 tabLayout;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView66;

  @NonNull
  public final TextView tvCondStatus;

  @NonNull
  public final TextView tvCondStatusExplain;

  @NonNull
  public final TextView tvCondType;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvCreateTimeTitle;

  @NonNull
  public final TextView tvStatusTitle;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvTriggerCondTitle;

  @NonNull
  public final TextView tvTriggerPrice;

  @NonNull
  public final TextView tvTriggerPriceTitle;

  @NonNull
  public final TextView tvValid;

  @NonNull
  public final HsViewPager viewPager;

  /**
   * Private; its only caller is bind, after every lookup has succeeded, which is what lets all
   * thirty-five public fields be marked NonNull. Adding a view means extending the fields, this
   * parameter list, the assignments and bind together, and keeping argument order aligned, since
   * many parameters share the TextView type and a swap would still compile.
   */
  private ConditionDetailBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull ConstraintLayout clCondStatus,
      @NonNull ConstraintLayout constraintLayout4, @NonNull TextView deleteBtn,
      @NonNull Group groupTriggerPrice, @NonNull Group groupUnfold, @NonNull Group groupValidTime,
      @NonNull ImageView imageView5, @NonNull ImageView ivExpand,
      @NonNull ConstraintLayout linearLayout1, @NonNull SkinCompatAppBarLayout llDetail,
      @NonNull LoadingStatusView loadingStatusView, @NonNull TextView modifyBtn,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView releaseBtn,
      @NonNull TextView remakeBtn, @NonNull RecyclerView rvEntrustCond,
      @NonNull RecyclerView rvTriggerCond, @NonNull SkinCompatCoordinatorLayout scrollView,
      @NonNull SkinSmartTabLayout2 tabLayout, @NonNull TextView textView26,
      @NonNull TextView textView27, @NonNull TextView textView66, @NonNull TextView tvCondStatus,
      @NonNull TextView tvCondStatusExplain, @NonNull TextView tvCondType,
      @NonNull TextView tvCreateTime, @NonNull TextView tvCreateTimeTitle,
      @NonNull TextView tvStatusTitle, @NonNull TextView tvStockName,
      @NonNull TextView tvTriggerCondTitle, @NonNull TextView tvTriggerPrice,
      @NonNull TextView tvTriggerPriceTitle, @NonNull TextView tvValid,
      @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.clCondStatus = clCondStatus;
    this.constraintLayout4 = constraintLayout4;
    this.deleteBtn = deleteBtn;
    this.groupTriggerPrice = groupTriggerPrice;
    this.groupUnfold = groupUnfold;
    this.groupValidTime = groupValidTime;
    this.imageView5 = imageView5;
    this.ivExpand = ivExpand;
    this.linearLayout1 = linearLayout1;
    this.llDetail = llDetail;
    this.loadingStatusView = loadingStatusView;
    this.modifyBtn = modifyBtn;
    this.refreshLayout = refreshLayout;
    this.releaseBtn = releaseBtn;
    this.remakeBtn = remakeBtn;
    this.rvEntrustCond = rvEntrustCond;
    this.rvTriggerCond = rvTriggerCond;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView66 = textView66;
    this.tvCondStatus = tvCondStatus;
    this.tvCondStatusExplain = tvCondStatusExplain;
    this.tvCondType = tvCondType;
    this.tvCreateTime = tvCreateTime;
    this.tvCreateTimeTitle = tvCreateTimeTitle;
    this.tvStatusTitle = tvStatusTitle;
    this.tvStockName = tvStockName;
    this.tvTriggerCondTitle = tvTriggerCondTitle;
    this.tvTriggerPrice = tvTriggerPrice;
    this.tvTriggerPriceTitle = tvTriggerPriceTitle;
    this.tvValid = tvValid;
    this.viewPager = viewPager;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, the type bind casts the root to.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Because the inflated view goes straight into bind, a layout edit that drops or retypes any of
   * the thirty-five ids makes this method throw at runtime rather than fail to compile.
   */
  @NonNull
  public static ConditionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.ts_fragment_cond_detail, parent, false);
    } else {
      // Attach is always false here; the optional attaching happens in the next step, after
      // inflation has finished.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_cond_detail, parent, false);
    }
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConditionDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup assigns id before searching, so a break leaves id naming exactly the view that
    // failed. Example: if btnLayout, cl_cond_status and constraintLayout4 are found but deleteBtn
    // is not, the message names deleteBtn's resource and the remaining 31 lookups are skipped.
    missingId: {
      id = R.ViewIds.btnLayout;
      // The generic result is cast to the declared type on assignment, so a view with this id but
      // of another class throws ClassCastException instead of being reported as missing.
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.ViewIds.cl_cond_status;
      ConstraintLayout clCondStatus = ViewBindings.findChildViewById(rootView, id);
      if (clCondStatus == null) {
        break missingId;
      }

      id = R.ViewIds.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.ViewIds.deleteBtn;
      TextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      // Groups are found like any other child, so each Group must itself be present in the
      // hierarchy under its id, not only the views it references.
      id = R.ViewIds.group_trigger_price;
      Group groupTriggerPrice = ViewBindings.findChildViewById(rootView, id);
      if (groupTriggerPrice == null) {
        break missingId;
      }

      id = R.ViewIds.group_unfold;
      Group groupUnfold = ViewBindings.findChildViewById(rootView, id);
      if (groupUnfold == null) {
        break missingId;
      }

      id = R.ViewIds.group_valid_time;
      Group groupValidTime = ViewBindings.findChildViewById(rootView, id);
      if (groupValidTime == null) {
        break missingId;
      }

      id = R.ViewIds.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.ViewIds.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.ViewIds.linearLayout1;
      ConstraintLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      // The declared type here comes from the skin support library, so the layout must declare
      // that class or a subclass under this id.
      id = R.ViewIds.llDetail;
      SkinCompatAppBarLayout llDetail = ViewBindings.findChildViewById(rootView, id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.ViewIds.loading_status_view;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.ViewIds.modifyBtn;
      TextView modifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (modifyBtn == null) {
        break missingId;
      }

      id = R.ViewIds.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.ViewIds.releaseBtn;
      TextView releaseBtn = ViewBindings.findChildViewById(rootView, id);
      if (releaseBtn == null) {
        break missingId;
      }

      id = R.ViewIds.remakeBtn;
      TextView remakeBtn = ViewBindings.findChildViewById(rootView, id);
      if (remakeBtn == null) {
        break missingId;
      }

      id = R.ViewIds.rv_entrust_cond;
      RecyclerView rvEntrustCond = ViewBindings.findChildViewById(rootView, id);
      if (rvEntrustCond == null) {
        break missingId;
      }

      id = R.ViewIds.rv_trigger_cond;
      RecyclerView rvTriggerCond = ViewBindings.findChildViewById(rootView, id);
      if (rvTriggerCond == null) {
        break missingId;
      }

      id = R.ViewIds.scroll_view;
      SkinCompatCoordinatorLayout scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.ViewIds.tab_layout;
      SkinSmartTabLayout2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.ViewIds.textView26;
      TextView textView26 = ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.ViewIds.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.ViewIds.textView66;
      TextView textView66 = ViewBindings.findChildViewById(rootView, id);
      if (textView66 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_cond_status;
      TextView tvCondStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCondStatus == null) {
        break missingId;
      }

      id = R.ViewIds.tv_cond_status_explain;
      TextView tvCondStatusExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvCondStatusExplain == null) {
        break missingId;
      }

      id = R.ViewIds.tv_cond_type;
      TextView tvCondType = ViewBindings.findChildViewById(rootView, id);
      if (tvCondType == null) {
        break missingId;
      }

      id = R.ViewIds.tv_create_time;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.ViewIds.tv_create_time_title;
      TextView tvCreateTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTimeTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvStatusTitle;
      TextView tvStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_stock_name;
      TextView tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.ViewIds.tv_trigger_cond_title;
      TextView tvTriggerCondTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTriggerCondTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_trigger_price;
      TextView tvTriggerPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTriggerPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tv_trigger_price_title;
      TextView tvTriggerPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTriggerPriceTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_valid;
      TextView tvValid = ViewBindings.findChildViewById(rootView, id);
      if (tvValid == null) {
        break missingId;
      }

      // Last lookup; a null here still reports the view_pager id, because id was set just before
      // the search.
      id = R.ViewIds.view_pager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all thirty-five lookups succeeded; the root is cast to FrameLayout only
      // now, so a wrong root type is reported after any missing-child error.
      return new ConditionDetailBinding((FrameLayout) rootView, buttonLayout, clCondStatus,
          constraintLayout4, deleteBtn, groupTriggerPrice, groupUnfold, groupValidTime, imageView5,
          ivExpand, linearLayout1, llDetail, loadingStatusView, modifyBtn, refreshLayout,
          releaseBtn, remakeBtn, rvEntrustCond, rvTriggerCond, scrollView, tabLayout, textView26,
          textView27, textView66, tvCondStatus, tvCondStatusExplain, tvCondType, tvCreateTime,
          tvCreateTimeTitle, tvStatusTitle, tvStockName, tvTriggerCondTitle, tvTriggerPrice,
          tvTriggerPriceTitle, tvValid, viewPager);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which becomes the
    // tail of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

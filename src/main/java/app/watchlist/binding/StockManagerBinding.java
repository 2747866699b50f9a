/*
 * Gives typed access to the sixteen required child views of the stock_manager layout, whose root
 * must be an InterceptLinearLayout. inflate builds the tree without attaching it, adds it to the
 * parent on request, and passes it to bind. bind looks up each id in order and stops at the first
 * absent one, throwing a NullPointerException with its resource name. The private constructor is
 * called only from bind, so each binding holds a full, final set of views from one layout tree.
 */
package app.watchlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stock.watchlist.R;
import com.draledor.controls.text.ClearEditText;
import com.draledor.stock.ui.userstocks.helper.InterceptLinearLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.Objects;

@Instrumented
public final class StockManagerBinding implements ViewBinding {
  /**
   * Obtained by casting the view passed to bind, not by id. Any other root class gives a
   * ClassCastException.
   */
  @NonNull
  private final InterceptLinearLayout root;

  @NonNull
  public final TextView addToGroup;

  /**
   * Typed as plain View, while textCheckAll is a separate TextView with its own id. Both must be
   * present for bind to succeed.
   */
  @NonNull
  public final View checkAll;

  @NonNull
  public final TextView deleteDisableStocks;

  @NonNull
  public final TextView deleteOptioanl;

  @NonNull
  public final TextView dragTv;

  /**
   * The assignment in bind requires the view with this id to be a CheckBox.
   */
  @NonNull
  public final CheckBox editCheckbox;

  @NonNull
  public final ClearEditText editSearch;

  @NonNull
  public final TextView orderByIndustry;

  /**
   * searchBack, selectBack, sortBack and titleBack are all plain View, so their lookups accept any
   * view class.
   */
  @NonNull
  public final View searchBack;

  @NonNull
  public final View selectBack;

  @NonNull
  public final View sortBack;

  @NonNull
  public final TextView stickBottom;

  @NonNull
  public final TextView stockGroupType;

  /**
   * The lookup result must be exactly this swipe-menu RecyclerView type. An ordinary RecyclerView
   * with the same id fails with a ClassCastException.
   */
  @NonNull
  public final SwipeMenuRecyclerView stockRecyclerview;

  @NonNull
  public final TextView textCheckAll;

  @NonNull
  public final View titleBack;

  /**
   * The arguments at the end of bind must follow this order. Many parameters share TextView or
   * View types, so a swap would compile and silently bind the wrong views.
   */
  private StockManagerBinding(@NonNull InterceptLinearLayout root, @NonNull TextView addToGroup,
      @NonNull View checkAll, @NonNull TextView deleteDisableStocks,
      @NonNull TextView deleteOptioanl, @NonNull TextView dragTv,
      @NonNull CheckBox editCheckbox, @NonNull ClearEditText editSearch,
      @NonNull TextView orderByIndustry, @NonNull View searchBack, @NonNull View selectBack,
      @NonNull View sortBack, @NonNull TextView stickBottom, @NonNull TextView stockGroupType,
      @NonNull SwipeMenuRecyclerView stockRecyclerview, @NonNull TextView textCheckAll,
      @NonNull View titleBack) {
    this.root = root;
    this.addToGroup = addToGroup;
    this.checkAll = checkAll;
    this.deleteDisableStocks = deleteDisableStocks;
    this.deleteOptioanl = deleteOptioanl;
    this.dragTv = dragTv;
    this.editCheckbox = editCheckbox;
    this.editSearch = editSearch;
    this.orderByIndustry = orderByIndustry;
    this.searchBack = searchBack;
    this.selectBack = selectBack;
    this.sortBack = sortBack;
    this.stickBottom = stickBottom;
    this.stockGroupType = stockGroupType;
    this.stockRecyclerview = stockRecyclerview;
    this.textCheckAll = textCheckAll;
    this.titleBack = titleBack;
  }

  /**
   * Returns the root narrowed from ViewBinding's View to InterceptLinearLayout.
   */
  @Override
  @NonNull
  public InterceptLinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static StockManagerBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its id.
    int id;
    // Sixteen lookups run in a fixed sequence, and the first absent id ends the block through a
    // break. If both drag_tv and title_back are missing, only drag_tv is reported, because it
    // comes first.
    missingId: {
      id = R.ViewIds.add_to_group;
      TextView addToGroup = ViewBindings.findChildViewById(rootView, id);
      if (addToGroup == null) {
        break missingId;
      }

      id = R.ViewIds.check_all;
      View checkAll = ViewBindings.findChildViewById(rootView, id);
      if (checkAll == null) {
        break missingId;
      }

      id = R.ViewIds.delete_disable_stocks;
      TextView deleteDisableStocks = ViewBindings.findChildViewById(rootView, id);
      if (deleteDisableStocks == null) {
        break missingId;
      }

      // The constant is spelled delete_optioanl, matching the field deleteOptioanl.
      id = R.ViewIds.delete_optioanl;
      TextView deleteOptioanl = ViewBindings.findChildViewById(rootView, id);
      if (deleteOptioanl == null) {
        break missingId;
      }

      id = R.ViewIds.drag_tv;
      TextView dragTv = ViewBindings.findChildViewById(rootView, id);
      if (dragTv == null) {
        break missingId;
      }

      id = R.ViewIds.edit_checkbox;
      CheckBox editCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (editCheckbox == null) {
        break missingId;
      }

      id = R.ViewIds.edit_search;
      ClearEditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.ViewIds.order_by_industry;
      TextView orderByIndustry = ViewBindings.findChildViewById(rootView, id);
      if (orderByIndustry == null) {
        break missingId;
      }

      id = R.ViewIds.search_back;
      View searchBack = ViewBindings.findChildViewById(rootView, id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.ViewIds.select_back;
      View selectBack = ViewBindings.findChildViewById(rootView, id);
      if (selectBack == null) {
        break missingId;
      }

      id = R.ViewIds.sort_back;
      View sortBack = ViewBindings.findChildViewById(rootView, id);
      if (sortBack == null) {
        break missingId;
      }

      id = R.ViewIds.stick_bottom;
      TextView stickBottom = ViewBindings.findChildViewById(rootView, id);
      if (stickBottom == null) {
        break missingId;
      }

      id = R.ViewIds.stock_group_type;
      TextView stockGroupType = ViewBindings.findChildViewById(rootView, id);
      if (stockGroupType == null) {
        break missingId;
      }

      id = R.ViewIds.stock_recyclerview;
      SwipeMenuRecyclerView stockRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (stockRecyclerview == null) {
        break missingId;
      }

      id = R.ViewIds.text_check_all;
      TextView textCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (textCheckAll == null) {
        break missingId;
      }

      id = R.ViewIds.title_back;
      View titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The root cast is the last step that can
      // throw.
      return new StockManagerBinding((InterceptLinearLayout) rootView, addToGroup, checkAll,
          deleteDisableStocks, deleteOptioanl, dragTv, editCheckbox, editSearch, orderByIndustry,
          searchBack, selectBack, sortBack, stickBottom, stockGroupType, stockRecyclerview,
          textCheckAll, titleBack);
    }
    // id is left at the failed lookup by every break, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StockManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Every id that bind requires must exist in this layout for inflate to return.
    int id = R.layout.stock_manager;
    View inflaterView = null;

    // A present inflater goes through the Welvilio instrumentation wrapper.
    if(!Objects.nonNull(inflater)){
      inflaterView = inflater.inflate(id, parent, false);
    }else {
      // attachToRoot is false, so the parent's layout parameters are used but the view is not
      // added here.
      inflaterView = XMLParseInstrumentation.inflate(inflater,id,parent,false);
    }
    // Requires a non-null parent when true. Because the add precedes bind, a missing child still
    // leaves the view in parent.
    if (attachToParent) {
      parent.addView(inflaterView);
    }
    // Uses the same bind as direct callers, so both routes enforce the same sixteen required ids.
    return bind(inflaterView);
  }
}

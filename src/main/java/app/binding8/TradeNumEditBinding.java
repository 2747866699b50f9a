/*
 * Wraps an already-inflated layout rooted in a ConstraintLayout and exposes eleven of its
 * descendants as non-null fields. These are image views, text views, an EditText, containers, an
 * AutoFitFontCustomTextView title and two plain Views. The static bind method is the only way to
 * obtain an instance: it finds each child by id, stops at the first one missing, and otherwise
 * passes them all to the private constructor. Callers must inflate the layout themselves and pass
 * its root.
 */
package app.binding8;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.dordevo.quotes.widget.AutoFitFontCustomTextView;

@Instrumented
public final class TradeNumEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final TextView buySell;

  @NonNull
  public final LinearLayout buySellNum;

  @NonNull
  public final TextView comboAddStock;

  /**
   * Typed as EditText, so bind requires the view with this id to be an EditText or a subclass.
   */
  @NonNull
  public final EditText editNum;

  @NonNull
  public final ImageView reduce;

  @NonNull
  public final ConstraintLayout titleContainer;

  @NonNull
  public final AutoFitFontCustomTextView tvTitle;

  @NonNull
  public final ImageView tvTitleArrow;

  /**
   * viewClick and viewDrag are typed only as View, so a view of any class with these ids satisfies
   * bind; only their presence is checked.
   */
  @NonNull
  public final View viewClick;

  @NonNull
  public final View viewDrag;

  private TradeNumEditBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView add,
      @NonNull TextView buySell, @NonNull LinearLayout buySellNum,
      @NonNull TextView comboAddStock, @NonNull EditText editNum, @NonNull ImageView reduce,
      @NonNull ConstraintLayout titleContainer, @NonNull AutoFitFontCustomTextView tvTitle,
      @NonNull ImageView tvTitleArrow, @NonNull View viewClick, @NonNull View viewDrag) {
    this.rootView = rootView;
    this.add = add;
    this.buySell = buySell;
    this.buySellNum = buySellNum;
    this.comboAddStock = comboAddStock;
    this.editNum = editNum;
    this.reduce = reduce;
    this.titleContainer = titleContainer;
    this.tvTitle = tvTitle;
    this.tvTitleArrow = tvTitleArrow;
    this.viewClick = viewClick;
    this.viewDrag = viewDrag;
  }

  /**
   * Returns the ConstraintLayout passed to bind, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeNumEditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A missing child breaks out with id set to its id. For example, a layout lacking only
    // view_drag passes the first ten lookups, then the message names view_drag.
    missingId: {
      id = R.ViewIds.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.ViewIds.buy_sell;
      TextView buySell = ViewBindings.findChildViewById(rootView, id);
      if (buySell == null) {
        break missingId;
      }

      id = R.ViewIds.buy_sell_num;
      LinearLayout buySellNum = ViewBindings.findChildViewById(rootView, id);
      if (buySellNum == null) {
        break missingId;
      }

      id = R.ViewIds.combo_add_stock;
      TextView comboAddStock = ViewBindings.findChildViewById(rootView, id);
      if (comboAddStock == null) {
        break missingId;
      }

      id = R.ViewIds.edit_num;
      EditText editNum = ViewBindings.findChildViewById(rootView, id);
      if (editNum == null) {
        break missingId;
      }

      id = R.ViewIds.reduce;
      ImageView reduce = ViewBindings.findChildViewById(rootView, id);
      if (reduce == null) {
        break missingId;
      }

      id = R.ViewIds.title_container;
      ConstraintLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title;
      AutoFitFontCustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title_arrow;
      ImageView tvTitleArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleArrow == null) {
        break missingId;
      }

      id = R.ViewIds.view_click;
      View viewClick = ViewBindings.findChildViewById(rootView, id);
      if (viewClick == null) {
        break missingId;
      }

      id = R.ViewIds.view_drag;
      View viewDrag = ViewBindings.findChildViewById(rootView, id);
      if (viewDrag == null) {
        break missingId;
      }

      // The root cast happens only here, so a root that is not a ConstraintLayout is detected only
      // after all eleven children were found, as a ClassCastException.
      return new TradeNumEditBinding((ConstraintLayout) rootView, add, buySell, buySellNum,
          comboAddStock, editNum, reduce, titleContainer, tvTitle, tvTitleArrow, viewClick,
          viewDrag);
    }
    // The message gives the resource name of the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

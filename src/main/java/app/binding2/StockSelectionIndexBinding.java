/*
 * Inflates or binds the stock selection index layout, whose root is a RelativeLayout, and exposes
 * its nine required children as final fields. Both inflate overloads lead to bind: the
 * one-argument form passes a null parent and no attach, and the three-argument form inflates
 * without attaching, adds the result to parent on request, then calls bind on the new root. bind
 * checks every child in declaration order and throws on the first absent one, so a returned
 * binding holds only non-null views.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.screener.R;
import com.draledor.stock.ui.widget.recyclerview.IRecyclerView;

import java.util.Objects;

/**
 * All fields are set once by the private constructor, and only bind calls that constructor.
 */
@Instrumented
public final class StockSelectionIndexBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowImg;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final Button btnModifyConfirm;

  @NonNull
  public final TextView howMuchStockTV;

  @NonNull
  public final IRecyclerView iRecyclerView;

  @NonNull
  public final View inOrderToLayoutView;

  @NonNull
  public final View lineView;

  @NonNull
  public final Button showResultBtn;

  @NonNull
  public final LinearLayout stockLyaout;

  private StockSelectionIndexBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowImg,
                                     @NonNull LinearLayout bottomLayout,
                                     @NonNull Button btnModifyConfirm,
                                     @NonNull TextView howMuchStockTV,
                                     @NonNull IRecyclerView iRecyclerView,
                                     @NonNull View inOrderToLayoutView, @NonNull View lineView,
                                     @NonNull Button showResultBtn,
                                     @NonNull LinearLayout stockLyaout) {
    this.rootView = rootView;
    this.arrowImg = arrowImg;
    this.bottomLayout = bottomLayout;
    this.btnModifyConfirm = btnModifyConfirm;
    this.howMuchStockTV = howMuchStockTV;
    this.iRecyclerView = iRecyclerView;
    this.inOrderToLayoutView = inOrderToLayoutView;
    this.lineView = lineView;
    this.showResultBtn = showResultBtn;
    this.stockLyaout = stockLyaout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * id is overwritten before each lookup so it always holds the id being searched; a null result
   * leaves the labeled block with that id still set. Example: with arrow_img, bottomLayout and
   * btn_modify_confirm present but howMuchStockTV absent, the thrown message names howMuchStockTV
   * and the remaining five ids are not searched.
   */
  @NonNull
  public static StockSelectionIndexBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.arrow_img;
      ImageView arrowImg = ViewBindings.findChildViewById(rootView, id);
      if (arrowImg == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_modify_confirm;
      Button btnModifyConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyConfirm == null) {
        break missingId;
      }

      id = R.id.howMuchStockTV;
      TextView howMuchStockTV = ViewBindings.findChildViewById(rootView, id);
      if (howMuchStockTV == null) {
        break missingId;
      }

      id = R.id.iRecyclerView;
      // The lookup's generic return type is taken from the declared local type, so a view with
      // this id that is not an IRecyclerView fails with ClassCastException instead of being
      // reported missing.
      IRecyclerView iRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (iRecyclerView == null) {
        break missingId;
      }

      id = R.id.inOrderToLayoutView;
      View inOrderToLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (inOrderToLayoutView == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.showResultBtn;
      Button showResultBtn = ViewBindings.findChildViewById(rootView, id);
      if (showResultBtn == null) {
        break missingId;
      }

      id = R.id.stockLyaout;
      LinearLayout stockLyaout = ViewBindings.findChildViewById(rootView, id);
      if (stockLyaout == null) {
        break missingId;
      }

      // The RelativeLayout cast on the root is reached only after all nine children are found.
      return new StockSelectionIndexBinding((RelativeLayout) rootView, arrowImg, bottomLayout,
          btnModifyConfirm, howMuchStockTV, iRecyclerView, inOrderToLayoutView, lineView,
          showResultBtn, stockLyaout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StockSelectionIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout attributes of the root element get no parent layout params,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StockSelectionIndexBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    {
      final int layoutResId = R.layout.activity_stockselection_index_ui;
      // A non-null inflater is routed through XMLParseInstrumentation.inflate; either way
      // attachToRoot is false, so the call returns the inflated root rather than parent, which is
      // the view bind needs. parent is still passed so the root gets layout params suited to it.
      root = !Objects.nonNull(inflater) ? inflater.inflate(layoutResId, parent, false) : XMLParseInstrumentation.inflate(inflater, layoutResId, parent, false);
    }
    // Attaching is done by hand here; a true attachToParent with a null parent throws
    // NullPointerException at addView, so callers must supply a parent when they ask to attach.
    if (attachToParent) {
      {
        parent.addView(root);
      }
    }
    // bind runs after any attach, so when a child is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }
}

/*
 * Gives typed access to the eighteen required child views of the qt_head_function layout, which
 * has a ConstraintLayout root. It also includes ConstraintLayout helpers such as a Barrier and
 * three Groups. inflate creates the tree without attaching it, optionally adds it to the parent,
 * and hands it to bind. bind resolves each id in a fixed sequence and stops at the first one
 * missing, throwing a NullPointerException with that id's resource name. All public fields are
 * final and set only through the private constructor, and bind is what calls it. So a binding
 * either has every view or is never created.
 */
package app.watchlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stock.watchlist.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView;

import java.util.Objects;

@Instrumented
public final class QtHeadFunctionBinding implements ViewBinding {
  /**
   * Supplied by casting the view given to bind, so the layout root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * A Barrier is a ConstraintLayout helper that takes its position from the views it references.
   * It is still a view with an id, so it is required like the others.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CustomTextView buyOne;

  @NonNull
  public final ImageView changeLand;

  @NonNull
  public final View dividerLine;

  /**
   * groupClassic, groupEye and groupScroll are ConstraintLayout Groups. Setting a Group's
   * visibility applies it to the views the Group references, so callers can switch a whole set of
   * views in one call.
   */
  @NonNull
  public final Group groupClassic;

  @NonNull
  public final Group groupEye;

  @NonNull
  public final Group groupScroll;

  /**
   * Shares the OrderIconTextView type with lastPrice. The lookup checks the class through the
   * assignment in bind.
   */
  @NonNull
  public final OrderIconTextView highAndLow;

  /**
   * Declared as plain View, as are dividerLine, leftView and rightView, so the class of the view
   * carrying this id does not matter.
   */
  @NonNull
  public final View highAndLowBg;

  @NonNull
  public final ImageView iconUsd;

  @NonNull
  public final OrderIconTextView lastPrice;

  @NonNull
  public final View leftView;

  @NonNull
  public final View rightView;

  /**
   * The assignment in bind demands this exact class. A plain RecyclerView with the same id would
   * raise a ClassCastException.
   */
  @NonNull
  public final ScrollItemRecyclerView scrollRecycler;

  @NonNull
  public final CustomTextView sellOne;

  @NonNull
  public final ImageView setIv;

  @NonNull
  public final AppCompatTextView tvReset;

  @NonNull
  public final ImageView typeChange;

  /**
   * The parameters follow the same order as the arguments at the end of bind. Swapping two of the
   * same type, such as leftView and rightView, would compile but bind the wrong views.
   */
  private QtHeadFunctionBinding(@NonNull ConstraintLayout root, @NonNull Barrier barrier,
      @NonNull CustomTextView buyOne, @NonNull ImageView changeLand, @NonNull View dividerLine,
      @NonNull Group groupClassic, @NonNull Group groupEye, @NonNull Group groupScroll,
      @NonNull OrderIconTextView highAndLow, @NonNull View highAndLowBg, @NonNull ImageView iconUsd,
      @NonNull OrderIconTextView lastPrice, @NonNull View leftView, @NonNull View rightView,
      @NonNull ScrollItemRecyclerView scrollRecycler, @NonNull CustomTextView sellOne,
      @NonNull ImageView setIv, @NonNull AppCompatTextView tvReset,
      @NonNull ImageView typeChange) {
    this.root = root;
    this.barrier = barrier;
    this.buyOne = buyOne;
    this.changeLand = changeLand;
    this.dividerLine = dividerLine;
    this.groupClassic = groupClassic;
    this.groupEye = groupEye;
    this.groupScroll = groupScroll;
    this.highAndLow = highAndLow;
    this.highAndLowBg = highAndLowBg;
    this.iconUsd = iconUsd;
    this.lastPrice = lastPrice;
    this.leftView = leftView;
    this.rightView = rightView;
    this.scrollRecycler = scrollRecycler;
    this.sellOne = sellOne;
    this.setIv = setIv;
    this.tvReset = tvReset;
    this.typeChange = typeChange;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static QtHeadFunctionBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its id.
    int id;
    // The eighteen lookups run in a fixed sequence, and only the first absent one is reported. If
    // both group_eye and set_iv are missing, the message names group_eye, because it is tried
    // earlier.
    missingId: {
      id = R.ViewIds.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.ViewIds.buy_one;
      CustomTextView buyOne = ViewBindings.findChildViewById(rootView, id);
      if (buyOne == null) {
        break missingId;
      }

      id = R.ViewIds.change_land;
      ImageView changeLand = ViewBindings.findChildViewById(rootView, id);
      if (changeLand == null) {
        break missingId;
      }

      id = R.ViewIds.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.ViewIds.group_classic;
      Group groupClassic = ViewBindings.findChildViewById(rootView, id);
      if (groupClassic == null) {
        break missingId;
      }

      id = R.ViewIds.group_eye;
      Group groupEye = ViewBindings.findChildViewById(rootView, id);
      if (groupEye == null) {
        break missingId;
      }

      id = R.ViewIds.group_scroll;
      Group groupScroll = ViewBindings.findChildViewById(rootView, id);
      if (groupScroll == null) {
        break missingId;
      }

      id = R.ViewIds.high_and_low;
      OrderIconTextView highAndLow = ViewBindings.findChildViewById(rootView, id);
      if (highAndLow == null) {
        break missingId;
      }

      // The constant keeps its mixed-case name highAndLow_bg, unlike the underscore names around
      // it.
      id = R.ViewIds.highAndLow_bg;
      View highAndLowBg = ViewBindings.findChildViewById(rootView, id);
      if (highAndLowBg == null) {
        break missingId;
      }

      id = R.ViewIds.icon_usd;
      ImageView iconUsd = ViewBindings.findChildViewById(rootView, id);
      if (iconUsd == null) {
        break missingId;
      }

      id = R.ViewIds.last_price;
      OrderIconTextView lastPrice = ViewBindings.findChildViewById(rootView, id);
      if (lastPrice == null) {
        break missingId;
      }

      id = R.ViewIds.left_view;
      View leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.ViewIds.right_view;
      View rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      id = R.ViewIds.scroll_recycler;
      ScrollItemRecyclerView scrollRecycler = ViewBindings.findChildViewById(rootView, id);
      if (scrollRecycler == null) {
        break missingId;
      }

      id = R.ViewIds.sell_one;
      CustomTextView sellOne = ViewBindings.findChildViewById(rootView, id);
      if (sellOne == null) {
        break missingId;
      }

      id = R.ViewIds.set_iv;
      ImageView setIv = ViewBindings.findChildViewById(rootView, id);
      if (setIv == null) {
        break missingId;
      }

      id = R.ViewIds.tv_reset;
      AppCompatTextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.ViewIds.type_change;
      ImageView typeChange = ViewBindings.findChildViewById(rootView, id);
      if (typeChange == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. The root cast is the last check that can
      // fail.
      return new QtHeadFunctionBinding((ConstraintLayout) rootView, barrier, buyOne, changeLand,
          dividerLine, groupClassic, groupEye, groupScroll, highAndLow, highAndLowBg, iconUsd,
          lastPrice, leftView, rightView, scrollRecycler, sellOne, setIv, tvReset, typeChange);
    }
    // id still holds the value from the failed lookup, because every break leaves it untouched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static QtHeadFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Every id that bind requires has to exist in this layout, or each inflate call ends in an
    // exception.
    int id = R.layout.qt_head_function;
    View inflaterView = null;

    // A present inflater goes through the Welvilio instrumentation wrapper.
    if(!Objects.nonNull(inflater)){
      inflaterView = inflater.inflate(id, parent, false);
    }else {
      // attachToRoot is false, so the parent's layout parameters are applied but the view is not
      // yet added.
      inflaterView = XMLParseInstrumentation.inflate(inflater,id,parent,false);
    }
    // With attachToParent true, parent must be non-null. Adding happens before bind, so a bind
    // failure leaves the view already attached.
    if (attachToParent) {
      parent.addView(inflaterView);
    }
    // The same bind used by callers that inflate the layout themselves, so both routes apply the
    // same checks.
    return bind(inflaterView);
  }
}

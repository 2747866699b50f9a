/*
 * Holds direct references to the views of a filter bar whose root is a ConstraintLayout, so
 * callers reach each child through a public field instead of searching the tree. The static bind
 * method is the only way to build an instance: it looks up ten children by id under a given root,
 * in a fixed order, and passes them with the cast root to the private constructor. The first child
 * it cannot find ends the lookup with a NullPointerException naming that id, so no instance ever
 * holds a null field. There is no inflate method here, so callers pass a view that already holds
 * this layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.analysis.R.ViewIds;
import com.draledor.controls.text.OrderIconTextView;

@Instrumented
public final class StockFilterBarBinding implements ViewBinding {
  /**
   * Root given to bind, cast to ConstraintLayout; kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView filterBtn;

  /**
   * Layer and OrderIconTextView come in three pairs (last holder, position days, profit), and each
   * half is looked up by its own id, so a layout must define both halves for bind to succeed.
   */
  @NonNull
  public final Layer lastHolder;

  @NonNull
  public final OrderIconTextView lastHolderTv;

  @NonNull
  public final Layer positionDaysIcon;

  @NonNull
  public final OrderIconTextView positionDaysIconTv;

  @NonNull
  public final Layer profitIcon;

  @NonNull
  public final OrderIconTextView profitIconTv;

  @NonNull
  public final AppCompatImageView searchBtn;

  @NonNull
  public final TextView symbolTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Private, so bind is the only caller, and it passes only views it has already checked for null.
   */
  private StockFilterBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView filterBtn, @NonNull Layer lastHolder,
      @NonNull OrderIconTextView lastHolderTv, @NonNull Layer positionDaysIcon,
      @NonNull OrderIconTextView positionDaysIconTv, @NonNull Layer profitIcon,
      @NonNull OrderIconTextView profitIconTv, @NonNull AppCompatImageView searchBtn,
      @NonNull TextView symbolTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.filterBtn = filterBtn;
    this.lastHolder = lastHolder;
    this.lastHolderTv = lastHolderTv;
    this.positionDaysIcon = positionDaysIcon;
    this.positionDaysIconTv = positionDaysIconTv;
    this.profitIcon = profitIcon;
    this.profitIconTv = profitIconTv;
    this.searchBtn = searchBtn;
    this.symbolTv = symbolTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The id variable is reassigned before every lookup, so when a check fails it still holds the id
   * that failed. Example: if filterBtn is found but last_holder is missing, the second check
   * breaks out, the remaining eight ids are never searched, and the message names last_holder.
   */
  @NonNull
  public static StockFilterBarBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    // The block ends normally only through its return, so the code after it runs only after a
    // failed lookup.
    missingId: {
      id = ViewIds.filterBtn;
      AppCompatImageView filterBtn = ViewBindings.findChildViewById(rootView, id);
      if (filterBtn == null) {
        break missingId;
      }

      id = ViewIds.last_holder;
      Layer lastHolder = ViewBindings.findChildViewById(rootView, id);
      if (lastHolder == null) {
        break missingId;
      }

      id = ViewIds.last_holder_tv;
      OrderIconTextView lastHolderTv = ViewBindings.findChildViewById(rootView, id);
      if (lastHolderTv == null) {
        break missingId;
      }

      id = ViewIds.positionDaysIcon;
      Layer positionDaysIcon = ViewBindings.findChildViewById(rootView, id);
      if (positionDaysIcon == null) {
        break missingId;
      }

      // The id constants do not always match the field casing (positionDaysIconTV for
      // positionDaysIconTv); the lookup uses the id as written.
      id = ViewIds.positionDaysIconTV;
      OrderIconTextView positionDaysIconTv = ViewBindings.findChildViewById(rootView, id);
      if (positionDaysIconTv == null) {
        break missingId;
      }

      id = ViewIds.profitIcon;
      Layer profitIcon = ViewBindings.findChildViewById(rootView, id);
      if (profitIcon == null) {
        break missingId;
      }

      id = ViewIds.profitIconTV;
      OrderIconTextView profitIconTv = ViewBindings.findChildViewById(rootView, id);
      if (profitIconTv == null) {
        break missingId;
      }

      id = ViewIds.searchBtn;
      AppCompatImageView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = ViewIds.symbolTV;
      TextView symbolTv = ViewBindings.findChildViewById(rootView, id);
      if (symbolTv == null) {
        break missingId;
      }

      id = ViewIds.titleTV;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast runs only after all ten children are found, so a root that is not a
      // ConstraintLayout raises ClassCastException here rather than the missing-view error.
      return new StockFilterBarBinding((ConstraintLayout) rootView, filterBtn, lastHolder,
          lastHolderTv, positionDaysIcon, positionDaysIconTv, profitIcon, profitIconTv, searchBtn,
          symbolTv, titleTv);
    }
    // getResourceName turns the int id into its full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

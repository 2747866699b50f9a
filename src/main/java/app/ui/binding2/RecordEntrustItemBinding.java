/*
 * Binds an already inflated record row whose root is a LinearLayout and exposes its eleven
 * children: one ImageView, eight TextViews, the recordNext LinearLayout and the splitLine View.
 * Instances come only from bind, which finds each child once so that code filling the row can set
 * text and images through the fields. A row whose layout lacks any of these IDs cannot be bound at
 * all.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.common.R;

/**
 * Fields are public and final, set only by the private constructor, and none is null after bind
 * returns.
 */
@Instrumented
public final class RecordEntrustItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRecordEntrustBs;

  @NonNull
  public final TextView recordAPrice;

  @NonNull
  public final TextView recordAPriceDesc;

  @NonNull
  public final TextView recordDate;

  @NonNull
  public final TextView recordEntrustBs;

  @NonNull
  public final LinearLayout recordNext;

  @NonNull
  public final TextView recordPrice;

  @NonNull
  public final TextView recordPriceDesc;

  @NonNull
  public final TextView recordTotalCost;

  @NonNull
  public final TextView recordTotalCostDesc;

  @NonNull
  public final View splitLine;

  private RecordEntrustItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRecordEntrustBs, @NonNull TextView recordAPrice,
      @NonNull TextView recordAPriceDesc, @NonNull TextView recordDate,
      @NonNull TextView recordEntrustBs, @NonNull LinearLayout recordNext,
      @NonNull TextView recordPrice, @NonNull TextView recordPriceDesc,
      @NonNull TextView recordTotalCost, @NonNull TextView recordTotalCostDesc,
      @NonNull View splitLine) {
    this.rootView = rootView;
    this.ivRecordEntrustBs = ivRecordEntrustBs;
    this.recordAPrice = recordAPrice;
    this.recordAPriceDesc = recordAPriceDesc;
    this.recordDate = recordDate;
    this.recordEntrustBs = recordEntrustBs;
    this.recordNext = recordNext;
    this.recordPrice = recordPrice;
    this.recordPriceDesc = recordPriceDesc;
    this.recordTotalCost = recordTotalCost;
    this.recordTotalCostDesc = recordTotalCostDesc;
    this.splitLine = splitLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order and the first null child ends the block; a row lacking both
   * recordDate and splitLine reports only recordDate.
   */
  @NonNull
  public static RecordEntrustItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id is declared outside the labelled block because it is overwritten before each lookup and
    // read after the block to build the message.
    missingId: {
      id = R.id.iv_recordEntrustBs;
      ImageView ivRecordEntrustBs = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRecordEntrustBs == null) {
        break missingId;
      }

      id = R.id.recordAPrice;
      TextView recordAPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordAPrice == null) {
        break missingId;
      }

      id = R.id.recordAPriceDesc;
      TextView recordAPriceDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordAPriceDesc == null) {
        break missingId;
      }

      id = R.id.recordDate;
      TextView recordDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordDate == null) {
        break missingId;
      }

      id = R.id.recordEntrustBs;
      TextView recordEntrustBs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordEntrustBs == null) {
        break missingId;
      }

      id = R.id.recordNext;
      LinearLayout recordNext = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (recordNext == null) {
        break missingId;
      }

      id = R.id.recordPrice;
      TextView recordPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordPrice == null) {
        break missingId;
      }

      id = R.id.recordPriceDesc;
      TextView recordPriceDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordPriceDesc == null) {
        break missingId;
      }

      id = R.id.recordTotalCost;
      TextView recordTotalCost = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordTotalCost == null) {
        break missingId;
      }

      id = R.id.recordTotalCostDesc;
      TextView recordTotalCostDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordTotalCostDesc == null) {
        break missingId;
      }

      id = R.id.splitLine;
      // splitLine is kept as a plain View, so a view of any type with that ID is accepted without
      // a cast.
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      // The root cast happens last; a root that is not a LinearLayout throws ClassCastException
      // rather than the NullPointerException used for absent children.
      return new RecordEntrustItemBinding((LinearLayout) rootView, ivRecordEntrustBs, recordAPrice,
          recordAPriceDesc, recordDate, recordEntrustBs, recordNext, recordPrice, recordPriceDesc,
          recordTotalCost, recordTotalCostDesc, splitLine);
    }
    // getResourceName gives the full resource name, so a failed first lookup yields a message
    // ending in id/iv_recordEntrustBs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

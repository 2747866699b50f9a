/*
 * Binds a ConstraintLayout-rooted layout (R.layout.sc_fragment_ds_related) with a title bar,
 * search and date rows, account and completion Layer groups, a checkbox, a selection container and
 * a nested summary header. inflate creates the tree and delegates to bind. bind looks up 21 views
 * in field order. For headerSingle it passes the found view to StockSummaryBinding.bind, so the
 * header is held as a nested binding rather than a raw view. A missing view, here or inside the
 * header, stops binding with a NullPointerException naming it.
 */
package app.post.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.post.R;
import com.dordevo.post.R.ViewIds;
import com.draledor.controls.title.HsTitleBar;

import java.util.Objects;

@Instrumented
public final class DsRelatedFragmentBinding implements ViewBinding {
  /**
   * Private root, handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbCompleteFinish;

  @NonNull
  public final FrameLayout containerSelect;

  /**
   * A binding object, not a View: its getRoot gives the header view, and the header's four text
   * fields are reached through it.
   */
  @NonNull
  public final StockSummaryBinding headerSingle;

  @NonNull
  public final ImageView ivCurrentAccount;

  @NonNull
  public final Layer layerAccount;

  @NonNull
  public final Layer layerComplete;

  @NonNull
  public final Layer layerCompleteEnd;

  @NonNull
  public final View lineComplete;

  @NonNull
  public final View lineCompleteEnd;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout rootSearchDate;

  @NonNull
  public final Space spaceHor;

  @NonNull
  public final HsTitleBar titleBar;

  @NonNull
  public final TextView tvChooseAccount;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvCompleteEnd;

  @NonNull
  public final TextView tvCurrentAccount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSelectNumber;

  /**
   * Private, so only bind creates instances and passes arguments positionally; with seven
   * TextViews, three Layers and three LinearLayouts, swapping two of the same type would compile
   * and misassign fields.
   */
  private DsRelatedFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbCompleteFinish, @NonNull FrameLayout containerSelect,
      @NonNull StockSummaryBinding headerSingle, @NonNull ImageView ivCurrentAccount,
      @NonNull Layer layerAccount, @NonNull Layer layerComplete, @NonNull Layer layerCompleteEnd,
      @NonNull View lineComplete, @NonNull View lineCompleteEnd, @NonNull LinearLayout llDate,
      @NonNull LinearLayout llSearch, @NonNull LinearLayout rootSearchDate, @NonNull Space spaceHor,
      @NonNull HsTitleBar titleBar, @NonNull TextView tvChooseAccount, @NonNull TextView tvComplete,
      @NonNull TextView tvCompleteEnd, @NonNull TextView tvCurrentAccount,
      @NonNull TextView tvDate, @NonNull TextView tvSearch, @NonNull TextView tvSelectNumber) {
    this.rootView = rootView;
    this.cbCompleteFinish = cbCompleteFinish;
    this.containerSelect = containerSelect;
    this.headerSingle = headerSingle;
    this.ivCurrentAccount = ivCurrentAccount;
    this.layerAccount = layerAccount;
    this.layerComplete = layerComplete;
    this.layerCompleteEnd = layerCompleteEnd;
    this.lineComplete = lineComplete;
    this.lineCompleteEnd = lineCompleteEnd;
    this.llDate = llDate;
    this.llSearch = llSearch;
    this.rootSearchDate = rootSearchDate;
    this.spaceHor = spaceHor;
    this.titleBar = titleBar;
    this.tvChooseAccount = tvChooseAccount;
    this.tvComplete = tvComplete;
    this.tvCompleteEnd = tvCompleteEnd;
    this.tvCurrentAccount = tvCurrentAccount;
    this.tvDate = tvDate;
    this.tvSearch = tvSearch;
    this.tvSelectNumber = tvSelectNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is called with attachToRoot false, so it returns the layout root itself; the
   * optional attach happens afterwards, which means bind always receives that root and never the
   * parent.
   */
  @NonNull
  public static DsRelatedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
     if (!Objects.nonNull(inflater)){
         root = inflater.inflate(R.layout.sc_fragment_ds_related, parent, false);
     }else{
         root= XMLParseInstrumentation.inflate(inflater, R.layout.sc_fragment_ds_related, parent, false);
     };
    // With attachToParent true a parent is required, and the inflated view is appended as its last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DsRelatedFragmentBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it identifies the first of the 21 IDs that was not
    // found.
    int id;
    missingId: {
      id = ViewIds.cbCompleteFinish;
      CheckBox cbCompleteFinish = ViewBindings.findChildViewById(rootView, id);
      if (cbCompleteFinish == null) {
        break missingId;
      }

      id = ViewIds.containerSelect;
      FrameLayout containerSelect = ViewBindings.findChildViewById(rootView, id);
      if (containerSelect == null) {
        break missingId;
      }

      // The header is first found as a plain View, so a missing header is reported through this
      // method's own error path under its own ID.
      id = ViewIds.headerSingle;
      View headerSingle = ViewBindings.findChildViewById(rootView, id);
      if (headerSingle == null) {
        break missingId;
      }
      // StockSummaryBinding.bind checks its four children and casts the header to
      // ConstraintLayout. If a child is missing, it throws its own NullPointerException naming
      // that child, which leaves this method directly, and the lookups from ivCurrentAccount
      // onward are never run.
      StockSummaryBinding binding_headerSingle = StockSummaryBinding.bind(headerSingle);

      id = ViewIds.ivCurrentAccount;
      ImageView ivCurrentAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentAccount == null) {
        break missingId;
      }

      id = ViewIds.layerAccount;
      Layer layerAccount = ViewBindings.findChildViewById(rootView, id);
      if (layerAccount == null) {
        break missingId;
      }

      id = ViewIds.layerComplete;
      Layer layerComplete = ViewBindings.findChildViewById(rootView, id);
      if (layerComplete == null) {
        break missingId;
      }

      id = ViewIds.layerCompleteEnd;
      Layer layerCompleteEnd = ViewBindings.findChildViewById(rootView, id);
      if (layerCompleteEnd == null) {
        break missingId;
      }

      id = ViewIds.lineComplete;
      View lineComplete = ViewBindings.findChildViewById(rootView, id);
      if (lineComplete == null) {
        break missingId;
      }

      id = ViewIds.lineCompleteEnd;
      View lineCompleteEnd = ViewBindings.findChildViewById(rootView, id);
      if (lineCompleteEnd == null) {
        break missingId;
      }

      id = ViewIds.llDate;
      LinearLayout llDate = ViewBindings.findChildViewById(rootView, id);
      if (llDate == null) {
        break missingId;
      }

      id = ViewIds.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = ViewIds.rootSearchDate;
      LinearLayout rootSearchDate = ViewBindings.findChildViewById(rootView, id);
      if (rootSearchDate == null) {
        break missingId;
      }

      id = ViewIds.spaceHor;
      Space spaceHor = ViewBindings.findChildViewById(rootView, id);
      if (spaceHor == null) {
        break missingId;
      }

      id = ViewIds.titleBar;
      HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ViewIds.tvChooseAccount;
      TextView tvChooseAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseAccount == null) {
        break missingId;
      }

      id = ViewIds.tvComplete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = ViewIds.tvCompleteEnd;
      TextView tvCompleteEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteEnd == null) {
        break missingId;
      }

      id = ViewIds.tvCurrentAccount;
      TextView tvCurrentAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentAccount == null) {
        break missingId;
      }

      id = ViewIds.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = ViewIds.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = ViewIds.tvSelectNumber;
      TextView tvSelectNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectNumber == null) {
        break missingId;
      }

      // The root cast runs only after all 21 lookups and the nested header binding have succeeded.
      return new DsRelatedFragmentBinding((ConstraintLayout) rootView, cbCompleteFinish,
          containerSelect, binding_headerSingle, ivCurrentAccount, layerAccount, layerComplete,
          layerCompleteEnd, lineComplete, lineCompleteEnd, llDate, llSearch, rootSearchDate,
          spaceHor, titleBar, tvChooseAccount, tvComplete, tvCompleteEnd, tvCurrentAccount, tvDate,
          tvSearch, tvSelectNumber);
    }
    // Reached only by a break; id still holds the ID that failed, and its resource name goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the smart-reminder settings screen: a header widget, a child LinearLayout and nine switch
 * rows, each row wrapped in its own nested DisplaySwitchItemBinding. inflate produces the view and
 * calls bind, which looks up each child by id, binds each row immediately after finding it, and
 * either returns the assembled binding or throws naming the first missing id. Callers reach the
 * controls of each row through the nested bindings, not through this class directly.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;
import com.draledor.controls.title.HeaderWidget;

import java.util.Objects;

@Instrumented
public final class FragmentSmartRemindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderWidget header;

  /**
   * Each row field holds a nested binding, not a View, so a row's inner views are reached as, for
   * example, itemAH followed by that binding's own fields.
   */
  @NonNull
  public final DisplaySwitchItemBinding itemAH;

  @NonNull
  public final DisplaySwitchItemBinding itemHotStock;

  @NonNull
  public final DisplaySwitchItemBinding itemIndex;

  @NonNull
  public final DisplaySwitchItemBinding itemIndexETF;

  @NonNull
  public final DisplaySwitchItemBinding itemIpo;

  @NonNull
  public final DisplaySwitchItemBinding itemRise;

  @NonNull
  public final DisplaySwitchItemBinding itemSixty;

  @NonNull
  public final DisplaySwitchItemBinding itemStock;

  @NonNull
  public final DisplaySwitchItemBinding itemTurnOver;

  /**
   * A separate LinearLayout found by id beneath the root; it is distinct from rootView because the
   * lookup searches only below the root.
   */
  @NonNull
  public final LinearLayout smartRemindRoot;

  /**
   * Private, so instances come only from bind after every row has been found and bound.
   */
  private FragmentSmartRemindBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderWidget header, @NonNull DisplaySwitchItemBinding itemAH,
      @NonNull DisplaySwitchItemBinding itemHotStock, @NonNull DisplaySwitchItemBinding itemIndex,
      @NonNull DisplaySwitchItemBinding itemIndexETF, @NonNull DisplaySwitchItemBinding itemIpo,
      @NonNull DisplaySwitchItemBinding itemRise, @NonNull DisplaySwitchItemBinding itemSixty,
      @NonNull DisplaySwitchItemBinding itemStock, @NonNull DisplaySwitchItemBinding itemTurnOver,
      @NonNull LinearLayout smartRemindRoot) {
    this.rootView = rootView;
    this.header = header;
    this.itemAH = itemAH;
    this.itemHotStock = itemHotStock;
    this.itemIndex = itemIndex;
    this.itemIndexETF = itemIndexETF;
    this.itemIpo = itemIpo;
    this.itemRise = itemRise;
    this.itemSixty = itemSixty;
    this.itemStock = itemStock;
    this.itemTurnOver = itemTurnOver;
    this.smartRemindRoot = smartRemindRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here, so callers must pass a parent and an attach flag
   * even when inflating a detached tree.
   */
  @NonNull
  public static FragmentSmartRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater goes through the monitoring SDK's inflation
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.fragment_smart_remind, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.fragment_smart_remind, parent, false);
    // Inflation always passes false, so attaching happens here; parent must be non-null when
    // attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmartRemindBinding bind(@NonNull View rootView) {
    // Holds the id under lookup so that after a break it still names the missing child.
    int id;
    missingId: {
      id = R.ViewIds.header;
      HeaderWidget header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.ViewIds.itemAH;
      // Looked up as a plain View because the row is then handed to DisplaySwitchItemBinding.bind
      // for its own inner lookups.
      View itemAH = ViewBindings.findChildViewById(rootView, id);
      if (itemAH == null) {
        break missingId;
      }
      // Each row is bound right after it is found and before the next id is looked up, so the rows
      // are processed strictly in the order they appear below.
      DisplaySwitchItemBinding binditemAH = DisplaySwitchItemBinding.bind(itemAH);

      id = R.ViewIds.itemHotStock;
      View itemHotStock = ViewBindings.findChildViewById(rootView, id);
      if (itemHotStock == null) {
        break missingId;
      }
      DisplaySwitchItemBinding binditemHotStock = DisplaySwitchItemBinding.bind(itemHotStock);

      id = R.ViewIds.itemIndex;
      View itemIndex = ViewBindings.findChildViewById(rootView, id);
      if (itemIndex == null) {
        break missingId;
      }
      DisplaySwitchItemBinding binditemIndex = DisplaySwitchItemBinding.bind(itemIndex);

      id = R.ViewIds.itemIndexETF;
      View itemIndexETF = ViewBindings.findChildViewById(rootView, id);
      if (itemIndexETF == null) {
        break missingId;
      }
      DisplaySwitchItemBinding binditemIndexETF = DisplaySwitchItemBinding.bind(itemIndexETF);

      id = R.ViewIds.itemIpo;
      View itemIpo = ViewBindings.findChildViewById(rootView, id);
      if (itemIpo == null) {
        break missingId;
      }
      DisplaySwitchItemBinding binditemIpo = DisplaySwitchItemBinding.bind(itemIpo);

      id = R.ViewIds.itemRise;
      View itemRise = ViewBindings.findChildViewById(rootView, id);
      if (itemRise == null) {
        break missingId;
      }
      DisplaySwitchItemBinding binditemRise = DisplaySwitchItemBinding.bind(itemRise);

      id = R.ViewIds.itemSixty;
      View itemSixty = ViewBindings.findChildViewById(rootView, id);
      if (itemSixty == null) {
        break missingId;
      }
      DisplaySwitchItemBinding binditemSixty = DisplaySwitchItemBinding.bind(itemSixty);

      id = R.ViewIds.itemStock;
      View itemStock = ViewBindings.findChildViewById(rootView, id);
      if (itemStock == null) {
        break missingId;
      }
      DisplaySwitchItemBinding binditemStock = DisplaySwitchItemBinding.bind(itemStock);

      id = R.ViewIds.itemTurnOver;
      View itemTurnOver = ViewBindings.findChildViewById(rootView, id);
      if (itemTurnOver == null) {
        break missingId;
      }
      DisplaySwitchItemBinding binditemTurnOver = DisplaySwitchItemBinding.bind(itemTurnOver);

      // Looked up after all nine rows, so a missing row is reported before this view is checked.
      id = R.ViewIds.smartRemindRoot;
      LinearLayout smartRemindRoot = ViewBindings.findChildViewById(rootView, id);
      if (smartRemindRoot == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root class throws
      // ClassCastException here.
      return new FragmentSmartRemindBinding((LinearLayout) rootView, header, binditemAH,
          binditemHotStock, binditemIndex, binditemIndexETF, binditemIpo, binditemRise,
          binditemSixty, binditemStock, binditemTurnOver, smartRemindRoot);
    }
    // Example: if itemIpo is absent, the break leaves id equal to R.ViewIds.itemIpo, and the
    // message carries that id's full resource name, reporting only the first missing child in
    // lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

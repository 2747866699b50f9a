/*
 * Gives typed access to the views of the qt_watch_list_footer layout, which has a LinearLayout
 * root. inflate creates the tree, optionally attaches it to the parent, and passes it to bind.
 * bind finds six required children by id. It either returns a binding holding all six or throws a
 * NullPointerException naming the first missing id. Every instance comes through bind, because the
 * constructor is private.
 */
package app.watchlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stock.watchlist.R;

import java.util.Objects;

@Instrumented
public final class QtWatchListFooterBinding implements ViewBinding {
  /**
   * Comes from a cast of the view passed to bind, so the layout root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout addStockLayout;

  @NonNull
  public final TextView emptyAddClick;

  @NonNull
  public final ImageView emptyAddStock;

  /**
   * A LinearLayout nested inside the root. The lookup in bind searches below the root, so nesting
   * depth does not matter, as long as this view is a descendant.
   */
  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyStockTv;

  @NonNull
  public final TextView statusMsg;

  private QtWatchListFooterBinding(@NonNull LinearLayout root,
      @NonNull FrameLayout addStockLayout, @NonNull TextView emptyAddClick,
      @NonNull ImageView emptyAddStock, @NonNull LinearLayout emptyLayout,
      @NonNull TextView emptyStockTv, @NonNull TextView statusMsg) {
    this.root = root;
    this.addStockLayout = addStockLayout;
    this.emptyAddClick = emptyAddClick;
    this.emptyAddStock = emptyAddStock;
    this.emptyLayout = emptyLayout;
    this.emptyStockTv = emptyStockTv;
    this.statusMsg = statusMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static QtWatchListFooterBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its id.
    int id;
    // A failed lookup breaks out of this block with id still set to the one just tried. For
    // example, if add_stock_layout and empty_add_click are found but empty_add_stock is not, the
    // error names empty_add_stock.
    missingId: {
      id = R.ViewIds.add_stock_layout;
      FrameLayout addStockLayout = ViewBindings.findChildViewById(rootView, id);
      if (addStockLayout == null) {
        break missingId;
      }

      id = R.ViewIds.empty_add_click;
      TextView emptyAddClick = ViewBindings.findChildViewById(rootView, id);
      if (emptyAddClick == null) {
        break missingId;
      }

      id = R.ViewIds.empty_add_stock;
      ImageView emptyAddStock = ViewBindings.findChildViewById(rootView, id);
      if (emptyAddStock == null) {
        break missingId;
      }

      id = R.ViewIds.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.ViewIds.empty_stock_tv;
      TextView emptyStockTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyStockTv == null) {
        break missingId;
      }

      id = R.ViewIds.status_msg;
      TextView statusMsg = ViewBindings.findChildViewById(rootView, id);
      if (statusMsg == null) {
        break missingId;
      }

      // All six children were found. Only the root cast can still fail at this point.
      return new QtWatchListFooterBinding((LinearLayout) rootView, addStockLayout, emptyAddClick,
          emptyAddStock, emptyLayout, emptyStockTv, statusMsg);
    }
    // Runs only after a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static QtWatchListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind expects all six ids to exist in this layout resource.
    int id = R.layout.qt_watch_list_footer;
    View inflaterView = null;

    // A present inflater goes through the Welvilio instrumentation wrapper.
    if(!Objects.nonNull(inflater)){
      inflaterView = inflater.inflate(id, parent, false);
    }else {
      // Inflates with attachToRoot false. The parent, if given, supplies only layout parameters.
      inflaterView = XMLParseInstrumentation.inflate(inflater,id,parent,false);
    }
    // parent must be non-null when this flag is true. The view is added before bind, so it stays
    // attached even if bind then throws.
    if (attachToParent) {
      parent.addView(inflaterView);
    }
    // Shares the checks of direct bind calls, so a footer inflated here is either complete or
    // never returned.
    return bind(inflaterView);
  }
}

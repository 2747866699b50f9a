/*
 * Gives typed access to the trade_fragment_stock_open_account layout: a scrolling root holding an
 * open button text, a logo image and a description text. inflate builds the layout and passes it
 * to bind, which can also be called on an existing view. bind looks up the three children in order
 * and throws, naming the first missing id, instead of returning a partial binding.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

/**
 * View Binding for R.layout.trade_fragment_stock_open_account
 */
@Instrumented
public final class StockOpenAccountFragmentBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView, held privately and returned by getRoot with that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnOpen;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvOpenDesc;

  /**
   * Private, so instances come only from bind after all three views were found.
   */
  private StockOpenAccountFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView btnOpen, @NonNull ImageView ivLogo, @NonNull TextView tvOpenDesc) {
    this.rootView = rootView;
    this.btnOpen = btnOpen;
    this.ivLogo = ivLogo;
    this.tvOpenDesc = tvOpenDesc;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StockOpenAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the result is the layout root. With a non-null
    // inflater, the call goes through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trade_fragment_stock_open_account, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_stock_open_account, parent, false);
    // Attaching is done here by hand, and a null parent with attachToParent true throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockOpenAccountFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, and stays readable after the labeled block so the
    // failing id can be reported.
    int id;
    missingId: {
      // The check order is btnOpen, ivLogo, then tvOpenDesc. If btnOpen is missing, the message
      // names btnOpen even when the others are also absent.
      id = R.ViewIds.btnOpen;
      TextView btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.ViewIds.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.ViewIds.tvOpenDesc;
      TextView tvOpenDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenDesc == null) {
        break missingId;
      }

      // The root must be a NestedScrollView or the cast throws ClassCastException.
      return new StockOpenAccountFragmentBinding((NestedScrollView) rootView, btnOpen, ivLogo,
          tvOpenDesc);
    }
    // The failed id is turned into its resource name so the exception text identifies the view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the stock detail layout shown when not logged in and binds its two line views and lock
 * frame. inflate creates the tree detached, optionally adds it to parent, and passes it to bind.
 * bind resolves the three children in order and casts the root to LinearLayout. A missing child
 * produces an exception naming its ID.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.R.ViewIds;

import java.util.Objects;

@Instrumented
public final class TransStockDetailNotLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final FrameLayout flLock;

  @NonNull
  public final View topLine;

  private TransStockDetailNotLoginBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomLine, @NonNull FrameLayout flLock, @NonNull View topLine) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.flLock = flLock;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransStockDetailNotLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Inflation always passes false for attaching, so the inflater only uses parent for layout
    // params.
    if (Objects.nonNull(inflater)) {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_fragment_stock_detail_trade_not_login, parent, false);
    }
    else {
      root = inflater.inflate(R.layout.trans_fragment_stock_detail_trade_not_login, parent, false);
    }
    // When attachToParent is true, parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransStockDetailNotLoginBinding bind(@NonNull View rootView) {
    // id always holds the most recent lookup's ID, which is what the throw below reports.
    int id;
    missingId: {
      // The first miss wins. If bottomLine and topLine are both absent, the message names
      // bottomLine.
      id = ViewIds.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = ViewIds.flLock;
      FrameLayout flLock = ViewBindings.findChildViewById(rootView, id);
      if (flLock == null) {
        break missingId;
      }

      id = ViewIds.topLine;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // All three children were found. The root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new TransStockDetailNotLoginBinding((LinearLayout) rootView, bottomLine, flLock,
          topLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

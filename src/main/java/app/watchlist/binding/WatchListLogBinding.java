/*
 * Binds the watchlist log layout to two text views under a ConstraintLayout root. inflate builds
 * the tree from the layout resource, attaches it to a parent only when asked, and passes the root
 * to bind. bind looks up the login view and then the text view, and throws naming the first
 * missing id if either is absent.
 */
package app.watchlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stock.watchlist.R;

import java.util.Objects;

/**
 * The constructor is private, so bind is the only way to get an instance.
 */
@Instrumented
public final class WatchListLogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final TextView text;

  private WatchListLogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView loginText,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.loginText = loginText;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchListLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int layoutResource = R.layout.watch_list_log;
    // Both branches inflate with attachment off, leaving the parent unchanged; the flag is applied
    // in the next step.
    root = !Objects.nonNull(inflater) ? inflater.inflate(layoutResource, parent, false) : XMLParseInstrumentation.inflate(inflater, layoutResource, parent ,false);
    // A true flag with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchListLogBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is set before each lookup, so when login is missing the text view is never searched and
    // id still holds R.ViewIds.login.
    missingId: {
      id = R.ViewIds.login;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.ViewIds.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root type throws ClassCastException.
      return new WatchListLogBinding((ConstraintLayout) rootView, loginText, text);
    }
    // getResourceName turns the numeric id into its full resource name so the exception message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout made of a LinearLayout root with a FrameLayout and a FragmentContainerView
 * beneath it to typed fields. inflate builds the view tree unattached, optionally adds it to
 * parent, then hands the root to bind. bind looks up both child IDs in order and either builds the
 * immutable holder or throws, naming the first ID it could not find.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class AccountPromoteTodoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout rotatingLanternContainer;

  @NonNull
  public final FragmentContainerView todoListContainer;

  private AccountPromoteTodoBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout rotatingLanternContainer,
      @NonNull FragmentContainerView todoListContainer) {
    this.rootView = rootView;
    this.rotatingLanternContainer = rotatingLanternContainer;
    this.todoListContainer = todoListContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountPromoteTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the returned view is the layout's own root
    // rather than parent. When attachToParent is true, parent must be non-null for addView.
    View root;
    if (Objects.nonNull(inflater)) {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_account_promote_todo, parent, false);
    } else {   
      root = inflater.inflate(R.layout.trade_fragment_account_promote_todo, parent, false);}
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountPromoteTodoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rotatingLanternContainer;
      FrameLayout rotatingLanternContainer = ViewBindings.findChildViewById(rootView, id);
      if (rotatingLanternContainer == null) {
        break missingId;
      }

      id = R.id.todoListContainer;
      FragmentContainerView todoListContainer = ViewBindings.findChildViewById(rootView, id);
      if (todoListContainer == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root class
      // throws ClassCastException here.
      return new AccountPromoteTodoBinding((LinearLayout) rootView, rotatingLanternContainer,
          todoListContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
